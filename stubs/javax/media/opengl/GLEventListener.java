/*
 * Stand-in for JOGL 1's javax.media.opengl.GLEventListener, called by the stand-in GLCanvas.
 * displayChanged is declared as JOGL 1 has it; JOGL 2 never calls it.
 */
package javax.media.opengl;

import java.util.EventListener;

public interface GLEventListener extends EventListener {
	public void init(GLAutoDrawable drawable);
	public void display(GLAutoDrawable drawable);
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
