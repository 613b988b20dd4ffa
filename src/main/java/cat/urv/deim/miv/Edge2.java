package cat.urv.deim.miv;

class Edge2 {
	private Vertex2 v1, v2;
	
	public Edge2() {
		v1=null;
		v2=null;
	}
	
	public Edge2(Vertex2 v1, Vertex2 v2) {
		this.v1 = v1;
		this.v2 = v2;
	}
	
	public void sortByY() {
		if (v1.getY()>v2.getY()) {
			Vertex2 v = v1;
			v1 = v2;
			v2 = v;
		}
	}
	public Vertex2 getV1() {
		return v1;
	}
	
	public void setV1(Vertex2 v1) {
		this.v1 = v1;
	}
	
	public Vertex2 getV2() {
		return v2;
	}
	
	public void setV2(Vertex2 v2) {
		this.v2 = v2;
	}
	
	/**
	 * Computes the x coordinate where the edge crosses the horizontal scanline y,
	 * or Integer.MIN_VALUE if it does not cross it. Expects the edge sorted by y.
	 */
	public int intersectY(int y) {
		if (y<v1.getY()) return Integer.MIN_VALUE;
		if (y>v2.getY()) return Integer.MIN_VALUE;
		// A horizontal edge reports no crossing, which also avoids dividing by zero below.
		if (v1.getY()==v2.getY()) return Integer.MIN_VALUE;
			
		// tpc = dx*(y-y1)/(y2-y1)
		float dx = v2.getX()-v1.getX();
		float dy = v2.getY()-v1.getY();
		// Example: v1 (0,0), v2 (10,20), y=5 gives tpc 2.5, truncated to x = 2.
		float tpc = dx*(y-v1.getY())/dy;
		// ara afegim el x: x = v1.x + tpc
		return v1.getX()+(int)tpc;	
	}
}
