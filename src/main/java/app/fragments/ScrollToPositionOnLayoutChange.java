package app.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.ChatAdapter;

public final /* synthetic */ class ScrollToPositionOnLayoutChange implements View.OnLayoutChangeListener {
    public final /* synthetic */ ChatFragment fragment;

    public /* synthetic */ ScrollToPositionOnLayoutChange(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ChatFragment chatFragment = this.fragment;
        ChatFragment.Companion companion = ChatFragment.Companion;
        // Relayouts that keep the bottom edge in place do nothing.
        if (oldBottom != bottom) {
            LinearLayoutManager linearLayoutManager = chatFragment.layoutManager;
            if (linearLayoutManager != null) {
                ChatAdapter chatAdapter = chatFragment.adapter;
                // Passes the index of the last item, or -1 when the adapter is gone; with no layout manager
                // the call is skipped.
                linearLayoutManager.scrollToPosition(chatAdapter == null ? -1 : chatAdapter.getItemCount() - 1);
            }
        }
    }
}
