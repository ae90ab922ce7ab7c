/*
 * Layout listener for the chat screen that posts a deferred action bound to the chat fragment onto
 * the root view's message queue whenever the observed view's top edge moves.
 */
package app.fragments;

import android.view.View;

import app.base.BaseFragment;
import pl.mkonferencja.optometria.databinding.ChatBinding;
import app.player.bundle.DeferredAction;

public final /* synthetic */ class PostLayoutListener implements View.OnLayoutChangeListener {
    public final /* synthetic */ ChatFragment fragment;

    public /* synthetic */ PostLayoutListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BaseFragment chatFragment = this.fragment;
        ChatFragment.Companion companion = ChatFragment.Companion;
        // Changes to width, bottom or horizontal position alone are ignored; only a shift of the
        // top edge triggers the post.
        if (top != oldTop) {
            ChatBinding chatBinding = (ChatBinding) chatFragment.binding;
            View root = chatBinding == null ? null : chatBinding.root;
            if (root == null) {
                return;
            }
            root.post(new DeferredAction(chatFragment, 8));
        }
    }
}
