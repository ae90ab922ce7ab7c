package app.tasks;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import jobs.PendingTask;
import jobs.TaskRunner;

import player.ConcatTimeline;
import player.PlaybackTimeline;
import player.PlayerImpl;
import player.PlayerInternals;

import video.VideoListener;

import decoder.DecoderStats;
import events.Subscriber;
import source.SourceLoader;
import util.Checks;
import util.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import account.AccountRepository;
import app.account.ResultCallback;
import callbacks.RequestHandler;
import app.image.CrashReportHandler;
import scanner.CameraSource;

import pl.elnobex.mkonferencja.manager.ConferenceSync;

import lang.RuntimeChecks;

/**
 * Same pattern as SwitchRunnable: the kind value chooses the job and the types of target and
 * argument.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Unlike the other constructor, this one takes the argument first and a string target second.
     */
    public DispatchRunnable(Object arg, String target2, int kind2) {
        this.kind = kind2;
        this.argument = arg;
        this.target = target2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String fragmentName = (String) this.target;
                PolicyViolation violation = (PolicyViolation) this.argument;
                RuntimeChecks.requireParameter(violation, "$violation");
                Log.e("FragmentStrictMode", RuntimeChecks.concat("Policy violation with PENALTY_DEATH in ", fragmentName), violation);
                // The violation is logged and then thrown on whichever thread runs this task.
                throw violation;
            }
            case 1: {
                TaskRunner.Callback callback = ((PendingTask) this.argument).callback;
                new ArrayList(0);
                callback.onFinished();
                return;
            }
            case 2: {
                JobService jobService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int i = JobInfoSchedulerService.q_2;
                // Passing false tells the scheduler the job is finished and must not be
                // rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            case 3: {
                PlayerImpl player = (PlayerImpl) this.target;
                PlayerInternals.InfoUpdate update = (PlayerInternals.InfoUpdate) this.argument;
                // Each update acknowledges some pending operations. Its state is applied only when
                // the count reaches 0. For example, 3 pending minus 2 acks leaves 1, so only the
                // discontinuity and play-when-ready reasons are kept for later.
                int pending = player.pendingOperations - update.operationAcks;
                player.pendingOperations = pending;
                if (update.hasDiscontinuity) {
                    player.discontinuityReason = update.discontinuityReason;
                    player.hasPendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChange) {
                    player.playWhenReadyReason = update.playWhenReadyReason;
                }
                if (pending == 0) {
                    PlaybackTimeline timeline = update.state.timeline;
                    // When the timeline goes from non-empty to empty, the masking index is reset
                    // to -1 and the masking position to 0.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingIndex = -1;
                        player.maskingPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((ConcatTimeline) timeline).timelines);
                        // There must be exactly one child timeline per holder, matched by index.
                        Checks.check(timelines.size() == player.holders.size());
                        for (int i3 = 0; i3 < timelines.size(); i3++) {
                            ((PlayerImpl.Holder) player.holders.get(i3)).timeline = (PlaybackTimeline) timelines.get(i3);
                        }
                    }
                    // This value is Long.MIN_VALUE + 1. It stays in place when no position change
                    // is reported.
                    long positionMs = -9223372036854775807L;
                    boolean positionChanged = false;
                    if (player.hasPendingDiscontinuity) {
                        // A discontinuity counts as a position change when the period differs or
                        // the start position differs from the current position.
                        positionChanged = !update.state.periodId.equals(player.playbackState.periodId) || update.state.startPositionUs != player.playbackState.positionUs;
                        if (positionChanged) {
                            // With an empty timeline or an ad period, the start position is used
                            // without conversion through the timeline.
                            if (timeline.isEmpty() || update.state.periodId.isAd()) {
                                positionMs = update.state.startPositionUs;
                            } else {
                                positionMs = player.toWindowPositionMs(timeline, update.state.periodId, update.state.startPositionUs);
                            }
                        }
                    }
                    // The flag is cleared whether or not the position changed, so a later update
                    // does not report the same discontinuity again.
                    player.hasPendingDiscontinuity = false;
                    player.updateState(update.state, 1, player.playWhenReadyReason, false, positionChanged, player.discontinuityReason, positionMs, -1);
                    return;
                }
                return;
            }
            case 4: {
                Objects.requireNonNull((SourceLoader.Task) this.target);
                throw null;
            }
            case 5: {
                VideoListener.Dispatcher dispatcher = (VideoListener.Dispatcher) this.target;
                DecoderStats stats = (DecoderStats) this.argument;
                VideoListener listener = dispatcher.listener;
                int sdkInt = Platform.sdkInt;
                listener.onEnabled(stats);
                return;
            }
            case 6:
                ((Subscriber) ((Map.Entry) this.target).getKey()).onEvent();
                return;
            case 7: {
                CrashReportHandler crashReportHandler = (CrashReportHandler) this.argument;
                String toast = (String) this.target;
                RuntimeChecks.requireParameter(crashReportHandler, "this$0");
                RuntimeChecks.requireParameter(toast, "$toast");
                com.bumptech.glide.g_2.q((Context) crashReportHandler.context, toast);
                return;
            }
            case 8: {
                CameraSource cameraSource = (CameraSource) this.argument;
                String codeValue = (String) this.target;
                RuntimeChecks.requireParameter(cameraSource, "this$0");
                RuntimeChecks.requireParameter(codeValue, "$codeValue");
                cameraSource.codeListener.onCodeScanned(codeValue);
                return;
            }
            case 9: {
                ConferenceSync.WeatherCallback weatherCallback = (ConferenceSync.WeatherCallback) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                weatherCallback.outer.fetchWeather(resultCallback);
                return;
            }
            case 10: {
                ConferenceSync.PhotosCallback photosCallback = (ConferenceSync.PhotosCallback) this.target;
                ResultCallback resultCallback2 = (ResultCallback) this.argument;
                photosCallback.outer.fetchPhotos(resultCallback2);
                return;
            }
            case 11:
                ((ResultCallback) this.target).onSuccess(this.argument);
                return;
            case 12: {
                AccountRepository.DetailsCallback detailsCallback = (AccountRepository.DetailsCallback) this.target;
                ResultCallback resultCallback3 = (ResultCallback) this.argument;
                detailsCallback.outer.requestDetails(resultCallback3);
                return;
            }
            default: {
                RequestHandler.RequestCallback requestCallback = (RequestHandler.RequestCallback) this.target;
                ResultCallback resultCallback4 = (ResultCallback) this.argument;
                requestCallback.outer.request(resultCallback4);
                return;
            }
        }
    }
}
