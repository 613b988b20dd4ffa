package cat.urv.deim.miv;

/**
 * <h1>Viewport</h1>
 * Rectangle del panell on es projecta l'escena del pipeline GL.
 */
class Viewport {
	private int x, y, width, height;

	public Viewport(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Divides by w and maps -1..1 onto the viewport. The panel's y grows downwards, so ny is
	 * flipped to keep +y up as in OpenGL.
	 */
	public Vertex2 transform(Vertex4 v) {
		float nx = v.get(0) / v.get(3);
		float ny = v.get(1) / v.get(3);
		return new Vertex2(Math.round(x + (nx+1)*width/2), Math.round(y + (1-ny)*height/2));
	}
}
