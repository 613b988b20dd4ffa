package cat.urv.deim.miv;

import java.util.Map;
import java.util.TreeMap;

/**
 * <h1>CameraFactory</h1>
 * 
 * Implantación de una factoría para cámaras, estas se agregar con método {@link #addCamera(String, Class)} donde
 * se especifica el nombre de la cámara y su clase, luego la cámara se puede generar con {@link #newInstance(String)}.
 *
 */
public class CameraFactory {
	
	/**
	 * TreeMap keeps names sorted. Registering an existing name replaces its class.
	 */
	private Map<String, Class<? extends Camera>> camera =
		new TreeMap<String, Class<? extends Camera>>();

	public CameraFactory() {
		addCamera("profe", ProfeCamera.class);
	}
	
	public void addCamera(String name, Class<? extends Camera> klass) {
		camera.put(name, klass);
	}

	/**
	 * An unregistered name makes get return null, so a NullPointerException is thrown. The class
	 * needs an accessible no-argument constructor.
	 */
	public Camera newInstance(String name) {
		try {
			return camera.get(name).newInstance();
		} catch (IllegalAccessException e) {
			throw new GCException("No s'ha pogut accedir-hi a la class "+e.getMessage());
		} catch (InstantiationException e) {
			throw new GCException("No s'ha pogut crear la instancia"+e.getMessage());
		}
	}
}
