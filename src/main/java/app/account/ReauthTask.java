/*
 * Defers a checkSecurityCode call: the two strings and callback are stored at construction and
 * passed unchanged to the checker's outer manager when run.
 */
package app.account;

public final class ReauthTask implements Runnable {
    public final UserManager.SecurityCodeChecker checker;
    public final String first;
    public final String second;
    public final ResultCallback callback;

    public ReauthTask(UserManager.SecurityCodeChecker checker, String first, String second, ResultCallback callback) {
        this.checker = checker;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.checker.outer.checkSecurityCode(this.first, this.second, this.callback);
    }
}
