package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DeleteClickListener implements View.OnClickListener {
    public final ChatAdapter.ChatMessageViewHolder holder;
    public final ChatAdapter adapter;
    public final fe.l_2 onDelete;

    @Override
    public final void onClick(View it) {
        RecyclerView.ViewHolder holder = this.holder;
        fe.l_2 onDelete = this.onDelete;
        ChatAdapter adapter = this.adapter;
        t2.a_2.q(holder, "this$0");
        t2.a_2.q(onDelete, "$onDelete");
        t2.a_2.q(adapter, "this$1");
        // -1 is RecyclerView.NO_POSITION, returned when the holder has no adapter position such as
        // after removal. Clicks at that point are ignored.
        if (holder.getBindingAdapterPosition() != -1) {
            // The item is looked up at click time rather than bind time, so it follows moves in
            // the list.
            Object obj = adapter.items.get(holder.getBindingAdapterPosition());
            t2.a_2.p(obj, "items[bindingAdapterPosition]");
            onDelete.e(obj);
        }
    }

    public DeleteClickListener(ChatAdapter.ChatMessageViewHolder holder, fe.l_2 onDelete, ChatAdapter adapter) {
        this.holder = holder;
        this.onDelete = onDelete;
        this.adapter = adapter;
    }
}
