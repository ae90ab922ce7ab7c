/*
 * Defers a registerPushDevice call: the five strings and the callback are captured at construction
 * and passed unchanged, in the same order, to the registrar's outer manager when run.
 */
package app.account;

public final class SubmitTask implements Runnable {
    public final UserManager.PushRegistrar registrar;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final ResultCallback callback;

    /**
     * The strings map by position onto registerPushDevice's parameters, so swapping two at
     * construction changes what is sent.
     */
    public SubmitTask(UserManager.PushRegistrar registrar, String first, String second, String third, String fourth, String fifth, ResultCallback callback) {
        this.registrar = registrar;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.registrar.outer.registerPushDevice(this.first, this.second, this.third, this.fourth, this.fifth, this.callback);
    }
}
