package renderer;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

/**
 * Keeps the batched quads and draws them with LWJGL's GL11.
 */
public class Renderer
{
    private ArrayList<QuadInfo> _quads = new ArrayList<QuadInfo>();

    public void batchQuad(QuadInfo quad)
    {
        _quads.add(quad);
    }

    /**
     * Draws every kept quad with its texture, vertex colours and texture coordinates.
     */
    public void performRender()
    {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        for (QuadInfo quad : _quads)
        {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, quad.textureID);
            GL11.glBegin(GL11.GL_QUADS);
            for (QuadInfo.Vertex v : quad.vertices)
            {
                GL11.glColor4f(v.rgba[0], v.rgba[1], v.rgba[2], v.rgba[3]);
                GL11.glTexCoord2f(v.textureCoords[0], v.textureCoords[1]);
                GL11.glVertex2f(v.position[0], v.position[1]);
            }
            GL11.glEnd();
        }
    }
}
