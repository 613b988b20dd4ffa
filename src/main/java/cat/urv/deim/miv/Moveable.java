package cat.urv.deim.miv;

/**
 * An interface definint a moveable object
 */
public interface Moveable {
	/**
	 * Indicate the next position where the moveable object will be.
	 * @param position A Vertex4 representing the next position.
	 */
	void setPosition(Vertex4 position);
	
	/**
	 * Obtain the where this Moveable object is located.
	 * @return a Vertex4 representing the current position.
	 */
	Vertex4 getPosition();
	
	/**
	 * Set the velocity of the moveable object.
	 * @param velocity A Vertex4 indicating the velocity.
	 */
	void setVelocity(Vertex4 velocity);
	
	/**
	 * Obtain the velocity of this Moveable object.
	 * @return A Vertex4 representing the velocity.
	 */
	Vertex4 getVelocity();
	
	/**
	 * Apply a force, during a time to this moveable object
	 * @param force A Vertex4 indicating the force.
	 * @param dt The time
	 */
	void applyForce(Vertex4 force, float dt);
	
	/**
	 * Make this object to do a step.
	 * @param dt The time.
	 */
	void applyStep(float dt);
}
