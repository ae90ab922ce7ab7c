/*
 * Groups the Stoppable contract for something that can be stopped, asked whether it still runs,
 * and reset.
 */
package threshold;

public interface Controllable {
    interface Stoppable {
        void stop();

        boolean isRunning();

        void reset();
    }

}
