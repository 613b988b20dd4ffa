package cat.urv.deim.miv;

/**
 * <h1>GCException</h1>
 * Excepció que indica un error en l'ús de la llibreria gràfica.
 *
 */
public class GCException extends RuntimeException {
	public static final long serialVersionUID = 1L;
	
	/**
	 * Unchecked, so drawing calls need not declare it.
	 */
	public GCException(String message) {
		super(message);
	}
}
