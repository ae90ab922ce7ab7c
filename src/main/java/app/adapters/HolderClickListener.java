/*
 * Routes a click on a wall row to the WallItemListener, choosing the callback by the action code
 * fixed at construction.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderClickListener implements View.OnClickListener {
    // Selects which listener callback a click triggers
    public final int action;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener clickListener;

    public HolderClickListener(WallAdapter.WallViewHolder holder, WallAdapter.WallItemListener clickListener, int action) {
        this.action = action;
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 reports a like click with the adapter position; every other value reports an
        // image click with the holder's image view.
        switch (action) {
            case 0: {
                RecyclerView.ViewHolder viewHolder = holder;
                WallAdapter.WallItemListener listener = clickListener;
                // NO_POSITION means the holder is not bound to a current item, for example while
                // it is being removed, so the click is dropped.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onLikeClick(viewHolder.getAdapterPosition());
                }
                break;
            }
            default: {
                WallAdapter.WallViewHolder viewHolder = holder;
                WallAdapter.WallItemListener listener = clickListener;
                if (viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onImageClick(viewHolder.imageView, viewHolder.getBindingAdapterPosition());
                }
                break;
            }
        }
    }
}
