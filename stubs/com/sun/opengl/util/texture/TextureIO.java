/*
 * Stand-in for JOGL 1's com.sun.opengl.util.texture.TextureIO: JOGL 2's TextureIO, loading into
 * the current GL context.
 */
package com.sun.opengl.util.texture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TextureIO {
	public static Texture newTexture(InputStream stream, boolean mipmap, String imageType) throws IOException {
		return new Texture(com.jogamp.opengl.util.texture.TextureIO.newTexture(stream, mipmap, imageType));
	}

	public static Texture newTexture(File file, boolean mipmap) throws IOException {
		return new Texture(com.jogamp.opengl.util.texture.TextureIO.newTexture(file, mipmap));
	}
}
