/*
 * Stand-in for JOGL 1's javax.media.opengl.glu.GLU: JOGL 2's GLU under the old name, working on
 * the current GL context (gluLookAt, gluPerspective).
 */
package javax.media.opengl.glu;

public class GLU extends com.jogamp.opengl.glu.GLU {
}
