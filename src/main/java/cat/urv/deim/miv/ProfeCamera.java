package cat.urv.deim.miv;

import javax.media.opengl.glu.GLU;

/**
 * Implementation of a Camera.
 */
class ProfeCamera implements Camera { 
    
    // Position of the Camera observed as 3D coordinate, 
    // must be a point == (X,Y,Z,1) vector.
    private Vertex4 position;
    
    // These three vectors define the orientation of the camera,
    // they must be orthogonal direction vectors (w component 0).
    // They represent the local coordinate vectors directions.
    private Vertex4 forward, up, side;
    
    /**
     * Constructor, initialize the camera
     */
    public ProfeCamera()  {
        init();
    }
    
    @Override
    public void init() {
        // Starting pose: a point 5 units up (w=1) looking along +Z, with up +Y and side +X as unit
        // directions (w=0).
        position = new Vertex4(0, 5, 0, 1);
        forward = new Vertex4(0, 0, 1, 0);
        up = new Vertex4(0, 1, 0, 0);
        side = new Vertex4(1, 0, 0, 0);
    }
    	    
    @Override
    public void setPosition(float x, float y, float z) {
        position = new Vertex4(x, y, z, 1);
    }
    
    @Override
    public float getPositionX() {
        return position.get(0);
    }
    
    @Override
    public float getPositionY() {
        return position.get(1);
    }
    
    @Override
    public float getPositionZ() {
        return position.get(2);
    }
    
    @Override
    public void advance(float distance) {
    	// Forward is normalized here so distance is in world units even if forward has drifted
    	// from unit length.
    	position = position.add(forward.normalize().mult(distance));
    }
    
    /**
     * Rotate the camera in the axis determined by (x, y, z)
     * @param angle The angle in degrees.
     * @param x axis X component.
     * @param y axis Y component.
     * @param z axis Z component.
     */
    private void rotate(float angle, float x, float y, float z) {
        // Axis-angle rotation matrix written row by row into indices 0..15. The axis (x, y, z)
        // must be unit length or the result also scales. The camera axes stay unit because rotate
        // renormalizes them.
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians);        
        float s = (float) Math.sin(radians);
        Matrix4 m = new Matrix4();
        
        m.set(0, x*x*(1-c)+c);
        m.set(1, x*y*(1-c)-z*s);
        m.set(2, x*z*(1-c)+y*s);
        m.set(3, 0);
        m.set(4, y*x*(1-c)+z*s);
        m.set(5, y*y*(1-c)+c);
        m.set(6, y*z*(1-c)-x*s);
        m.set(7, 0);
        m.set(8, z*x*(1-c)-y*s);
        m.set(9, z*y*(1-c)+x*s);
        m.set(10, z*z*(1-c)+c);
        m.set(11, 0);
        m.set(12, 0);
        m.set(13, 0);
        m.set(14, 0);
        m.set(15, 1);
        
        // Renormalizing after each rotation keeps rounding error from growing the axes.
        // Orthogonality between them is not re-enforced.
        side = m.mult(side).normalize();
        forward = m.mult(forward).normalize();
        up = m.mult(up).normalize();
    }
    
    @Override
    public void pitch(float angle) {
        // Rotating about side leaves side itself unchanged, so only forward and up tilt.
        rotate(angle, side.get(0),side.get(1),side.get(2));
    }
    
    @Override
    public void yaw(float angle) {
        rotate(angle, up.get(0),up.get(1),up.get(2));
    }
    
    @Override
    public void roll(float angle) {
    	rotate(angle, forward.get(0),forward.get(1),forward.get(2));
    }
   
    @Override
    public void look(GLU glu) {
    	// The target is one forward step ahead; gluLookAt only uses the direction from position to
    	// it.
    	Vertex4 to = position.add(forward);
    	glu.gluLookAt(position.get(0), position.get(1), position.get(2),
    			to.get(0), to.get(1), to.get(2),
    			up.get(0), up.get(1), up.get(2));
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("f=");
    	sb.append(forward);
    	sb.append(", u=");
    	sb.append(up);
    	sb.append(", s=");
    	sb.append(side);
    	return sb.toString();
    }
}
