package cat.urv.deim.miv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The "profe" terrain's heights, as a caller reads them.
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
}
