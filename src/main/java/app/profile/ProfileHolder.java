package app.profile;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.GalleryBinding;
import app.fragments.GalleryFragment;

/**
 * Posted work chosen by kind; target must have the type the kind's case casts it to.
 */
public final class ProfileHolder implements Runnable {
    public final int kind;
    public final Object target;

    public ProfileHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                // Switches the gallery's refresh indicator on; a missing binding does nothing.
                GalleryFragment galleryFragment = (GalleryFragment) target;
                GalleryBinding binding = galleryFragment.getBoundData();
                SwipeRefreshLayout refreshLayout = binding == null ? null : binding.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                return;
            }
        }
    }
}
