/*
 * Click handler for a chat message row that hands the row's current item to an onDelete callback.
 */
package app.adapters;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DeleteClickListener implements View.OnClickListener {
    public final ChatAdapter.ChatMessageViewHolder holder;
    public final ChatAdapter adapter;
    public final kotlin.jvm.functions.Function1 onDelete;

    @Override
    public final void onClick(View it) {
        RecyclerView.ViewHolder holder = this.holder;
        kotlin.jvm.functions.Function1 onDelete = this.onDelete;
        ChatAdapter adapter = this.adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onDelete, "$onDelete");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
        // The position is read at click time, not bind time, so a row that has moved since binding
        // reports the item it now shows. -1 (RecyclerView.NO_POSITION) means the holder is no
        // longer bound, and the click is dropped.
        if (holder.getBindingAdapterPosition() != -1) {
            Object obj = adapter.getItems().get(holder.getBindingAdapterPosition());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "items[bindingAdapterPosition]");
            onDelete.invoke(obj);
        }
    }

    public DeleteClickListener(ChatAdapter.ChatMessageViewHolder holder, kotlin.jvm.functions.Function1 onDelete, ChatAdapter adapter) {
        this.holder = holder;
        this.onDelete = onDelete;
        this.adapter = adapter;
    }
}
