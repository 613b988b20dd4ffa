/*
 * Checks ProfeTerrain's heights and normals. Two instances are compared to show the hills are
 * random, and points at or beyond ±0.5 read height 0. Each sampled normal is matched against the
 * height steps to the next grid vertex.
 */
package cat.urv.deim.miv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The "profe" terrain's heights and normals, as a caller reads them.
 */
public class ProfeTerrainTest {
	private ProfeTerrain terrain = new ProfeTerrain();

	@Test
	public void theGridIsRandomlyHillyInsideAndFlatOutside() {
		ProfeTerrain other = new ProfeTerrain();
		float highest = 0, difference = 0;
		for (float x = -0.5f; x < 0.5f; x += 0.01f)
			for (float z = -0.5f; z < 0.5f; z += 0.01f) {
				assertTrue(terrain.getHeight(x, z) >= 0);
				highest = Math.max(highest, terrain.getHeight(x, z));
				difference += Math.abs(terrain.getHeight(x, z) - other.getHeight(x, z));
			}
		assertTrue(highest > 0.01f);
		assertTrue(difference > 0);
		assertEquals(0, terrain.getHeight(0.5f, 0), 0);
		assertEquals(0, terrain.getHeight(0, -0.6f), 0);
	}

	@Test
	public void theNormalIsTheUnitUpwardNormalOfTheSlopeThereAndStraightUpOutside() {
		for (int i = 0; i < 98; i += 7) {
			// (i + 0.5) / MAX_WIDTH - 0.5 lands between grid vertices inside the -0.5..0.5 square,
			// every seventh cell, with z at half of x.
			float x = (i + 0.5f) / ProfeTerrain.MAX_WIDTH - 0.5f, z = x / 2, h = terrain.getHeight(x, z);
			Vertex4 normal = terrain.getNormal(x, z);
			assertEquals(1, Math.sqrt(normal.get(0)*normal.get(0) + normal.get(1)*normal.get(1)
					+ normal.get(2)*normal.get(2)), 1e-4);
			assertTrue(normal.get(1) > 0);
			assertEquals(0, normal.get(3), 0);
			// Up the slope the normal leans back: (-dx, 1, -dz) along the grid's next vertices.
			assertEquals(h - terrain.getHeight(x + 1f / ProfeTerrain.MAX_WIDTH, z), normal.get(0) / normal.get(1), 1e-4);
			assertEquals(h - terrain.getHeight(x, z + 1f / ProfeTerrain.MAX_DEEP), normal.get(2) / normal.get(1), 1e-4);
		}
		// Beyond the square the normal is exactly (0,1,0,0), compared through toString.
		assertEquals("(0.0, 1.0, 0.0, 0.0)", terrain.getNormal(0.7f, 0).toString());
	}
}
