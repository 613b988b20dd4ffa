/*
 * Runs a GLApplication subclass on screen and checks it from the test thread. start shows it,
 * finds its GLCanvas and waits for three more frames. The subclass stores the keys map, camera and
 * terrain it was last handed, so tests can read them. Key and mouse events are dispatched straight
 * to the canvas on the Swing thread, so they have been handled once send returns. The drawn
 * terrain is checked by capturing the canvas from the screen with a Robot.
 */
package cat.urv.deim.miv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.glu.GLU;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The 3D frame as a caller runs it, under Xvfb, with input sent to its canvas.
 */
public class GLApplicationTest {

	/** A caller's frame that draws the terrain it is handed and records what it is handed. */
	static class Scene extends GLApplication {
		public static final long serialVersionUID = 1L;
		/**
		 * Volatile since the callbacks run on a thread other than the test's, which reads these
		 * fields.
		 */
		volatile int inits, reshapes, frames;
		volatile boolean lighting;
		volatile Map<Integer, Boolean> keys;
		volatile Camera camera;
		volatile Terrain terrain;
		volatile float dx, dy;
		/**
		 * Holds anything the drawing throws, so a failure on the drawing thread reaches the tests,
		 * which assert it stays null.
		 */
		volatile Throwable error;

		Scene() {
			super("test");
		}
		public void init(GL gl, GLU glu) {
			inits++;
		}
		public void reshape(GL gl, GLU glu, int x, int y, int width, int height) {
			reshapes++;
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glLoadIdentity();
			glu.gluPerspective(60, (float) width / height, 1, 5000);
			gl.glMatrixMode(GL.GL_MODELVIEW);
		}
		public void frameStarted(GL gl, GLU glu, Map<Integer, Boolean> keys, Camera camera, Terrain terrain) {
			try {
				gl.glClear(GL.GL_COLOR_BUFFER_BIT);
				if (lighting)
					gl.glEnable(GL.GL_LIGHTING);
				else
					gl.glDisable(GL.GL_LIGHTING);
				gl.glLoadIdentity();
				camera.look(glu);
				gl.glScalef(1000, 1000, 1000);
				terrain.display(gl);
			} catch (Throwable e) {
				error = e;
			}
			// Stored after the drawing, even when it failed, so tests still see what the frame
			// handed over.
			this.keys = keys;
			this.camera = camera;
			this.terrain = terrain;
			frames++;
		}
		public void mouseMoved(float dx, float dy, Map<Integer, Boolean> keys, Camera camera, Terrain terrain) {
			this.dx = dx;
			this.dy = dy;
		}
	}

	private Scene app;
	private GLCanvas canvas;
	private Robot robot;

	@Before
	public void start() throws Exception {
		app = new Scene();
		app.run();
		canvas = ApplicationTest.find(app.getContentPane(), GLCanvas.class);
		robot = new Robot();
		int seen = app.frames;
		// The count is read first, so the wait needs at least three frames after this point.
		waitFor(() -> app.frames > seen + 2);
	}

	@After
	public void close() throws Exception {
		// Disposed on the Swing thread and waited for, so the window is gone before the next test
		// begins.
		SwingUtilities.invokeAndWait(app::dispose);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue("timed out", condition.getAsBoolean());
	}

	private void send(int id, int keyOrX, int y) throws Exception {
		// Key ids such as KEY_PRESSED (401) and KEY_RELEASED (402) lie below MOUSE_FIRST (500). So
		// those ids build a KeyEvent with keyOrX as the key code, and any other id builds a
		// left-button MouseEvent at (keyOrX, y).
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(id < MouseEvent.MOUSE_FIRST
				? new KeyEvent(canvas, id, 0, 0, keyOrX, KeyEvent.CHAR_UNDEFINED)
				: new MouseEvent(canvas, id, 0, 0, keyOrX, y, 1, false, MouseEvent.BUTTON1)));
	}

	@SuppressWarnings("unchecked")
	private JComboBox<String> list(int index) {
		// index picks a child of the content pane's second component, and the first JComboBox
		// inside that child is returned.
		Component panel = ((java.awt.Container) app.getContentPane().getComponent(1)).getComponent(index);
		return ApplicationTest.find((java.awt.Container) panel, JComboBox.class);
	}

	@Test
	public void runShowsTheCanvasUnderTheListsAndHandsOverTheProfeCameraAndTerrain() throws Exception {
		assertTrue(canvas.isShowing());
		// The canvas top must be at or below the height of the panel holding the lists, which
		// places it under them.
		assertTrue(canvas.getY() >= list(1).getParent().getParent().getHeight());
		assertEquals("profe", list(0).getSelectedItem());
		assertEquals("profe", list(1).getSelectedItem());
		assertEquals(1, app.inits);
		assertTrue(app.reshapes >= 1);
		assertTrue(app.camera instanceof ProfeCamera);
		assertEquals(200, app.camera.getPositionY(), 0);
		assertTrue(app.terrain instanceof ProfeTerrain);
		assertNull(app.error);
	}

	@Test
	public void aKeyReadsTrueOnlyWhileItIsHeld() throws Exception {
		send(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 0);
		assertTrue(app.keys.get(KeyEvent.VK_A));
		// VK_B was never pressed yet reads false; assertFalse on a null would throw. So the map
		// gives false for keys not held.
		assertFalse(app.keys.get(KeyEvent.VK_B));
		send(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 0);
		assertFalse(app.keys.get(KeyEvent.VK_A));
	}

	@Test
	public void eachDragStepArrivesAsAFractionOfTheCanvas() throws Exception {
		int w = canvas.getWidth(), h = canvas.getHeight();
		send(MouseEvent.MOUSE_PRESSED, 0, 0);
		// The second drag, from (w/4,0) to (w/4,h/2), reports dx 0 and dy 0.5, so each step is
		// measured from the previous event, not from the press.
		send(MouseEvent.MOUSE_DRAGGED, w / 4, 0);
		assertEquals(0.25f, app.dx, 0.01f);
		assertEquals(0f, app.dy, 0f);
		send(MouseEvent.MOUSE_DRAGGED, w / 4, h / 2);
		assertEquals(0f, app.dx, 0f);
		assertEquals(0.5f, app.dy, 0.01f);
	}

	@Test
	public void choosingARegisteredNameSwitchesToANewInitialisedInstance() throws Exception {
		Camera camera = app.camera;
		Terrain terrain = app.terrain;
		app.addCamera("other", ProfeCamera.class);
		app.addTerrain("other", ProfeTerrain.class);
		SwingUtilities.invokeAndWait(() -> {
			list(0).setSelectedItem("other");
			list(1).setSelectedItem("other");
		});
		waitFor(() -> app.camera != camera && app.terrain != terrain);
		assertNotSame(camera, app.camera);
		// It is the same class as the default camera, yet the new instance sits at height 5, not
		// 200.
		assertEquals(5, app.camera.getPositionY(), 0);
		assertNull(app.error);
	}

	/** Counts the canvas's pixels on screen that are drawn (not black), and those that are coloured. */
	private int[] drawnAndColoured() {
		Point at = canvas.getLocationOnScreen();
		BufferedImage image = robot.createScreenCapture(new Rectangle(at.x, at.y, canvas.getWidth(), canvas.getHeight()));
		int[] count = new int[2];
		// Every fourth pixel in each direction is sampled. A pixel counts as drawn if it is not
		// black, the default clear colour, and as coloured if its channels differ, so not grey.
		for (int x = 0; x < image.getWidth(); x += 4)
			for (int y = 0; y < image.getHeight(); y += 4) {
				int rgb = image.getRGB(x, y) & 0xffffff;
				int r = rgb >> 16, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				count[0] += rgb != 0 ? 1 : 0;
				count[1] += r != g || g != b ? 1 : 0;
			}
		return count;
	}

	@Test
	public void theTerrainIsDrawnColouredAndTexturedWhileLit() throws Exception {
		// Unlit, over 100 samples must be coloured. Once lighting is on, over 100 must be drawn
		// and none coloured, so the lit picture is all grey.
		waitFor(() -> drawnAndColoured()[1] > 100);
		app.lighting = true;
		waitFor(() -> {
			int[] count = drawnAndColoured();
			return count[0] > 100 && count[1] == 0;
		});
		assertNull(app.error);
	}
}
