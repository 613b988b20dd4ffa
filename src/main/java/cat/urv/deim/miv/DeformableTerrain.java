package cat.urv.deim.miv;

/**
 * <h1>DeformableTerrain</h1>
 * Extensión de la clase terreno que permite obtener la normal
 * en cualquier punto del terreno.
 */
public interface DeformableTerrain extends Terrain {
	/**
	 * Returns the surface normal at terrain point (x, z).
	 */
	public Vertex4 getNormal(float x, float z);
}
