/*
 * Event passed to frame listeners, with the GCPanel that raised it as source and the Graphics to
 * paint into.
 */
package cat.urv.deim.miv.event;

import cat.urv.deim.miv.GCPanel;

import java.awt.Graphics;
import java.util.EventObject;

public class FrameEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private Graphics graphics;
    
    public FrameEvent(GCPanel source, Graphics graphics) {
        super(source);
        this.graphics = graphics;
    }

    public Graphics getGraphics() {
        return graphics;
    }
}
