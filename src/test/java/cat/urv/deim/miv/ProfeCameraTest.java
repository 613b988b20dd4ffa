/*
 * Checks ProfeCamera through its public moves: yaw, pitch and roll turn the direction that advance
 * moves along. look passes the eye, a point one unit ahead and the up vector to gluLookAt,
 * captured by a GLU override.
 */
package cat.urv.deim.miv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.media.opengl.glu.GLU;

import org.junit.Test;

/**
 * The "profe" camera as a caller moves it.
 */
public class ProfeCameraTest {
	private ProfeCamera camera = new ProfeCamera();

	private void assertPosition(float x, float y, float z) {
		assertEquals(x, camera.getPositionX(), 1e-4f);
		assertEquals(y, camera.getPositionY(), 1e-4f);
		assertEquals(z, camera.getPositionZ(), 1e-4f);
	}

	@Test
	public void advanceMovesAlongForwardAsTurnedByYawAndPitch() {
		camera.setPosition(1, 2, 3);
		camera.advance(2);
		// With no turn, forward is +z; yaw(90) turns it to +x, and pitch(90) then points it to -y.
		assertPosition(1, 2, 5);
		camera.yaw(90);
		camera.advance(1);
		assertPosition(2, 2, 5);
		camera.pitch(90);
		camera.advance(1);
		assertPosition(2, 1, 5);
	}

	@Test
	public void rollTurnsTheAxisThatPitchUses() {
		camera.setPosition(0, 0, 0);
		camera.roll(90);
		camera.pitch(90);
		camera.advance(1);
		assertPosition(1, 0, 0);
	}

	@Test
	public void lookViewsFromThePositionAlongForwardWithUp() {
		final double[] seen = new double[9];
		GLU glu = new GLU() {
			@Override
			public void gluLookAt(float ex, float ey, float ez, float cx, float cy, float cz,
					float ux, float uy, float uz) {
				System.arraycopy(new double[] {ex, ey, ez, cx, cy, cz, ux, uy, uz}, 0, seen, 0, 9);
			}
		};
		camera.setPosition(0, 200, 0);
		camera.pitch(90);
		camera.look(glu);
		// Pitched 90°, the camera looks straight down, so the centre is one unit below the eye and
		// up becomes +z.
		assertArrayEquals(new double[] {0, 200, 0, 0, 199, 0, 0, 0, 1}, seen, 1e-4);
	}
}
