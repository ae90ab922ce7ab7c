/*
 * Handles two kinds of list click, chosen by $r8$classId. Selector 0 toggles a workshop checkbox
 * on the payment screen and caps selections at 3. It keeps registeredCount, checkedItems, the
 * event flag and the checkbox in step, then recomputes the total price and dims conflicting agenda
 * views. Any other selector passes the stream at the clicked position to the onClick function.
 */
package app.handlers;

import android.view.View;
import android.widget.CheckBox;

import app.adapters.StreamAdapter;
import app.listeners.ActivityUtilsKt;
import app.model.Event;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.PaymentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WorkshopToggleListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                CheckBox checkBox = (CheckBox) this.f$0;
                PaymentActivity paymentActivity = (PaymentActivity) this.f$1;
                Event event = (Event) this.f$2;
                int i = PaymentActivity.ZERO;
                Intrinsics.checkNotNullParameter(paymentActivity, "this$0");
                Intrinsics.checkNotNullParameter(event, "$agendaItem");
                // The target state is the opposite of what the box currently shows, and the box
                // itself is set to it further down.
                boolean checked = !checkBox.isChecked();
                if (checked) {
                    int newCount = paymentActivity.registeredCount + 1;
                    // With 3 already registered, a fourth attempt gives newCount 4: the box stays
                    // unchecked, a snackbar explains the limit, and registeredCount remains 3.
                    if (newCount > 3) {
                        checked = false;
                        String string = paymentActivity.getString(R.string.error_workshops_limit);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_workshops_limit)");
                        ActivityUtilsKt.showSnackbarOnContent(paymentActivity, string);
                    } else {
                        paymentActivity.registeredCount = newCount;
                    }
                } else {
                    paymentActivity.registeredCount--;
                }
                // checkedItems is keyed by event id: a checked workshop is stored as true, and an
                // unchecked one is removed.
                if (checked) {
                    paymentActivity.checkedItems.put(event.id, true);
                } else {
                    paymentActivity.checkedItems.delete(event.id);
                }
                checkBox.setChecked(checked);
                // The event's isCancelled flag mirrors the checked state. It is set before the
                // total and the dimming are recomputed, so both read the new state.
                event.isCancelled = checked;
                paymentActivity.updateTotalPrice();
                paymentActivity.dimConflictingAgendaViews();
                return;
            default:
                StreamAdapter.StreamViewHolder streamViewHolder = (StreamAdapter.StreamViewHolder) this.f$0;
                kotlin.jvm.functions.Function1 onClickAction = (kotlin.jvm.functions.Function1) this.f$1;
                StreamAdapter streamAdapter = (StreamAdapter) this.f$2;
                Intrinsics.checkNotNullParameter(streamViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(onClickAction, "$onClick");
                Intrinsics.checkNotNullParameter(streamAdapter, "this$1");
                // -1 means the holder has no adapter position, so the click is ignored.
                if (streamViewHolder.getBindingAdapterPosition() != -1) {
                    onClickAction.invoke(streamAdapter.streams.get(streamViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
        }
    }

    /**
     * The int selects the branch: 0 expects a CheckBox, a PaymentActivity and an Event, and other
     * values expect a stream holder, a Function1 and a StreamAdapter.
     */
    public /* synthetic */ WorkshopToggleListener(Object obj, Object obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }
}
