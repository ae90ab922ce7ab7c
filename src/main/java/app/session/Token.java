package app.session;

/**
 * The signed-in user's token pair, as returned by login_check and token/refresh.
 */
public final class Token {
    /** Access token, sent as "Authorization: Bearer ..." on every request. */
    public String holder;
    /** Refresh token, posted to token/refresh when the access token has expired. */
    public String output;
}
