/*
 * Callback that receives a FrameEvent carrying the Graphics for painting a frame.
 */
package cat.urv.deim.miv.event;

import java.util.EventListener;

public interface FrameListener extends EventListener {

    public void framePaint(FrameEvent ev);
}
