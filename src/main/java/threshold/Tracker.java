/*
 * Wraps a Controllable: if it is also Stoppable, the tracker keeps it, allocates an empty state
 * image, and immediately stops and then resets it.
 */
package threshold;

import boofcv.struct.image.GrayU8;

public final class Tracker {
    public Controllable.Stoppable listener;
    public GrayU8 buffer = new GrayU8(1, 1);
    public GrayU8 state;

    public Tracker(Controllable controllable) {
        // Otherwise listener and state stay null.
        if (controllable instanceof Controllable.Stoppable) {
            this.listener = (Controllable.Stoppable) controllable;
            this.state = new GrayU8();
            this.listener.stop();
            this.listener.reset();
        }
    }
}
