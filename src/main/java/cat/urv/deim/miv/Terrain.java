package cat.urv.deim.miv;

import javax.media.opengl.GL;

/**
 * Terrain with an uneven surface.
 */
public interface Terrain {
    /**
     * Initialize the terrain.
     */
    void init();
    
    /**
     * Obtain the height of the terrain specified with the normalized x, z coordinates.
     * @param x The x normalized coordinate of the terrain.
     * @param z the z normalized coordinate of the terrain.
     * @return The height at that point.
     */
    float getHeight(float x, float z);
    
    /**
     * Draw the terrain in the specified graphical context.
     * @param gl The javax.media.opengl.GL graphical context used to draw the terrain.
     */
    void display(GL gl);
}
