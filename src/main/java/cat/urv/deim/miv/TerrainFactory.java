package cat.urv.deim.miv;

import java.util.Map;
import java.util.TreeMap;

/**
 * Generate a Terrain instance.
 */
public class TerrainFactory {
    private Map<String, Class<? extends Terrain>> terrain;
    
    /**
     * Constructor, registers the default terrain as "profe".
     */
    public TerrainFactory() {
        // TreeMap keeps names sorted. A null name throws NullPointerException, and re-adding a
        // name replaces its class.
        terrain = new TreeMap<String, Class<? extends Terrain>>();
        addTerrain("profe", ProfeTerrain.class);
    }
    

    /**
     * Add a new Terrain.
     * @param name The name used to look for the terrain.
     * @param klass The class associated.
     */
     public void addTerrain(String name, Class<? extends Terrain> klass) {
         terrain.put(name, klass);
     }
    
    /**
     * Create a new Terrain
     * @param name The name of the terrain.
     * @return The new Terrain instance.
     */
    public Terrain newInstance(String name) {
        try {
            // The class needs an accessible no-argument constructor. An unregistered name makes
            // get return null, giving a NullPointerException rather than GCException.
            return terrain.get(name).newInstance();
        } catch (IllegalAccessException e) {
            throw new GCException("No s'ha pogut accedir-hi a la class " + e.getMessage());
        } catch (InstantiationException e) {
            throw new GCException("No s'ha pogut crear la instancia" + e.getMessage());
        }
    }
}
