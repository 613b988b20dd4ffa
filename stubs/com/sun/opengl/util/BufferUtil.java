/*
 * Stand-in for JOGL 1's com.sun.opengl.util.BufferUtil: direct buffers in native order, made by
 * JOGL 2's Buffers.
 */
package com.sun.opengl.util;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.common.nio.Buffers;

public class BufferUtil {
	public static FloatBuffer newFloatBuffer(int elements) {
		return Buffers.newDirectFloatBuffer(elements);
	}

	public static IntBuffer newIntBuffer(int elements) {
		return Buffers.newDirectIntBuffer(elements);
	}
}
