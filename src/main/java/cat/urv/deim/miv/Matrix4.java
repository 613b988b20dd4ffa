package cat.urv.deim.miv;

/**
 * <h1>Matrix4</h1>
 * Matriu 4x4 guardada per files: la cel·la (fila, columna) és a l'índex fila*4+columna.
 */
class Matrix4 {
	private float[] m = new float[16];

	/**
	 * A new matrix is all zeros.
	 */
	public Matrix4() {
	}

	public static Matrix4 identity() {
		Matrix4 result = new Matrix4();
		for (int i = 0; i < 4; i++)
			result.m[i*5] = 1;
		return result;
	}

	public void set(int index, float value) {
		m[index] = value;
	}

	/**
	 * Returns this × o.
	 */
	public Matrix4 mult(Matrix4 o) {
		Matrix4 result = new Matrix4();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				for (int k = 0; k < 4; k++)
					result.m[row*4+col] += m[row*4+k] * o.m[k*4+col];
		return result;
	}

	/**
	 * Returns this · v, with v as a column.
	 */
	public Vertex4 mult(Vertex4 v) {
		float[] r = new float[4];
		for (int row = 0; row < 4; row++)
			for (int k = 0; k < 4; k++)
				r[row] += m[row*4+k] * v.get(k);
		return new Vertex4(r[0], r[1], r[2], r[3]);
	}

	@Override
	public Matrix4 clone() {
		Matrix4 result = new Matrix4();
		result.m = m.clone();
		return result;
	}
}
