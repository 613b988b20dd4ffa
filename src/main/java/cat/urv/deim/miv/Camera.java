package cat.urv.deim.miv;

import javax.media.opengl.glu.GLU;

/**
 * <h1>Camera</h1>
 * Interfaz que defines los métodos que debe implementar una cámara, es
 * utilizado por la aplicación para definir el acceso a cualquier
 * cámara programada.
 */
public interface Camera {
	/**
	 * GLApplication calls init on every camera it creates before using it.
	 */
	public void init();
	public void setPosition(float x, float y, float z);
	public float getPositionX();
	public float getPositionY();
	public float getPositionZ();
	public void advance(float distance);
	public void pitch(float angle);
	public void yaw(float angle);
	public void roll(float angle);
	public void look(GLU glu);
}
