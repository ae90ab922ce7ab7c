/*
 * Stateless click listener whose handler only touches ChatFragment's companion, so a click changes
 * nothing; the single INSTANCE can serve every view.
 */
package app.fragments;

import android.view.View;

public final /* synthetic */ class EmptyClickListener implements View.OnClickListener {
    public static final /* synthetic */ EmptyClickListener INSTANCE = new EmptyClickListener();

    public /* synthetic */ EmptyClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment.Companion companion = ChatFragment.Companion;
    }
}
