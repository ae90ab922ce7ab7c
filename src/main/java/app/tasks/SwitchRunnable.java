package app.tasks;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.widget.ScrollView;

import audio.AudioListener;
import pl.mkonferencja.optometria.databinding.ActivitySurveyBinding;
import decoder.DecoderStats;
import drm.DrmEventListener;
import loader.UriLoader;
import render.TextureSurfaceView;

import util.Platform;
import util.StateObserver;

import video.VideoListener;

import java.util.Objects;

import account.AccountRepository;
import app.account.ResultCallback;

import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.manager.MyVotesCallback;
import pl.elnobex.mkonferencja.manager.ProfileManager;
import pl.elnobex.mkonferencja.manager.ContentManager;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.SessionResponseHandler;

import lang.RuntimeChecks;

/**
 * One Runnable for many unrelated jobs. The kind value chooses the job and fixes the runtime types
 * expected in target and argument, so a mismatch fails with ClassCastException only when run.
 * Every kind outside 0 to 13 falls to the default branch.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, argument, kind.
     */
    public SwitchRunnable(Object target, Object arg, int kind2) {
        this.kind = kind2;
        this.target = target;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StrictModeRules.ViolationPolicy policy = (StrictModeRules.ViolationPolicy) this.target;
                PolicyViolation violation = (PolicyViolation) this.argument;
                RuntimeChecks.requireParameter(policy, "$policy");
                RuntimeChecks.requireParameter(violation, "$violation");
                policy.listener.onViolation();
                return;
            }
            case 1: {
                AudioListener.Dispatcher dispatcher = (AudioListener.Dispatcher) this.target;
                DecoderStats stats = (DecoderStats) this.argument;
                AudioListener listener = dispatcher.listener;
                int sdkInt = Platform.sdkInt;
                listener.onEnabled(stats);
                return;
            }
            case 2: {
                DrmEventListener.Dispatcher dispatcher = (DrmEventListener.Dispatcher) this.target;
                ((DrmEventListener) this.argument).onDrmEvent(dispatcher.windowIndex, dispatcher.periodId);
                return;
            }
            case 3:
                MediaDrmFactory.throwIfNotNull(this.target);
                throw null;
            case 4: {
                UriLoader.Request request = (UriLoader.Request) this.target;
                Uri uri = (Uri) this.argument;
                // The flag is cleared before load(uri) runs, so anything load reads sees the
                // request as not loading.
                request.loading = false;
                request.load(uri);
                return;
            }
            case 5: {
                StateObserver observer = (StateObserver) this.target;
                StateObserver.Listener listener = (StateObserver.Listener) this.argument;
                int state;
                // Only the read of the state happens under the lock. The listener runs outside it,
                // so it may call back into the observer, and the value it gets may already be out
                // of date.
                synchronized (observer.lock) {
                    state = observer.state;
                }
                listener.onStateChanged(state);
                return;
            }
            case 6: {
                VideoListener.Dispatcher dispatcher = (VideoListener.Dispatcher) this.target;
                DecoderStats stats = (DecoderStats) this.argument;
                Objects.requireNonNull(dispatcher);
                // waits for any update of the stats still in progress
                synchronized (stats) {
                }
                VideoListener listener = dispatcher.listener;
                int sdkInt = Platform.sdkInt;
                listener.onDisabled(stats);
                return;
            }
            case 7: {
                TextureSurfaceView view = (TextureSurfaceView) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                SurfaceTexture surfaceTexture2 = view.surfaceTexture;
                Surface surface = view.surface;
                // The new surface is published to the view and to every listener before the old
                // texture and surface are released, so no listener is left holding a released
                // surface. On the first call the old values are null and nothing is released.
                Surface surface2 = new Surface(surfaceTexture);
                view.surfaceTexture = surfaceTexture;
                view.surface = surface2;
                for (TextureSurfaceView.SurfaceListener listener : view.listeners) {
                    listener.onSurfaceChanged(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            }
            case 8: {
                View view = (View) this.target;
                SurveyActivity surveyActivity = (SurveyActivity) this.argument;
                int state = SurveyActivity.STATE_NONE;
                RuntimeChecks.requireParameter(view, "$view");
                RuntimeChecks.requireParameter(surveyActivity, "this$0");
                // The scroll target is the view's top inside its parent, with x fixed at 0. A null
                // binding throws instead of scrolling.
                int top = view.getTop();
                ActivitySurveyBinding activityAgendaMapsBinding = surveyActivity.binding;
                if (activityAgendaMapsBinding != null) {
                    ((ScrollView) activityAgendaMapsBinding.scrollView).smoothScrollTo(0, top);
                    return;
                } else {
                    RuntimeChecks.throwUninitialized("binding");
                    throw null;
                }
            }
            case 9: {
                ContentManager.RequestCallback callback = (ContentManager.RequestCallback) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                // Kinds 9 to 13 and the default branch only forward the result callback to the
                // outer object's request method.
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
            default: {
                AccountRepository.ListCallback callback6 = (AccountRepository.ListCallback) this.target;
                ResultCallback resultCallback6 = (ResultCallback) this.argument;
                callback6.outer.requestList(resultCallback6);
                return;
            }
        }
    }
}
