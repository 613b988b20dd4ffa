/*
 * Stand-in for JOGL 1's javax.media.opengl.GLAutoDrawable: what GLCanvas hands to a JOGL 1
 * listener, the GL of the current frame and the canvas's input listeners.
 */
package javax.media.opengl;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface GLAutoDrawable {
	public GL getGL();
	public void addMouseListener(MouseListener listener);
	public void addMouseMotionListener(MouseMotionListener listener);
	public void addKeyListener(KeyListener listener);
}
