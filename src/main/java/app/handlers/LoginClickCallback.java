package app.handlers;

import app.dialog.ConstantsHolder;
import pl.elnobex.mkonferencja.activities.LoginActivity;

/**
 * Only holds the activity, position and text for a ConstantsHolder callback; it declares no
 * methods of its own.
 */
public final class LoginClickCallback implements ConstantsHolder.Listener {
    public final LoginActivity activity;
    public final int position;
    public final String text;
    /** The position read as the login type: 0 means the text is an e-mail address, else a phone number. */
    public final int loginType;
    /** The text read as the login value. */
    public final String value;

    public LoginClickCallback(LoginActivity activity, int position, String text) {
        this.activity = activity;
        this.position = position;
        this.text = text;
        this.loginType = position;
        this.value = text;
    }
}
