/*
 * Runs one of two demos, picked by the first argument. With "3d" it runs a GLApplication subclass
 * that moves the camera it is handed from held keys and mouse drags, and draws the terrain it is
 * handed each frame. With any other argument, or none, it runs an Application subclass whose
 * paint() draws 2D shapes in pixels and then a spinning triangle through the frame's GL-style
 * matrix calls.
 */
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import cat.urv.deim.miv.Application;
import cat.urv.deim.miv.Camera;
import cat.urv.deim.miv.GLApplication;
import cat.urv.deim.miv.Terrain;

/**
 * <h1>Example</h1>
 * A caller of the library: "2d" opens an Application, "3d" a GLApplication.
 */
public class Example {
	public static void main(String[] args) {
		// The argument must equal "3d" exactly, so "3D" or any other text falls through to the 2D
		// demo.
		if (args.length > 0 && args[0].equals("3d"))
			new Example3D().run();
		else
			new Example2D().run();
	}

	static class Example2D extends Application {
		public static final long serialVersionUID = 1L;

		Example2D() {
			super("Example 2D");
		}

		public void paint() {
			setColor(0, 0, 0);
			drawPoint(20, 20);
			drawLine(30, 20, 150, 60);
			drawPolygon(20, 100, 120, 100, 70, 180);
			setColor(1, 0, 0);
			fillPolygon(160, 100, 260, 100, 210, 180);

			setColor(0, 0, 1);
			// The triangle is projected into the 300 × 300 square whose left edge is at x 300, to
			// the right of the shapes drawn in pixels above.
			glViewport(300, 0, 300, 300);
			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			gluPerspective(60, 1, 1, 100);
			glMatrixMode(GL_MODELVIEW);
			glLoadIdentity();
			glTranslatef(0, 0, -5);
			// The push and pop keep the spin and scale to this triangle, leaving the modelview at
			// the translate by -5.
			glPushMatrix();
			// The long division gives one degree per 20 ms, so the triangle turns once every 7.2
			// s, though only as often as paint() is called.
			glRotatef(System.currentTimeMillis() / 20 % 360, 0, 0, 1);
			glScalef(2, 2, 2);
			glBeginPolygon();
			glVertex3f(-1, -1, 0);
			glVertex3f(1, -1, 0);
			glVertex3f(0, 1, 0);
			glEndPolygon();
			glPopMatrix();
		}
	}

	static class Example3D extends GLApplication {
		public static final long serialVersionUID = 1L;

		Example3D() {
			super("Example 3D");
		}

		public void init(GL gl, GLU glu) {
			// Depth testing relies on frameStarted clearing the depth buffer along with the colour
			// buffer every frame.
			gl.glEnable(GL.GL_DEPTH_TEST);
			// Normals are renormalised because the 1000× scale in frameStarted would otherwise
			// stretch them and change the lighting.
			gl.glEnable(GL.GL_NORMALIZE);
			gl.glEnable(GL.GL_LIGHT0);
			// Set with an identity modelview, so the light shines down from the camera's up.
			gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, new float[] {0, 1, 0, 0}, 0);
		}

		public void reshape(GL gl, GLU glu, int x, int y, int width, int height) {
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glLoadIdentity();
			// The cast makes the aspect a float, so 640 × 480 gives 1.333 and not the integer 1.
			glu.gluPerspective(60, (float) width / height, 1, 5000);
			gl.glMatrixMode(GL.GL_MODELVIEW);
		}

		public void frameStarted(GL gl, GLU glu, Map<Integer, Boolean> keys, Camera camera, Terrain terrain) {
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
			// Each held arrow moves 2 units or turns 2 degrees per frame, so speed follows the
			// frame rate.
			if (keys.get(KeyEvent.VK_UP))
				camera.advance(2);
			if (keys.get(KeyEvent.VK_DOWN))
				camera.advance(-2);
			if (keys.get(KeyEvent.VK_LEFT))
				camera.yaw(2);
			if (keys.get(KeyEvent.VK_RIGHT))
				camera.yaw(-2);
			// Lighting is on only while L is held and goes off on the first frame after it is
			// released.
			if (keys.get(KeyEvent.VK_L))
				gl.glEnable(GL.GL_LIGHTING);
			else
				gl.glDisable(GL.GL_LIGHTING);
			gl.glLoadIdentity();
			// The view is set on the fresh identity and before the scale, so the terrain is scaled
			// in its own frame and then seen from the camera.
			camera.look(glu);
			// The terrain spans one unit; the camera starts 200 units up.
			gl.glScalef(1000, 1000, 1000);
			terrain.display(gl);
		}

		public void mouseMoved(float dx, float dy, Map<Integer, Boolean> keys, Camera camera, Terrain terrain) {
			// dx and dy are fractions of the canvas (a quarter-width drag gives 0.25), so a drag
			// across the full width yaws 90 degrees, to the right for a rightward drag.
			camera.yaw(-dx * 90);
			camera.pitch(dy * 90);
		}
	}
}
