package threshold;

import h3.l_2;

public final class Tracker {
    public Controllable.Stoppable listener;
    public l_2 buffer = new l_2(1, 1);
    public l_2 state;

    public Tracker(Controllable controllable) {
        // Only Stoppable controllables are kept. For any other kind, listener and state stay null.
        if (controllable instanceof Controllable.Stoppable) {
            this.listener = (Controllable.Stoppable) controllable;
            this.state = new l_2();
            // Stopped before being reset.
            this.listener.stop();
            this.listener.reset();
        }
    }
}
