/*
 * Routes a click on a wall row to the WallItemListener as either an item selection or an image
 * click, picked by the action code fixed at construction.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSelectClickListener implements View.OnClickListener {
    // Selects which listener callback a click triggers
    public final int action;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener clickListener;

    public ItemSelectClickListener(WallAdapter.WallViewHolder holder, WallAdapter.WallItemListener clickListener, int action) {
        this.action = action;
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        // Both branches pass the holder's image view and its binding adapter position; action 0
        // calls onItemSelect and any other value calls onImageClick.
        switch (action) {
            case 0: {
                WallAdapter.WallViewHolder viewHolder = holder;
                WallAdapter.WallItemListener listener = clickListener;
                // A holder without a binding adapter position is not tied to a current item, so
                // the click is dropped.
                if (viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelect(viewHolder.imageView, viewHolder.getBindingAdapterPosition());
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
