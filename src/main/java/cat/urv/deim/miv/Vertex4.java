package cat.urv.deim.miv;

/**
 * <h1>Vertex4</h1>
 * Vector homogeni (x, y, z, w): un punt amb w 1, una direcció amb w 0. Cada operació retorna
 * un vector nou.
 */
public class Vertex4 {
	private float[] v;

	public Vertex4(float x, float y, float z, float w) {
		v = new float[] {x, y, z, w};
	}

	/**
	 * i runs 0..3 for x, y, z, w.
	 */
	public float get(int i) {
		return v[i];
	}

	public Vertex4 add(Vertex4 o) {
		return new Vertex4(v[0]+o.v[0], v[1]+o.v[1], v[2]+o.v[2], v[3]+o.v[3]);
	}

	public Vertex4 mult(float k) {
		return new Vertex4(v[0]*k, v[1]*k, v[2]*k, v[3]*k);
	}

	/**
	 * x, y and z divided by their length; w is kept.
	 */
	public Vertex4 normalize() {
		float length = (float) Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
		return new Vertex4(v[0]/length, v[1]/length, v[2]/length, v[3]);
	}

	/**
	 * Cross product of the x, y, z parts, with w 0.
	 */
	public Vertex4 cross3(Vertex4 o) {
		return new Vertex4(v[1]*o.v[2] - v[2]*o.v[1],
				v[2]*o.v[0] - v[0]*o.v[2],
				v[0]*o.v[1] - v[1]*o.v[0], 0);
	}

	@Override
	public String toString() {
		return "(" + v[0] + ", " + v[1] + ", " + v[2] + ", " + v[3] + ")";
	}
}
