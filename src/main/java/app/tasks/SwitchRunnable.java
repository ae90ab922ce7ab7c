/*
 * Queues work that either scrolls a survey screen to a given view or forwards a ResultCallback to
 * a manager's request method. Kinds 9, 10, 13 and default reach the manager through the outer
 * object of the callback in target. Kinds 11 and 12 both call ConferenceSync.setUserAction with
 * the manager taken from their holder. The survey branch needs the activity's binding already set,
 * or it throws.
 */
package app.tasks;

import android.view.View;
import android.widget.ScrollView;

import pl.mkonferencja.optometria.databinding.ActivitySurveyBinding;

import account.AccountRepository;
import app.account.ResultCallback;

import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.manager.MyVotesCallback;
import pl.elnobex.mkonferencja.manager.ProfileManager;
import pl.elnobex.mkonferencja.manager.ContentManager;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.SessionResponseHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Runnable for many unrelated jobs. The kind value chooses the job and fixes the runtime types
 * expected in target and argument, so a mismatch fails with ClassCastException only when run.
 * Every kind outside 8 to 13 falls to the default branch.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Target comes first and argument second, the same order as DispatchRunnable's three-Object
     * constructor.
     */
    public SwitchRunnable(Object target, Object arg, int kind2) {
        this.kind = kind2;
        this.target = target;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                View view = (View) this.target;
                SurveyActivity surveyActivity = (SurveyActivity) this.argument;
                int state = SurveyActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(surveyActivity, "this$0");
                // The value of getTop is measured in the parent's coordinates, which match the
                // scroll offset only when that parent is the scroll view's content.
                int top = view.getTop();
                ActivitySurveyBinding activityAgendaMapsBinding = surveyActivity.binding;
                // With binding unset, Kotlin's uninitialized-property exception naming binding is
                // thrown, and the throw null after it is never reached.
                if (activityAgendaMapsBinding != null) {
                    ((ScrollView) activityAgendaMapsBinding.scrollView).smoothScrollTo(0, top);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 9: {
                ContentManager.RequestCallback callback = (ContentManager.RequestCallback) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                callback.outer.request(resultCallback);
                return;
            }
            case 10: {
                ConferenceSync.ParticipantsCallback callback2 = (ConferenceSync.ParticipantsCallback) this.target;
                ResultCallback resultCallback2 = (ResultCallback) this.argument;
                callback2.outer.fetchParticipantsIntegrated(resultCallback2);
                return;
            }
            case 11: {
                SessionResponseHandler handler = (SessionResponseHandler) this.target;
                ResultCallback resultCallback3 = (ResultCallback) this.argument;
                // Kinds 11 and 12 call the same static method and differ only in which holder type
                // supplies the manager.
                ConferenceSync.setUserAction(handler.manager, resultCallback3);
                return;
            }
            case 12: {
                MyVotesCallback votesCallback = (MyVotesCallback) this.target;
                ResultCallback resultCallback4 = (ResultCallback) this.argument;
                ConferenceSync.setUserAction(votesCallback.manager, resultCallback4);
                return;
            }
            case 13: {
                ProfileManager.RequestCallback callback5 = (ProfileManager.RequestCallback) this.target;
                ResultCallback resultCallback5 = (ResultCallback) this.argument;
                callback5.outer.request(resultCallback5);
                return;
            }
            // Every kind outside 8 to 13 ends here and needs an AccountRepository.ListCallback in
            // target.
            default: {
                AccountRepository.ListCallback callback6 = (AccountRepository.ListCallback) this.target;
                ResultCallback resultCallback6 = (ResultCallback) this.argument;
                callback6.outer.requestList(resultCallback6);
                return;
            }
        }
    }
}
