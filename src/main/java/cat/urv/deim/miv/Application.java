/*
 * Provides a simple software renderer in a Swing window: subclasses implement paint(), and call 2D
 * drawing methods and OpenGL-style matrix, viewport and polygon calls that draw onto the Graphics
 * of the current repaint. The embedded GCPanel calls framePaint for each repaint, which stores
 * that Graphics and runs paint(), so drawing calls are only meaningful during paint(). Every
 * public operation checks the checkbox: when it is ticked, the overridable defineX method runs,
 * and by default it just delegates to the private baseX implementation. Two matrix stacks,
 * selected by glMatrixMode, each keep a current top; glVertex3f transforms points through both
 * tops and the viewport, and glEndPolygon fills the collected polygon with a scanline routine.
 */
package cat.urv.deim.miv;

import cat.urv.deim.miv.event.FrameEvent;
import cat.urv.deim.miv.event.FrameListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Implements Comparable because GCPanel keeps its listeners in a TreeSet, which needs comparable
 * elements.
 */
public abstract class Application extends JFrame implements FrameListener, Comparable<Object> {

	public static final long serialVersionUID=1;
	
	private GCPanel panel = new GCPanel();
	private JCheckBox checkBox = new JCheckBox("Dibuix amb els algorismes de l'alumne");
	
	/**
	 * Graphics of the repaint in progress; it is null until the first framePaint, so drawing calls
	 * made before then throw NullPointerException.
	 */
	private Graphics currentGraphics;
	
	protected Application(String title) {
		super(title);
		
		// Each stack starts with an identity matrix because every matrix operation pops or peeks
		// the current top.
		projectionStack.push(Matrix4.identity());
		modelviewStack.push(Matrix4.identity());
		
		
		add(panel);
		add(checkBox,BorderLayout.SOUTH);
		setSize(640, 380);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		panel.addFrameListener(this);
		
		// Toggling the checkbox forces a redraw, so the scene switches at once between the define
		// and base implementations.
		checkBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				panel.invalidate();
				repaint();
			}
		});
		
		// Repaints every 40 ms, so paint() runs about 25 times per second even when nothing else
		// triggers a repaint.
		new javax.swing.Timer(40, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repaint();
				((Timer)e.getSource()).restart();
			}
		}).start();
	}
	public void run() {
		setVisible(true);
	}
	public void framePaint(FrameEvent e) {
		currentGraphics = e.getGraphics();
		paint();
	}
	public abstract void paint();
	

	/**
	 * The float Color constructor expects components in 0..1, e.g. (1,0,0) for red, and throws
	 * IllegalArgumentException outside that range.
	 */
	public void setColor(float r, float g, float b) {
		currentGraphics.setColor(new Color(r, g, b));
	}
	
	public int getPanelWidth() {
		return panel.getWidth();
	}
	public int getPanelHeight() {
		return panel.getHeight();
	}
	
	
	/**
	 * Graphics has no point primitive, so a zero-length line from (x,y) to (x,y) sets one pixel.
	 */
	public void drawPoint(int x, int y) {
		currentGraphics.drawLine(x, y, x, y);
	}
	/**
	 * Dispatch used by every drawing primitive; polygon outlines and scanline spans also come
	 * through here, so an overridden defineDrawLine is used by them as well.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (checkBox.isSelected())
			defineDrawLine(x1, y1, x2, y2);
		else
			baseDrawLine(x1, y1, x2, y2);
	}
	public void defineDrawLine(int x1, int y1, int x2, int y2) {
		baseDrawLine(x1, y1, x2, y2);
	}
	private void baseDrawLine(int x1, int y1, int x2, int y2) {
		currentGraphics.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * The checks need an even count of coordinates and at least three vertices (six values), e.g.
	 * (0,0, 10,0, 5,10).
	 */
	public void drawPolygon(Integer ... p) {
		if (p.length%2 != 0)
			throw new GCException("Parametres imparells");
		if (p.length < 6)
			throw new GCException("Un poligon necessita m\u00e9s de dos vertex");
		if (checkBox.isSelected())
			defineDrawPolygon(p);
		else
			baseDrawPolygon(p);
	}
	public void defineDrawPolygon(Integer ... p) {
		baseDrawPolygon(p);
	}
	/**
	 * Walks consecutive vertex pairs, drawing each edge through the public drawLine, then closes
	 * the outline back to the first vertex.
	 */
	private void baseDrawPolygon(Integer ... p) {
		int oldx = p[0];
		int oldy = p[1];
		for (int i=2; i< p.length; i+=2) {
			drawLine(oldx, oldy, p[i], p[i+1]);
			oldx=p[i];
			oldy=p[i+1];
		}
		drawLine(oldx, oldy, p[0], p[1]);
	}
	
	public void fillPolygon(Integer ... p) {
		if (p.length%2 != 0)
			throw new GCException("Parametres imparells");
		if (p.length < 6)
			throw new GCException("Un poligon necessita m\u00e9s de dos vertex");
		if (checkBox.isSelected())
			defineFillPolygon(p);
		else
			baseFillPolygon(p);
	}
	public void defineFillPolygon(Integer ... p) {
		baseFillPolygon(p);
	}
	private void baseFillPolygon(Integer ... p) {
		arrayBaseFillPolygon(p);
	}
	
	/**
	 * Builds one edge per consecutive vertex pair plus the closing edge, each ordered so v1 has
	 * the smaller y, then fills horizontal spans for each scanline y. Example with triangle
	 * (0,0),(10,0),(5,10) at y=5: the horizontal edge gives no crossing, edge (10,0)-(5,10) gives
	 * 10+(int)(-2.5)=8, edge (0,0)-(5,10) gives 2, so a line from (2,5) to (8,5) is drawn.
	 */
	private void arrayBaseFillPolygon(Integer[] p) {
		// Implementacio de scanline utilitzant primitives drawLine
		List<Vertex2> verts = new LinkedList<Vertex2>();
		List<Edge2> edges = new LinkedList<Edge2>();
		
		// Tracks the vertical extent so only scanlines that can cross the polygon are visited.
		int ymin=Integer.MAX_VALUE, ymax=Integer.MIN_VALUE;		
		Vertex2 old = null;
		for (int i=0; i<p.length; i+=2) {
			Vertex2 newVertex = new Vertex2(p[i].intValue(), p[i+1].intValue());
			verts.add(newVertex);
			
			if (ymin>p[i+1].intValue())
				ymin = p[i+1];
			if (ymax<p[i+1].intValue())
				ymax = p[i+1];
				
			if (old!=null) {
				Edge2 newEdge = new Edge2(old, newVertex);
				newEdge.sortByY();
				edges.add(newEdge);
			}
			old = newVertex;
		}
		// Afegim l'ultima aresta
		Edge2 lastEdge = new Edge2(old, verts.get(0)); // El primer punt
		lastEdge.sortByY(); // Forcem que v1 correspongui al punt superior
		edges.add(lastEdge);
		
		// The row y=ymax is excluded, so the bottom vertex row is not filled.
		for (int y=ymin; y<ymax; y++) {
			// A sorted set gives crossings in increasing x and merges the duplicate x produced
			// where two edges meet at a shared vertex on this scanline.
			Set<Integer> points = new TreeSet<Integer>();
			for (Edge2 e: edges) {
				int i = e.intersectY(y);
				// intersectY signals "no crossing" with Integer.MIN_VALUE, so crossings left of
				// the panel (negative x) are kept.
				if (i!=Integer.MIN_VALUE) 
					points.add(i);
			}
			// Ara cal representar els segments que obtenim
			Integer pre=null;
			// pre == null means no span is open. A leftover unpaired crossing is not drawn.
			for (int i:points) {
				if (pre==null)
					pre=i;
				else {
					drawLine(pre, y, i, y);
					pre=null;
				}
			}
		}
	}
	
	/**
	 * Selects which stack the matrix operations work on; it starts on the projection stack.
	 */
	private int matrixMode = GL_PROJECTION;
	public static final int GL_PROJECTION = 0;
	public static final int GL_MODELVIEW = 1;
	
	/**
	 * Any mode value other than the two constants returns null, so a later matrix operation then
	 * throws NullPointerException.
	 */
	private Stack<Matrix4> getStack() {
		switch (matrixMode) {
		case GL_PROJECTION:
			return projectionStack;
		case GL_MODELVIEW:
			return modelviewStack;
		}
		return null;
	}
	private Stack<Matrix4> projectionStack = new Stack<Matrix4>();
	private Stack<Matrix4> modelviewStack = new Stack<Matrix4>();
	
	Viewport viewport;
	
	List<Vertex2> polygonVertex;

	public void glMatrixMode(int mode) {
		if (checkBox.isSelected())
			defineGlMatrixMode(mode);
		else
			baseGlMatrixMode(mode);
	}
	public void defineGlMatrixMode(int mode) {
		baseGlMatrixMode(mode);
	}
	private void baseGlMatrixMode(int mode) {
		matrixMode = mode;
	}

	
	public void glViewport(int x, int y, int width, int height) {
		if (checkBox.isSelected())
			defineGlViewport(x, y, width, height);
		else
			baseGlViewport(x, y, width, height);
	}
	public void defineGlViewport(int x, int y, int width, int height) {
		baseGlViewport(x, y, width, height);
	}
	private void baseGlViewport(int x, int y, int width, int height) {
		viewport = new Viewport(x, y, width, height);
	}


	public void gluPerspective(float fovy, float aspect, float zNear, float zFar) {
		if (checkBox.isSelected())
			defineGluPerspective(fovy, aspect, zNear, zFar);
		else
			baseGluPerspective(fovy, aspect, zNear, zFar);
	}
	public void defineGluPerspective(float fovy, float aspect, float zNear, float zFar) {
		baseGluPerspective(fovy, aspect, zNear, zFar);
	}
	/**
	 * Builds a perspective matrix with f = 1/tan(fovy/2) and multiplies it into the current top;
	 * e.g. fovy 90 gives f = 1, and aspect 2 gives m00 = 0.5.
	 */
	private void baseGluPerspective(float fovy, float aspect, float zNear, float zFar) {
		double radians = fovy*Math.PI/180.;
		double f =	1 / Math.tan(radians/2);
		Matrix4 m = new Matrix4();
		
		m.set(0,(float)(f/aspect));
		m.set(5,(float)f);
		// Indices are row-major (index = row*4 + col), as the comments in glTranslatef show: 10 is
		// m22 and 11 is m23, which map z to depth.
		m.set(10,(zFar+zNear)/(zNear-zFar));
		m.set(11,(2*zFar*zNear)/(zNear-zFar));
		// Index 14 is m32 = -1, which copies -z into w so the later divide by w gives the
		// perspective effect.
		m.set(14,-1);
		
		
		// Multiplying top*m on the right means the new transform applies to vertices before the
		// ones already on the stack, as in OpenGL.
		m = getStack().pop().mult(m);
		getStack().push(m);
	}


	public void glLoadIdentity() {
		if (checkBox.isSelected())
			defineGlLoadIdentity();
		else
			baseGlLoadIdentity();
	}
	public void defineGlLoadIdentity() {
		baseGlLoadIdentity();
	}
	/**
	 * Replaces the current top rather than clearing the stack, so saved matrices below it are
	 * kept.
	 */
	private void baseGlLoadIdentity() {
		getStack().pop();
		getStack().push(Matrix4.identity());
	}


	public void glPushMatrix() {
		if (checkBox.isSelected())
			defineGlPushMatrix();
		else
			baseGlPushMatrix();
	}
	public void defineGlPushMatrix() {
		baseGlPushMatrix();
	}
	/**
	 * The copy on top lets later transforms change it while the saved matrix beneath stays as it
	 * was.
	 */
	private void baseGlPushMatrix() {
		Matrix4 cloned = getStack().peek().clone();
		getStack().push(cloned);
	}
	
	public void glPopMatrix() {
		if (checkBox.isSelected())
			defineGlPopMatrix();
		else
			baseGlPopMatrix();
	}
	public void defineGlPopMatrix() {
		baseGlPopMatrix();
	}
	/**
	 * Push and pop calls must be balanced; popping the initial matrix leaves the stack empty, and
	 * the next peek or pop throws EmptyStackException.
	 */
	private void baseGlPopMatrix() {
		getStack().pop();
	}

	
	public void glTranslatef(float x, float y, float z) {
		if (checkBox.isSelected())
			defineGlTranslatef(x, y, z);
		else
			baseGlTranslatef(x, y, z);
	}
	public void defineGlTranslatef(float x, float y, float z) {
		baseGlTranslatef(x, y, z);
	}
	/**
	 * Places the offset in the last column of an identity matrix, so a point (px,py,pz,1) becomes
	 * (px+x, py+y, pz+z, 1).
	 */
	private void baseGlTranslatef(float x, float y, float z) {
		Matrix4 m = Matrix4.identity();
		
		m.set(3, x); //m03
		m.set(7, y); //m13
		m.set(11,z); //m23
		
		m = getStack().pop().mult(m);
		getStack().push(m);
	}

	
	public void glScalef(float x, float y, float z) {
		if (checkBox.isSelected())
			defineGlScalef(x, y, z);
		else
			baseGlScalef(x, y, z);
	}
	public void defineGlScalef(float x, float y, float z) {
		baseGlScalef(x, y, z);
	}
	/**
	 * Builds a diagonal scale matrix; m33 is set to 1 so w is kept.
	 */
	private void baseGlScalef(float x, float y, float z) {
		Matrix4 m = new Matrix4();
		
		m.set( 0, x);	//m00
		m.set( 5, y);	//m11
		m.set(10, z);	//m22
		m.set(15, 1f);	//m33
		
		m = getStack().pop().mult(m);
		getStack().push(m);
	}
	
	
	public void glRotatef(float angle, float x, float y, float z) {
		if (checkBox.isSelected())
			defineGlRotatef(angle, x, y, z);
		else
			baseGlRotatef(angle, x, y, z);
	}
	public void defineGlRotatef(float angle, float x, float y, float z) {
		baseGlRotatef(angle, x, y, z);
	}
	/**
	 * Builds the axis-angle rotation matrix for a normalised axis; e.g. 90 degrees about (0,0,1)
	 * gives c=0, s=1, so m01=-1 and m10=1, turning (1,0) into (0,1).
	 */
	private void baseGlRotatef(float angle, float x, float y, float z) {
		double radians=angle*Math.PI/180.;
		double c = Math.cos(radians);
		double s = Math.sin(radians);
		double mod = Math.sqrt(x*x+y*y+z*z);
		// Normalises the axis so the formula holds for any axis length; e.g. (0,0,2) becomes
		// (0,0,1).
		if (mod!=1) {
			x /= mod;
			y /= mod;
			z /= mod;
		}
		Matrix4 m = new Matrix4();
		
		m.set( 0, (float) (x*x*(1-c)+c));		//m00 x*x*(1-c)+c
		m.set( 1, (float) (x*y*(1-c)-z*s));		//m01 x*y*(1-c)-z*s
		m.set( 2, (float) (x*z*(1-c)+y*s));		//m02 x*z*(1-c)+y*s
		m.set( 3, 0);							//m03
		
		m.set( 4, (float) (y*x*(1-c)+z*s));		//m10 y*x*(1-c)+z*s
		m.set( 5, (float) (y*y*(1-c)+c));		//m11 y*y*(1-c)+c
		m.set( 6, (float) (y*z*(1-c)-x*s));		//m12 y*z*(1-c)-x*s
		m.set( 7, 0);							//m13
		
		m.set( 8, (float) (x*z*(1-c)-y*s));		//m20 x*z*(1-c)-y*s
		m.set( 9, (float) (y*z*(1-c)+x*s));		//m21 y*z*(1-c)+x*s
		m.set(10, (float) (z*z*(1-c)+c));		//m22 z*z*(1-c)+c
		m.set(11, 0);							//m23 
		
		m.set(12, 0);							//m30
		m.set(13, 0);							//m31
		m.set(14, 0);							//m32
		m.set(15, 1);							//m33
		
		m = getStack().pop().mult(m);
		getStack().push(m);
	}


	public void glBeginPolygon() {
		if (checkBox.isSelected())
			defineGlBeginPolygon();
		else
			baseGlBeginPolygon();
	}
	public void defineGlBeginPolygon() {
		baseGlBeginPolygon();
	}
	/**
	 * Starts a fresh vertex list; glVertex3f adds to this list, so it must be called first.
	 */
	private void baseGlBeginPolygon() {
		polygonVertex = new LinkedList<Vertex2>();
	}

	
	public void glVertex3f(float x, float y, float z) {
		if (checkBox.isSelected())
			defineGlVertex3f(x, y, z);
		else
			baseGlVertex3f(x, y, z);
	}
	public void defineGlVertex3f(float x, float y, float z) {
		baseGlVertex3f(x, y, z);
	}
	/**
	 * Reads both stack tops whatever matrixMode is, and needs glViewport to have been called
	 * first, since viewport is used directly.
	 */
	private void baseGlVertex3f(float x, float y, float z) {
		Vertex4 v = new Vertex4(x, y, z, 1f);
		Matrix4 projection = projectionStack.peek();
		Matrix4 modelview = modelviewStack.peek();
		// projection*modelview applies modelview to the vertex first, then projection.
		Matrix4 projxmodelview = projection.mult(modelview);
		
		v = projxmodelview.mult(v);
		Vertex2 v2 = viewport.transform(v);
		
		polygonVertex.add(v2);
	}

	
	public void glEndPolygon() {
		if (checkBox.isSelected())
			defineGlEndPolygon();
		else
			baseGlEndPolygon();
	}
	public void defineGlEndPolygon() {
		baseGlEndPolygon();
	}
	/**
	 * Flattens the collected vertices to x,y pairs and fills them directly, without the odd-count
	 * and vertex-count checks that fillPolygon makes.
	 */
	private void baseGlEndPolygon() {
		List<Integer> pts = new LinkedList<Integer>();
		for (Vertex2 vertex: polygonVertex) {
			pts.add(vertex.getX());
			pts.add(vertex.getY());
		}
		arrayBaseFillPolygon(pts.toArray(new Integer[0]));
	}
	
	
    /**
     * Every instance compares equal to any other object.
     */
    public int compareTo(Object others) {
    	return 0;
    }
}
