package account;

import app.account.UserManager;

import okhttp3.Callback;

/**
 * The account requests under the names the retry tasks use: the repository is app.account.UserManager.
 * Each holder is the response callback of one UserManager request; a retry sends that request again
 * through outer.
 */
public final class AccountRepository {
    private AccountRepository() {
    }

    /** Response callback of the user details request (UserManager.requestDetails); DispatchRunnable kind 12. */
    public abstract static class DetailsCallback implements Callback {
        public final UserManager outer;

        protected DetailsCallback(UserManager outer) {
            this.outer = outer;
        }
    }

    /** Response callback of the user-with-tags request (UserManager.requestList); SwitchRunnable's default kind. */
    public abstract static class ListCallback implements Callback {
        public final UserManager outer;

        protected ListCallback(UserManager outer) {
            this.outer = outer;
        }
    }
}
