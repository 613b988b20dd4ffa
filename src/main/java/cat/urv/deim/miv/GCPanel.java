package cat.urv.deim.miv;

import cat.urv.deim.miv.event.FrameEvent;
import cat.urv.deim.miv.event.FrameListener;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;

/**
 * <h1>GCPanel</h1>
 * Panel en blanco en el que se pinta la escena de la
 * aplicación hija.
 *
 */
public class GCPanel extends JPanel {

	public static final long serialVersionUID=1L;
	
	/**
	 * TreeSet orders listeners with compareTo, so each listener must be Comparable. Listeners that
	 * compare equal are kept only once.
	 */
	private Set<FrameListener> listeners = new TreeSet<FrameListener>();
	
	public GCPanel() {
		setBackground(Color.WHITE);
	}
	
	/**
	 * Adicionar un dibujador del algoritmo
	 * @param listener El dibujador
	 */
	public void addFrameListener(FrameListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Eliminar un dibujador de algoritmos
	 * @param listener El dibujador
	 */
	public void removeFrameListener(FrameListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Clearing to the white background first means listeners draw on a blank panel every
		// frame.
		super.paintComponent(g);
		// Every listener receives the same event and the same Graphics.
		FrameEvent e = new FrameEvent(this, g);
		for (FrameListener l: listeners) {
			l.framePaint(e);
		}
	}
}
