/*
 * Draws an overlay map of the parent Map. refresh paints a one-pixel-per-logic-tile image, black
 * for walkable cells and white for the rest. render stretches it three times at the view offset
 * with partial transparency, then plots enemies red and the player green as single pixels. refresh
 * must run before render, which reads _texture's size.
 */
package com.aldavik.ld33.logic.map;

import com.aldavik.ld33.logic.entity.Enemy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Minimap {

  private Map _parent;

  BufferedImage _texture;

  public Minimap(Map parent) {
    _parent = parent;
  }

  public void refresh() {
    int wi = _parent.getLogicMapW();
    int he = _parent.getLogicMapH();

    // A fresh image on each call, so the minimap only shows walkability as of the last refresh.
    _texture = new BufferedImage(wi, he, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D) _texture.getGraphics();
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, wi, he);
    g.setColor(Color.WHITE);

    for (int i = 0; i < wi; ++i) {
      for (int j = 0; j < he; ++j) {
        if (!_parent.isWalkable(i, j)) {
          _texture.setRGB(i, j, Color.WHITE.getRGB());
        }
      }
    }

  }

  public float getScale() {
    return 3f;
  }

  public void render(Graphics2D g, double[] view) {
    Composite composite = g.getComposite();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

    float scale = getScale();

    g.drawImage(_texture, (int) view[0], (int) view[1], (int) view[0] + _texture.getWidth() * (int) scale, (int) view[1] + _texture.getHeight() * (int) scale, 0, 0, _texture.getWidth(), _texture.getHeight(), null);

    g.setComposite(composite);

    int x, y;
    g.setColor(Color.RED);
    for (Enemy e : _parent._enemies) {
      // Position divided by tile width gives a tile coordinate matching the texture, times scale.
      // x 320 with tile width 32 is tile 10, drawn 30 pixels right of view[0]; y also divides by
      // tile width.
      x = (int) (view[0] + e.getPosition()._x / _parent.getTileWidth() * scale);
      y = (int) (view[1] + e.getPosition()._y / _parent.getTileWidth() * scale);
      g.fillRect(x, y, 1, 1);
    }

    g.setColor(Color.GREEN);
    x = (int) (view[0] + _parent.getPlayer().getPosition()._x / _parent.getTileWidth() * scale);
    y = (int) (view[1] + _parent.getPlayer().getPosition()._y / _parent.getTileWidth() * scale);
    g.fillRect(x, y, 1, 1);
  }
}
