/*
 * Builds a random height-map terrain on a grid and turns it into OpenGL vertex arrays. The
 * constructor or init() zeroes the height grid, adds fifteen Gaussian bumps with random centres
 * and radii, then precalculates positions, per-vertex colours, texture coordinates, normals and
 * triangle indices into buffers. getHeight and getNormal map world x and z in [-0.5, 0.5) back
 * onto the same grid. display draws the buffers with glDrawElements, textured when lighting is on
 * and coloured otherwise. Each init replaces the height array and all buffers together.
 */
package cat.urv.deim.miv;

import com.sun.opengl.util.BufferUtil;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

import javax.media.opengl.GL;

/**
 * Terrain generated randomly.
 */
class ProfeTerrain implements DeformableTerrain {
    /**
     * Number of grid samples along x (the w index) and z (the d index); init() always passes
     * these, giving a 100 by 100 grid.
     */
    public static final int MAX_WIDTH = 100;
    public static final int MAX_DEEP = 100;
    
    /**
     * Number of bumps added per init, and the exclusive upper bound of a bump's radius in grid
     * cells, as passed to Random.nextInt.
     */
    public static final int MAX_ROUGH = 15;
    public static final int MAX_RADIUS = 100;
    
    
    /**
     * Loaded on the first display call made with lighting enabled, then reused.
     */
    private Texture texture;
    
    /**
     * Heights indexed [w][d]; every row has the same length, and getDeep reads row 0.
     */
    private float[][] height;
    /**
     * Vertex i = w*deep + d occupies slots 3i to 3i+2 in verts, colors and normals, and slots 2i
     * to 2i+1 in texCoords.
     */
    private FloatBuffer verts;
    private FloatBuffer colors;
    private FloatBuffer texCoords;
    private FloatBuffer normals;
    /**
     * Three vertex indices per triangle, two triangles per grid cell.
     */
    private IntBuffer faces;
    
    
    public ProfeTerrain() {
        init(MAX_WIDTH, MAX_DEEP);
    }
    
    @Override
    public void init() {
        init(MAX_WIDTH, MAX_DEEP);
    }

    private void init(int width, int deep) {
        height = new float[width][];
        for (int i = 0; i < width; i++) {
            height[i] = new float[deep];
            for (int j = 0; j < deep; j++) {
                height[i][j] = 0;
            }
        }
    
        // An unseeded Random, so each init produces a different terrain.
        Random r = new Random();
        for (int x = 0; x < MAX_ROUGH; x++) {
            // Bumps add to one another, so overlapping ones stack.
            setRough(r.nextInt(width), r.nextInt(deep), r.nextInt(MAX_RADIUS));
        }
        precalculateInfo(width, deep);
    }
    
    private void setRough(int width, int deep, int radius) {
        // The window of cells around the centre, clamped to the grid; the loops below treat the
        // upper bounds as exclusive.
        int wmin = Math.max(width - radius, 0);
        int wmax = Math.min(width + radius, height.length-1);
        int dmin = Math.max(deep - radius, 0);
        int dmax = Math.min(deep + radius, height[0].length-1);
        
        for (int w = wmin; w < wmax; w++) {
            for (int d = dmin; d < dmax; d++) {
                // distance is 1 plus the distance to the centre measured in radii, so the added
                // height is 0.2·e^-(distance²): 0.2·e^-1 ≈ 0.074 at the centre, and about 0.0037
                // at one radius away, where distance is 2.
                double distance = 1 + Math.sqrt((width - w)*(width - w) + (deep - d)*(deep - d)) / radius;
                height[w][d] += 0.2f * Math.exp(-distance*distance);
            }
        }
    }
    
    private void precalculateInfo(int width, int deep) {
        verts = BufferUtil.newFloatBuffer(width*deep*3);
        texCoords = BufferUtil.newFloatBuffer(width*deep*2);
        colors = BufferUtil.newFloatBuffer(width*deep*3);
        normals = BufferUtil.newFloatBuffer(width*deep*3);
        faces = BufferUtil.newIntBuffer(6*(width-1)*(deep-1));
        // The grid diagonal, which scales each corner distance into [0, 1].
        final float MAX_DISTANCE = (float) Math.sqrt(width*width + deep*deep);
        final float[] redColor = {1.0f, 0.0f, 0.0f};
        final float[] greenColor = {0.0f, 1.0f, 0.0f};
        final float[] blueColor = {0.0f, 0.0f, 1.0f};
        final float[] yellowColor = {1.0f, 1.0f, 0.0f};
        
        int curVertex = 0;
        for(int w=0; w < width; w++) {
            for(int d=0; d < deep; d++) {
                // iw and id mirror w and d, so the four distances are measured from corners (0,0),
                // (width-1,0), (0,deep-1) and (width-1,deep-1), tied to red, green, blue and
                // yellow.
                int iw = width - 1 - w;
                int id = deep - 1 - d;
                float redDistance = (float)Math.sqrt(w*w + d*d) / MAX_DISTANCE;
                float greenDistance = (float)Math.sqrt(iw*iw + d*d) / MAX_DISTANCE;
                float blueDistance = (float)Math.sqrt(w*w + id*id) / MAX_DISTANCE;
                float yellowDistance = (float)Math.sqrt(iw*iw + id*id) / MAX_DISTANCE;
                
                for (int i = 0; i < 3; i++) {
                    // Each channel sums the corner colours weighted by the distance from their own
                    // corner, halves the sum and caps it at 1. At w=0, d=0 on the 100 grid the
                    // distances are 0, 0.70, 0.70 and 0.99, giving about (0.50, 0.85, 0.35).
                    float color = Math.min(1f,
                            (redColor[i] * redDistance +
                             greenColor[i] * greenDistance +
                             blueColor[i] * blueDistance +
                             yellowColor[i] * yellowDistance) / 2);
                    
                    colors.put(color);
                }
                // Set the vertex
                verts.put((float)w / width - 0.5f);
                // The x and z lines map indices to [-0.5, 0.5) in steps of 1/width and 1/deep,
                // while y is the raw accumulated height.
                verts.put(getHeight(w, d));
                verts.put((float)d / deep - 0.5f);
                
                // Texture coordinates span [0, 1) once over the grid.
                texCoords.put((float)w / width);
                texCoords.put((float)d / deep);

                // Compute the normals of the vertex
                if (w < width - 1 && d < deep - 1) {
                    // Tangents along w and d come from forward differences over a horizontal step
                    // of one unit; their normalised cross product is the vertex normal.
                    Vertex4 right = new Vertex4(1, getHeight(w+1,d) - getHeight(w,d), 0, 0).normalize();
                    Vertex4 inside = new Vertex4(0, getHeight(w,d+1) - getHeight(w,d), 1, 0).normalize();
                    Vertex4 normal = inside.cross3(right).normalize();
                    normals.put(normal.get(0));
                    normals.put(normal.get(1));
                    normals.put(normal.get(2));
                } else {
                    // The last row and column have no forward neighbour, so they get a straight-up
                    // normal.
                    normals.put(0);
                    normals.put(1);
                    normals.put(0);
                }
            
                // Compute the faces.
                if (w < width - 1 && d < deep - 1) {
                    // Splits cell (w,d) into two triangles; curVertex+1 is the next d, and on the
                    // square 100 by 100 grid init builds, curVertex+width is the same d in the
                    // next w.
                    faces.put(curVertex);
                    faces.put(curVertex+1);
                    faces.put(curVertex+width);
                    faces.put(curVertex+1);
                    faces.put(curVertex+1 + width);
                    faces.put(curVertex+width);
                }                
                // curVertex counts every vertex, including the last row and column that start no
                // cell, so it stays equal to w*deep + d.
                curVertex++;
            }    
        } /* for width */
        // Flipping sets each limit to what was written and rewinds the position to zero, so GL
        // reads the arrays from their first element.
        verts.flip();
        normals.flip();
        colors.flip();
        texCoords.flip();
        faces.flip();
    }
    
    
    //
    // Access to internal state
    //
    private float getWidth() {
        return height.length;
    }
    
    private float getDeep() {
        return height[0].length;
    }
    
    private float getHeight(int width, int deep) {
        return height[width][deep];
    }
    
    //
    // Access to the world like coordinates
    //
    @Override
    public float getHeight(float x, float z) {
        // The inverse of the vertex mapping: x = 0 gives 0.5*100 = 50, so w = 50, while x = 0.5
        // gives 100, which lies off the grid. The cast truncates and does no interpolation between
        // samples.
        int w = (int) ((x + 0.5f) * getWidth());
        int d = (int) ((z + 0.5f) * getDeep());
        
        if (w >= 0 && w < getWidth() && d >= 0 && d < getDeep()) {
            return getHeight(w, d);
        } else {
            // Outside the grid the terrain counts as flat at height 0.
            return 0;
        }
    }
    
    /**
     * The normal precalculated for the grid vertex that getHeight reads. Outside the grid the
     * terrain is flat, so the normal points straight up.
     */
    @Override
    public Vertex4 getNormal(float x, float z) {
        int w = (int) ((x + 0.5f) * getWidth());
        int d = (int) ((z + 0.5f) * getDeep());

        if (w >= 0 && w < getWidth() && d >= 0 && d < getDeep()) {
            // Uses the same w-major layout that precalculateInfo wrote: w = 1, d = 2 on the 100
            // grid reads slots 306 to 308.
            int i = 3 * (w * height[0].length + d);
            return new Vertex4(normals.get(i), normals.get(i+1), normals.get(i+2), 0);
        } else {
            return new Vertex4(0, 1, 0, 0);
        }
    }
    
    //
    // Graphic
    //
    @Override
    public void display(GL gl) {
        // If the light is enabled, then a texture is applied to the terrain, else
        // the colors are used.
        if (gl.glIsEnabled(GL.GL_LIGHTING)) {
            if (texture == null) {
                try {
                    // The texture is tried first as a classpath resource, then as terrain.png in
                    // the working directory; if both fail, both messages go into the GCException.
                    texture = TextureIO.newTexture(getClass().
                            getResourceAsStream("/terrain.png"), 
                            true, "png");
                } catch (IOException e) {
                    try {
                        texture = TextureIO.newTexture(new File("terrain.png"), true);
                    } catch (IOException e2) {
                        throw new GCException(
                                "Texture error: " + e.getMessage() + "@@" + e2.getMessage());
                    }
                }
            }
            // When lit, the texture takes the place of the colour array, and texCoords is read
            // from position 0 as set by the flip.
            texture.enable();
            texture.bind();
            gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
            
            gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
        } else {
            gl.glEnableClientState(GL.GL_COLOR_ARRAY);
            gl.glColorPointer(3, GL.GL_FLOAT, 0, colors);
        }
        
        gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL.GL_NORMAL_ARRAY);
        
        gl.glVertexPointer(3, GL.GL_FLOAT, 0, verts);
        gl.glNormalPointer(GL.GL_FLOAT, 0, normals);
        // faces.capacity() is the index count, 6*(width-1)*(deep-1) = 58806 for the 100 grid.
        gl.glDrawElements(GL.GL_TRIANGLES, faces.capacity(), GL.GL_UNSIGNED_INT, faces);

        gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
        
        // Lighting is queried again here, so this undoes whichever branch was chosen above.
        if (gl.glIsEnabled(GL.GL_LIGHTING)) {
            texture.disable();
            gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        } else {
            gl.glDisableClientState(GL.GL_COLOR_ARRAY);
        }
    }
}
