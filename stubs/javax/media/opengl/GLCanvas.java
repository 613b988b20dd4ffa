/*
 * Stand-in for JOGL 1's javax.media.opengl.GLCanvas: JOGL 2's AWT GLCanvas, with a GL2 profile,
 * that also takes JOGL 1 listeners and calls them with a JOGL 1 GLAutoDrawable.
 */
package javax.media.opengl;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {
	public static final long serialVersionUID = 1L;

	public GLCanvas() {
		super(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.init(wrap(drawable));
			}
			public void display(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.display(wrap(drawable));
			}
			public void reshape(com.jogamp.opengl.GLAutoDrawable drawable, int x, int y, int width, int height) {
				listener.reshape(wrap(drawable), x, y, width, height);
			}
			public void dispose(com.jogamp.opengl.GLAutoDrawable drawable) {
			}
		});
	}

	/**
	 * Every callback gets a new wrapper offering only the GL and three listener registrations, far
	 * less than JOGL 1's GLAutoDrawable.
	 */
	private GLAutoDrawable wrap(com.jogamp.opengl.GLAutoDrawable drawable) {
		final GL gl = new GL(drawable.getGL().getGL2());
		return new GLAutoDrawable() {
			public GL getGL() {
				return gl;
			}
			public void addMouseListener(MouseListener l) {
				GLCanvas.this.addMouseListener(l);
			}
			public void addMouseMotionListener(MouseMotionListener l) {
				GLCanvas.this.addMouseMotionListener(l);
			}
			public void addKeyListener(KeyListener l) {
				GLCanvas.this.addKeyListener(l);
			}
		};
	}
}
