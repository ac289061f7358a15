/*
 * Interactive Swing test bench for the raltanor collision shapes. init builds two rays, two
 * circles, an axis-aligned box and a rotated box, opens a 300x300 window, and wires listeners so
 * keys choose which shape the mouse edits and two mouse releases drag it out. main then loops:
 * update reruns the ray and circle tests into two result lists, render queues a repaint, and paint
 * draws every shape with the hits in red. The fields itemToPlace and state are shared by the key
 * and mouse listeners to track what is being drawn.
 */
package Test;

import raltanor.CollisionAABBBox;
import raltanor.CollisionCircle;
import raltanor.CollisionOBBBox;
import raltanor.CollisionRay;
import raltanor.CollisionResults;
import raltanor.RaltaNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class C2DMain extends JPanel {
	/**
	 * Set to this panel by init, giving static code a handle to the running test panel.
	 */
	public static C2DMain _instance;
	
	public ArrayList<CollisionResults> collisionResults = new ArrayList<CollisionResults>();
	/**
	 * Each entry is an x,y pair appended by checkRayVsObject and drawn as a small red square.
	 */
	ArrayList<double[] > collisionPoints = new ArrayList<double[]>();
	
	JFrame frame;
	public CollisionRay ray1;
	public CollisionRay ray2;
	public CollisionAABBBox box1;
	public CollisionOBBBox box2;
	public CollisionCircle circle1;
	public CollisionCircle circle2;
	/**
	 * Names the shape the mouse edits; keys switch it and the mouse handlers compare against these
	 * exact strings.
	 */
	private String itemToPlace = "CIRCLE1";
	/**
	 * 0 means the next mouse release anchors the shape; 1 means mouse moves resize it until the
	 * next release.
	 */
	private int state = 0;
	

	private void init() {
		// initialize all the primitives here.
		_instance = this;
		ray1 = new CollisionRay();
		circle1 = new CollisionCircle();
		box1 = new CollisionAABBBox();
		ray2 = new CollisionRay();
		circle2 = new CollisionCircle();
		box2 = new CollisionOBBBox();
		// PI/8 turns the oriented box by 22.5 degrees, so it differs visibly from the axis-aligned
		// one.
		box2.setAngle(Math.PI / 8.0);

		box1.setPosition(200, 200);
		box1.setDimension(20, 50);
		box1.setOffset(0, 0);
		
		box2.setPosition(100, 180);
		box2.setDimension(100, 50);
		box2.setOffset(0, 0);
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);
		frame.setSize(new Dimension(300,300));
		frame.setVisible(true);
		
		// Without focus the panel would never receive the key events the listener below relies on.
		setFocusable(true);
		setPreferredSize(new Dimension(300,300));
		setVisible(true);
		
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				// Switching to a different item resets state to 0 so a half-drawn shape is not
				// carried over; pressing the current item's key again changes nothing.
				if (ke.getKeyChar() == '1' && !itemToPlace.equals("RAY1")) {
					itemToPlace = "RAY1";
					state = 0;
				}
				else if (ke.getKeyChar() == '3' && !itemToPlace.equals("CIRCLE1")) {
					itemToPlace = "CIRCLE1";
					state = 0;
				}
				else if (ke.getKeyChar() == '4' && !itemToPlace.equals("CIRCLE2")) {
					itemToPlace = "CIRCLE2";
					state = 0;
				}
				else if (ke.getKeyChar() == '5' && !itemToPlace.equals("BOX1")) {
					itemToPlace = "BOX1";
					state = 0;
				}
				else if (ke.getKeyChar() == '6' && !itemToPlace.equals("BOX2")) {
					itemToPlace = "BOX2";
					state = 0;
				}
			}
		});
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
			}
			public void mousePressed(MouseEvent e) {
				
			}
			public void mouseReleased(MouseEvent e) {
				if (itemToPlace.equals("RAY1") || itemToPlace.equals("RAY2")) {
					CollisionRay ray = itemToPlace.equals("RAY2")?ray2:ray1;
					if (state == 0) {
						// The first release anchors the start point and zeroes the direction, so
						// the ray has no length until the mouse moves.
						ray.startingPoint[0] = e.getX();
						ray.startingPoint[1] = e.getY();
						ray.direction[0] = 0;
						ray.direction[1] = 0;
						state = 1;
					}
					else if (state == 1) {
						// The second release just stops tracking, leaving the direction last set
						// by mouseMoved.
						state = 0;
					}
					
				}
				else if (itemToPlace.equals("CIRCLE1") || itemToPlace.equals("CIRCLE2")) {
					CollisionCircle circle = itemToPlace.equals("CIRCLE2")?circle2:circle1;
					if (state == 0) {
						circle.setPosition(e.getX(), e.getY());
						// Radius starts at zero and grows as the cursor moves away from the
						// centre.
						circle.setRadius(0);
						state = 1;
					}
					else if (state == 1) {
						state = 0;
					}
				}
			}
			public void mouseEntered(MouseEvent e) {
				
			}
			public void mouseExited(MouseEvent e) {
				
			}
		
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				if (itemToPlace.equals("RAY1") || itemToPlace.equals("RAY2")) {
					if (state == 1) {
						ray1.direction[0] = e.getX() - ray1.startingPoint[0];
						ray1.direction[1] = e.getY() - ray1.startingPoint[1];
					}
					
					
				}
				else if (itemToPlace.equals("CIRCLE1") || itemToPlace.equals("CIRCLE2")) {
					CollisionCircle circle = itemToPlace.equals("CIRCLE2")?circle2:circle1;
					if (state == 1) {
						double pos[] = circle.getPosition();
						// Radius is the distance from centre to cursor, e.g. centre (100,100) and
						// cursor (103,104) give 5.
						double radius = Math.sqrt(Math.pow(pos[0] - e.getX(), 2) + Math.pow(pos[1] - e.getY(), 2));
						circle.setRadius(radius);
					}
				}
			}
		});
	}

	/**
	 * Both lists are cleared first, so paint only ever shows hits from the latest tick. Update and
	 * paint hold this panel's lock, so the paint thread never sees the lists half filled.
	 */
	private synchronized void update() {
		collisionResults.clear();
		collisionPoints.clear();
		RaltaNor.checkRayVsObject(circle1, ray1, collisionPoints);
		RaltaNor.checkRayVsObject(box1, ray1, collisionPoints);
		// A null result means the two shapes do not overlap, so nothing is recorded.
		CollisionResults cr = RaltaNor.checkCollision(circle1, circle2);
		if (cr != null)
			collisionResults.add(cr);
		cr = RaltaNor.checkCollision(circle1, box1);
		if (cr != null)
			collisionResults.add(cr);
	}

	private void render() {
		// repaint only queues a paint on the Swing event thread; the drawing itself happens in
		// paint.
		frame.repaint();
	}

	public synchronized void paint(Graphics g) {
		super.paint(g);
		
		double view[] = {0, 0};
		ray1.draw(g, view);
		circle1.draw(g, view);
		circle2.draw(g, view);
		box1.draw(g, view);
		box2.draw(g, view);
		
		g.setColor(Color.red);
		
		for (int i = 0; i < collisionPoints.size(); i++) {
			double point[] = collisionPoints.get(i);
			// The offset of -1 centres the 3x3 square on the hit point.
			g.fillRect( (int)point[0] - 1, (int)point[1] - 1, 3, 3);
		}
		
		for (int i = 0; i < collisionResults.size(); i++) {
			CollisionResults point = collisionResults.get(i);
			// Draws from the contact point along the normal scaled by penetration, e.g. point
			// (50,50), normal (1,0), depth 4 ends at (54,50).
			g.drawLine((int)point.collisionPoint[0], (int)point.collisionPoint[1],
			(int)(point.collisionPoint[0] + point.collisionNormal[0] * point.collisionPenetration),
			(int)(point.collisionPoint[1] + point.collisionNormal[1] * point.collisionPenetration));
		}
		
		
	}
	
	public static void main(String[] args) {
		
		C2DMain main = new C2DMain();
		try {
			main.init();
			// The loop has no exit of its own; the window's EXIT_ON_CLOSE ends the program.
			while (true) {
				main.update();
				main.render();
				// A 50 ms pause gives about 20 updates a second.
				Thread.sleep(50);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
