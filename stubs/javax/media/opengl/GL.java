/*
 * Stand-in for JOGL 1's javax.media.opengl.GL, whose native libraries no registry serves here. It
 * holds only the constants and calls that the library and its example use, each handed on to
 * JOGL 2's GL2 of the current drawable.
 */
package javax.media.opengl;

import java.nio.Buffer;

import com.jogamp.opengl.GL2;

/**
 * This stub GL is a class wrapping a JOGL 2 GL2, made only inside this package; in JOGL 1, GL is
 * an interface with far more constants and calls.
 */
public class GL {
	public static final int GL_FLOAT = GL2.GL_FLOAT;
	public static final int GL_UNSIGNED_INT = GL2.GL_UNSIGNED_INT;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_VERTEX_ARRAY = GL2.GL_VERTEX_ARRAY;
	public static final int GL_NORMAL_ARRAY = GL2.GL_NORMAL_ARRAY;
	public static final int GL_COLOR_ARRAY = GL2.GL_COLOR_ARRAY;
	public static final int GL_TEXTURE_COORD_ARRAY = GL2.GL_TEXTURE_COORD_ARRAY;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;

	private final GL2 gl;

	GL(GL2 gl) {
		this.gl = gl;
	}

	public boolean glIsEnabled(int cap) {
		return gl.glIsEnabled(cap);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glEnableClientState(int array) {
		gl.glEnableClientState(array);
	}

	public void glDisableClientState(int array) {
		gl.glDisableClientState(array);
	}

	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
		gl.glVertexPointer(size, type, stride, pointer);
	}

	public void glNormalPointer(int type, int stride, Buffer pointer) {
		gl.glNormalPointer(type, stride, pointer);
	}

	public void glColorPointer(int size, int type, int stride, Buffer pointer) {
		gl.glColorPointer(size, type, stride, pointer);
	}

	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
		gl.glTexCoordPointer(size, type, stride, pointer);
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		gl.glDrawElements(mode, count, type, indices);
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glScalef(float x, float y, float z) {
		gl.glScalef(x, y, z);
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
		gl.glLightfv(light, pname, params, offset);
	}
}
