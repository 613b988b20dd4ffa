/*
 * Hosts an OpenGL canvas in a Swing window with selectors for camera and terrain, forwarding
 * rendering and input to subclass hooks. run() registers this object as the canvas's GL listener
 * and starts a 40 ms timer that calls display, which passes the current key states, camera and
 * terrain to frameStarted. init(drawable) creates the GLU helper, calls the subclass init, and
 * then attaches mouse and key listeners to the drawable; reshape records the size that
 * mouseDragged uses to turn pixel drags into fractions. Choosing a different entry in a combo box
 * replaces the camera or terrain with a new instance from its factory and initialises it.
 */
package cat.urv.deim.miv;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * <h1>GLApplication</h1>
 * Clase que extiende la implementación de OpenGL y la aplicación
 * {@link JFrame} de Swing.
 * 
 * Subclasses supply init, reshape, frameStarted and mouseMoved. run() starts rendering and
 * input handling.
 */
public abstract class GLApplication extends JFrame implements GLEventListener, MouseListener, MouseMotionListener, KeyListener{
	public static final long serialVersionUID = 1L;
	
	private GLCanvas canvas;
	private JComboBox cameraList;
	private JComboBox terrainList;
	private GLU glu;
	private CameraFactory cameraFactory;
	private Camera camera;
	private TerrainFactory terrainFactory;
	private Terrain terrain;
	/**
	 * Key code to pressed state, updated by keyPressed and keyReleased and passed to every
	 * frameStarted and mouseMoved call.
	 */
	private Map<Integer, Boolean> keys;
	private int mouseX;
	private int mouseY;
	/**
	 * Canvas size from the last reshape; mouseDragged divides by these values, so drags are only
	 * normalised after the first reshape.
	 */
	private int width;
	private int height;

	public GLApplication(String title) {
		super(title);
		 
		canvas = new GLCanvas();
		cameraFactory = new CameraFactory();
		// The camera starts as the factory's default "profe" entry and is initialised and placed
		// before the window is shown.
		camera = cameraFactory.newInstance("profe");
		
		camera.init();
		camera.setPosition(0, 200, 0);
		
		terrainFactory = new TerrainFactory();
		terrain = terrainFactory.newInstance("profe");
		
		cameraList = new JComboBox();
		cameraList.addItem("profe");
		// Swing fires this for both the deselected and the newly selected item, so a change may
		// create an instance twice; the last one assigned is kept.
		cameraList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Camera newCamera = cameraFactory.newInstance((String) cameraList.getSelectedItem());
				if (newCamera == null)
					throw new GCException("Camera "+cameraList.getSelectedItem()+" no trobada");
				camera = newCamera;
				camera.init();
			}
		});
		terrainList = new JComboBox();
		terrainList.addItem("profe");
		terrainList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Terrain newTerrain = terrainFactory.newInstance((String)terrainList.getSelectedItem());
				if (newTerrain == null)
					throw new GCException("Terrain "+terrainList.getSelectedItem()+" no trobada");
				terrain = newTerrain;
				terrain.init();
			}
		});
		// Les tecles no premudes mai es consideren actives
		keys = new TreeMap<Integer, Boolean>() {
			public static final long serialVersionUID = 1L;
			@Override
			public Boolean get(Object key) {
				Boolean result = super.get(key);
				return (result==null) ? false : result;
			}
		};
			
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().add(canvas);
		JPanel cameraPanel = new JPanel(new BorderLayout());
		cameraPanel.add(new Label("Camera: "), BorderLayout.WEST);
		cameraPanel.add(cameraList, BorderLayout.CENTER);
		
		JPanel terrainPanel = new JPanel(new BorderLayout());
		terrainPanel.add(new Label("Terrain: "), BorderLayout.WEST);
		terrainPanel.add(terrainList, BorderLayout.CENTER);

		JPanel northPanel = new JPanel(new GridLayout(2,1));
		northPanel.add(cameraPanel);
		northPanel.add(terrainPanel);
		getContentPane().add(northPanel, BorderLayout.NORTH);
		setSize(640, 340);
	}
	
	/**
	 * Registers the class with the factory and lists its name, so choosing it later in the combo
	 * box can create an instance.
	 */
	public void addCamera(String name, Class<? extends Camera> klass) {
		cameraFactory.addCamera(name, klass);
		cameraList.addItem(name);
		cameraList.validate();
	}
	
	public void addTerrain(String name, Class<? extends Terrain> klass) {
		terrainFactory.addTerrain(name, klass);
		terrainList.addItem(name);
		terrainList.validate();
	}
	
	/**
	 * Registering the GL listener here rather than in the constructor means init and display only
	 * reach the subclass once run() is called.
	 */
	public void run() {
		canvas.addGLEventListener(this);
		setVisible(true);
		new javax.swing.Timer(40,new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canvas.display();
			}
		}).start();
	}
	
	/**
	 * Input listeners are attached after the subclass init, so input events are only delivered
	 * once GL setup has run.
	 */
	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		glu = new GLU();
		init(gl, glu);
		drawable.addMouseListener(this);
		drawable.addMouseMotionListener(this);
		drawable.addKeyListener(this);
	}
	public abstract void init(GL gl, GLU glu);

	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		GL gl = drawable.getGL();
		reshape(gl, glu, x, y, width, height);
		// The size is recorded after the subclass reshape has run.
		this.width = width;
		this.height = height;
	}
	public abstract void reshape(GL gl, GLU glu, int x, int y, int width, int height);
	
	/**
	 * Each timer tick reaches here through canvas.display() and hands the current state to
	 * frameStarted.
	 */
	public void display(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		frameStarted(gl, glu, keys, camera, terrain);
	}
	public abstract void  frameStarted(GL gl, GLU glu, Map<Integer, Boolean> keys, Camera camera, Terrain terrain);

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Records the drag anchor so the first mouseDragged delta is measured from the press point.
	 */
	public void mousePressed(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Converts the pixel movement since the last event into a fraction of the canvas; e.g. a 64 px
	 * drag right on a 640 px wide canvas gives dx = 0.1. The anchor is then moved, so each call
	 * reports only the new movement.
	 */
	public void mouseDragged(MouseEvent e) {
		float dx = (float)(e.getX()-mouseX)/width;
		float dy = (float)(e.getY()-mouseY)/height;
		mouseMoved(dx, dy, keys, camera, terrain);
		mouseX = e.getX();
		mouseY = e.getY();
	}
	public abstract void mouseMoved(float dx, float dy, Map<Integer, Boolean> keys, Camera camera, Terrain terrain);

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Keys are stored by virtual key code, so subclasses look up states with KeyEvent VK_
	 * constants.
	 */
	public void keyPressed(KeyEvent e) {
		keys.put(e.getKeyCode(), true);
	}

	public void keyReleased(KeyEvent e) {
		keys.put(e.getKeyCode(), false);
	}

	public void keyTyped(KeyEvent e) {
	}

	public int compareTo(Object o) {
		return 0;
	}
}
