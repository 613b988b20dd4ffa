/*
 * Tests a 2D Application subclass mostly without showing it. Each test puts a Runnable scene into
 * the subclass, and paint(scene) hands framePaint a FrameEvent holding the frame's GCPanel and the
 * Graphics of a white 100 × 100 image. framePaint reaches paint(), which runs the scene, and the
 * test then reads pixels back. The subclass overrides every define* method to log its name and
 * then pass on to the built-in one. This lets one test check that the panel's checkbox routes
 * calls to them while the picture stays the same.
 */
package cat.urv.deim.miv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cat.urv.deim.miv.event.FrameEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/**
 * The 2D frame as a caller uses it: a subclass whose paint() runs the scene, painted into an image.
 */
public class ApplicationTest {
	private static final int WHITE = 0xffffffff, BLACK = 0xff000000;

	/** A caller's frame: paint() runs the scene; the define* overrides log that they were reached. */
	static class Drawing extends Application {
		public static final long serialVersionUID = 1L;
		/**
		 * A no-op at first, so frames painted before a test sets its scene draw nothing.
		 */
		Runnable scene = () -> {};
		/**
		 * Volatile because the shown frame repaints on the Swing thread while the test thread
		 * polls this count.
		 */
		volatile int paints;
		volatile Graphics lastGraphics;
		/**
		 * Read only in the checkbox test, where every paint comes from framePaint called on the
		 * test thread.
		 */
		List<String> defined = new ArrayList<String>();

		Drawing() {
			super("test");
		}
		public void paint() {
			paints++;
			scene.run();
		}
		@Override
		public void framePaint(FrameEvent e) {
			// Kept so the run test can show that repainting reached the frame with a Graphics.
			lastGraphics = e.getGraphics();
			super.framePaint(e);
		}
		@Override public void defineDrawLine(int x1, int y1, int x2, int y2) { defined.add("drawLine"); super.defineDrawLine(x1, y1, x2, y2); }
		@Override public void defineDrawPolygon(Integer... p) { defined.add("drawPolygon"); super.defineDrawPolygon(p); }
		@Override public void defineFillPolygon(Integer... p) { defined.add("fillPolygon"); super.defineFillPolygon(p); }
		@Override public void defineGlMatrixMode(int mode) { defined.add("glMatrixMode"); super.defineGlMatrixMode(mode); }
		@Override public void defineGlViewport(int x, int y, int w, int h) { defined.add("glViewport"); super.defineGlViewport(x, y, w, h); }
		@Override public void defineGluPerspective(float f, float a, float n, float z) { defined.add("gluPerspective"); super.defineGluPerspective(f, a, n, z); }
		@Override public void defineGlLoadIdentity() { defined.add("glLoadIdentity"); super.defineGlLoadIdentity(); }
		@Override public void defineGlPushMatrix() { defined.add("glPushMatrix"); super.defineGlPushMatrix(); }
		@Override public void defineGlPopMatrix() { defined.add("glPopMatrix"); super.defineGlPopMatrix(); }
		@Override public void defineGlTranslatef(float x, float y, float z) { defined.add("glTranslatef"); super.defineGlTranslatef(x, y, z); }
		@Override public void defineGlScalef(float x, float y, float z) { defined.add("glScalef"); super.defineGlScalef(x, y, z); }
		@Override public void defineGlRotatef(float a, float x, float y, float z) { defined.add("glRotatef"); super.defineGlRotatef(a, x, y, z); }
		@Override public void defineGlBeginPolygon() { defined.add("glBeginPolygon"); super.defineGlBeginPolygon(); }
		@Override public void defineGlVertex3f(float x, float y, float z) { defined.add("glVertex3f"); super.defineGlVertex3f(x, y, z); }
		@Override public void defineGlEndPolygon() { defined.add("glEndPolygon"); super.defineGlEndPolygon(); }
	}

	/**
	 * JUnit makes a new instance per test, so each test gets its own frame, disposed afterwards by
	 * close.
	 */
	private Drawing app = new Drawing();

	@After
	public void close() {
		app.dispose();
	}

	/**
	 * Depth-first search that checks each child before that child's descendants and returns the
	 * first match in child order, or null if none. GLApplicationTest reuses it.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Paints the scene into a white 100 x 100 image through the frame's panel, as the panel does. */
	private BufferedImage paint(Runnable scene) {
		app.scene = scene;
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		// framePaint is called directly on the test thread, so the image is finished when it
		// returns and no window need be shown.
		app.framePaint(new FrameEvent(find(app.getContentPane(), GCPanel.class), g));
		return image;
	}

	@Test
	public void runShowsTheFrameAndRepaintsThePanelOverAndOver() throws Exception {
		app.run();
		long end = System.currentTimeMillis() + 5000;
		// Waits at most 5 s for five paints, so a frame that paints once and stops fails here.
		while (app.paints < 5 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue(app.isShowing());
		assertTrue("paint() calls: " + app.paints, app.paints >= 5);
		assertNotNull(app.lastGraphics);
	}

	@Test
	public void pointsAndLinesAreDrawnInTheColourSet() {
		BufferedImage image = paint(() -> {
			app.setColor(1, 0, 0);
			app.drawPoint(5, 5);
			app.drawLine(10, 50, 90, 50);
		});
		// 0xffff0000 is opaque red. (50,50) lies on the line at y 50, and the white pixel at
		// (50,51) shows the line is one pixel thick.
		assertEquals(0xffff0000, image.getRGB(5, 5));
		assertEquals(0xffff0000, image.getRGB(50, 50));
		assertEquals(WHITE, image.getRGB(50, 51));
	}

	@Test
	public void polygonOutlineClosesBackToTheFirstVertex() {
		BufferedImage image = paint(() -> {
			app.setColor(0, 0, 0);
			// Each side is checked at its midpoint; the left side at x 10 appears only if the
			// outline joins the last vertex back to the first.
			app.drawPolygon(10, 10, 90, 10, 90, 90, 10, 90);
		});
		assertEquals(BLACK, image.getRGB(50, 10));
		assertEquals(BLACK, image.getRGB(90, 50));
		assertEquals(BLACK, image.getRGB(10, 50));
		assertEquals(WHITE, image.getRGB(50, 50));
	}

	@Test
	public void fillPolygonFillsTheInsideOnly() {
		BufferedImage image = paint(() -> {
			app.setColor(0, 0, 0);
			app.fillPolygon(10, 10, 90, 10, 50, 90);
		});
		// The left edge runs from (10,10) to (50,90), so at y 80 it is at x 45. That puts (15,80)
		// outside and (50,80) inside, while (50,95) lies below the tip at y 90.
		assertEquals(BLACK, image.getRGB(50, 20));
		assertEquals(BLACK, image.getRGB(50, 80));
		assertEquals(WHITE, image.getRGB(15, 80));
		assertEquals(WHITE, image.getRGB(50, 95));

		// Crossings left of the panel (negative x) still open their spans.
		image = paint(() -> {
			app.setColor(0, 0, 0);
			app.fillPolygon(-20, 10, 50, 10, 50, 40, -20, 40);
		});
		// (70,20) lies right of the rectangle's edge at x 50.
		assertEquals(BLACK, image.getRGB(20, 20));
		assertEquals(WHITE, image.getRGB(70, 20));
	}

	@Test
	public void polygonsNeedPairsOfCoordinatesAndThreeVertices() {
		// Odd counts (five or seven numbers) and polygons of two vertices both throw GCException,
		// for outline and fill alike.
		assertThrows(GCException.class, () -> app.drawPolygon(0, 0, 10, 0, 10));
		assertThrows(GCException.class, () -> app.drawPolygon(0, 0, 10, 0));
		assertThrows(GCException.class, () -> app.fillPolygon(0, 0, 10, 0, 10, 10, 5));
		assertThrows(GCException.class, () -> app.fillPolygon(0, 0, 10, 0));
	}

	/** A square from (0,0) to (0.5,0.5), scaled, turned and pushed back, lands in the panel's upper left. */
	private void square() {
		app.glViewport(0, 0, 100, 100);
		app.glMatrixMode(Application.GL_PROJECTION);
		app.glLoadIdentity();
		app.gluPerspective(90, 1, 1, 10);
		app.glMatrixMode(Application.GL_MODELVIEW);
		app.glLoadIdentity();
		app.glTranslatef(0, 0, -2);
		// The push, translate and pop must leave the modelview unchanged, or the square would land
		// 100 units aside, out of view.
		app.glPushMatrix();
		app.glTranslatef(100, 0, 0);
		app.glPopMatrix();
		// Turning 90° about z maps (x,y) to (-y,x). Scaled by 2, corner (0.5,0.5) becomes (-1,1)
		// and (0.5,0) becomes (0,1).
		app.glRotatef(90, 0, 0, 1);
		app.glScalef(2, 2, 2);
		app.glBeginPolygon();
		app.glVertex3f(0, 0, 0);
		app.glVertex3f(0.5f, 0, 0);
		app.glVertex3f(0.5f, 0.5f, 0);
		app.glVertex3f(0, 0.5f, 0);
		app.glEndPolygon();
	}

	@Test
	public void glPipelineProjectsAFilledPolygonWithYUp() {
		BufferedImage image = paint(() -> {
			app.setColor(0, 0, 0);
			square();
		});
		// x in -1..0 and y in 0..1 after the turn, halved by the perspective: pixels 25..50.
		assertEquals(BLACK, image.getRGB(30, 30));
		assertEquals(BLACK, image.getRGB(45, 45));
		// If y were not flipped, the square would cover pixels 50..75 downwards, and (30,70) would
		// be black.
		assertEquals(WHITE, image.getRGB(70, 30));
		assertEquals(WHITE, image.getRGB(30, 70));
		assertEquals(WHITE, image.getRGB(20, 20));
	}

	@Test
	public void theCheckboxSendsEachCallToTheCallersAlgorithm() {
		Runnable scene = () -> {
			app.drawLine(0, 0, 5, 5);
			app.drawPolygon(0, 0, 10, 0, 10, 10);
			app.fillPolygon(0, 0, 10, 0, 10, 10);
			square();
		};
		BufferedImage builtIn = paint(scene);
		// With the checkbox off, none of the overrides is reached.
		assertEquals(Arrays.asList(), app.defined);

		// The first JCheckBox under the content pane switches later calls to the define* methods.
		find(app.getContentPane(), JCheckBox.class).setSelected(true);
		BufferedImage own = paint(scene);
		for (String call : new String[] {"drawLine", "drawPolygon", "fillPolygon", "glMatrixMode",
				"glViewport", "gluPerspective", "glLoadIdentity", "glPushMatrix", "glPopMatrix",
				"glTranslatef", "glScalef", "glRotatef", "glBeginPolygon", "glVertex3f", "glEndPolygon"})
			assertTrue(call, app.defined.contains(call));
		// The overrides hand on to the built-in algorithms, so the picture stays the same.
		assertEquals(builtIn.getRGB(30, 30), own.getRGB(30, 30));
	}
}
