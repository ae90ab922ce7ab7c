/*
 * Provides two click actions for the agenda detail screen, chosen by $r8$classId. Selector 0 opens
 * AskQuestionDialog with a Callback bound to the activity and the value 9. Any other selector
 * requires a logged-in user. If the agenda item's priceCents is above 1, it shows a
 * NumberInputDialog whose maximum is that price and whose result goes to an ActionListener bound
 * to the event id. Otherwise it shows a sign-in message dialog that is given a RateAgendaAction
 * for the event.
 */
package app.handlers;

import android.view.View;

import app.account.UserManager;
import app.actions.ActionListener;
import app.callbacks.Callback;
import app.dialog.AskQuestionDialog;
import app.dialog.NumberInputDialog;
import app.listeners.ActivityUtilsKt;
import app.model.Event;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AgendaDetailListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ AgendaDetailActivity f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                AgendaDetailActivity agendaDetailActivity = this.f$0;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(agendaDetailActivity, "this$0");
                Callback callback = new Callback(agendaDetailActivity, 9);
                AskQuestionDialog askQuestionDialog = new AskQuestionDialog();
                askQuestionDialog.listener = callback;
                askQuestionDialog.show(agendaDetailActivity.getSupportFragmentManager(), "AskQuestionDialog");
                return;
            default:
                AgendaDetailActivity activity = this.f$0;
                AgendaDetailActivity.Companion detailCompanion = AgendaDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserManager userManager = new UserManager(activity.getApplicationContext());
                int price = 0;
                // A user who is not logged in only sees a snackbar, and no dialog is shown.
                if (!userManager.isLoggedIn()) {
                    String string = activity.getString(R.string.alert_chat_must_be_login);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.alert_chat_must_be_login)");
                    ActivityUtilsKt.showSnackbar(activity, string);
                    return;
                }
                Event event = activity.agendaItem;
                if (event != null) {
                    price = event.priceCents;
                }
                // A missing agenda item or a priceCents of 0 or 1 goes to the message dialog
                // below; a price of 500 opens the number dialog with maxValue 500.
                if (price > 1) {
                    Intrinsics.checkNotNull(event);
                    int eventId = event.id;
                    Event currentEvent = activity.agendaItem;
                    Intrinsics.checkNotNull(currentEvent);
                    int maxValue = currentEvent.priceCents;
                    // The selector 2 and the event id tell ActionListener what to do with the
                    // entered number.
                    ActionListener actionListener = new ActionListener(activity, eventId, 2);
                    NumberInputDialog numberInputDialog = new NumberInputDialog();
                    numberInputDialog.listener = actionListener;
                    numberInputDialog.maxValue = maxValue;
                    numberInputDialog.show(activity.getSupportFragmentManager(), "Dialog");
                    return;
                }
                int rateId = 0;
                // Falls back to id 0 when the activity has no agenda item.
                if (event != null) {
                    rateId = event.id;
                }
                // Shows no title, a cancel button and a sign-in button, and attaches
                // RateAgendaAction to the dialog.
                ActivityUtilsKt.showMessageDialog(activity, null, activity.getString(R.string.alert_sing_in_activity), activity.getString(R.string.cancel), activity.getString(R.string.sign_in), new RateAgendaAction(activity, rateId));
                return;
        }
    }

    /**
     * The int selects the onClick branch, and both branches act on the given activity.
     */
    public /* synthetic */ AgendaDetailListener(AgendaDetailActivity agendaDetailActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = agendaDetailActivity;
    }
}
