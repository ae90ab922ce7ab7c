/*
 * Routes a click on a wall row to the WallItemListener, choosing between the action and the
 * options callback by the action code fixed at construction.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemActionClickListener implements View.OnClickListener {
    // Selects which listener callback a click triggers
    public final int action;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener clickListener;

    public ItemActionClickListener(WallAdapter.WallViewHolder holder, WallAdapter.WallItemListener clickListener, int action) {
        this.action = action;
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 calls onActionClick with the position only; any other value calls
        // onOptionsClick, which also receives the clicked view.
        switch (action) {
            case 0: {
                RecyclerView.ViewHolder viewHolder = holder;
                WallAdapter.WallItemListener listener = clickListener;
                // Clicks on a holder with no binding adapter position, such as one being removed,
                // are ignored.
                if (viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onActionClick(viewHolder.getBindingAdapterPosition());
                }
                break;
            }
            default: {
                RecyclerView.ViewHolder viewHolder = holder;
                WallAdapter.WallItemListener listener = clickListener;
                if (viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onOptionsClick(v, viewHolder.getBindingAdapterPosition());
                }
                break;
            }
        }
    }
}
