package cat.urv.deim.miv;

/**
 * <h1>Vertex2</h1>
 * Punt de la pantalla, en píxels.
 */
class Vertex2 {
	private int x, y;

	public Vertex2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
