/*
 * Holds a comment prepared for display, with its text already styled as a SpannableString.
 */
package app.model;

import android.text.SpannableString;

public final class FormattedComment {

    public int id;
    public int createdAt;
    public UserProfile2 author;
    public SpannableString text;
    public int flags;
}
