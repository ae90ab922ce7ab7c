package app.meeting;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.ChatRoomsFragment;
import app.fragments.ContactFragment;
import app.fragments.GalleryFragment;
import app.fragments.NewsFragment;
import app.fragments.ObservingFragment;
import app.fragments.StreamsFragment;
import app.fragments.WallFragment;
import app.meeting2.MeetingsFragment;

import deferred.ListenerRegistry;
import deferred.NoOpRegistry;
import deferred.RegistryListener;

import encoding.PayloadEncoding;

import events.ChangeEvent;

import executors.SharedExecutors;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import listeners.ListenerGroup;

import persistence.EventDatabase;
import persistence.HealthMetricsStore;

import pl.elnobex.mkonferencja.meeting.MeetingActivity;

import playback.PlaybackController;
import playback.PlaybackUpdate;

import proxy.ProxyRegistry;

import scheduling.SchedulingInitializer;

import seeking.SeekSource;
import seeking.Seeker;

import sync.LockGuard;

import tasks.TaskContinuation;
import tasks.TaskResult;

import transport.DeliveryContext;

// Shared callback object; kind selects the behaviour applied to target.
public final class CallbackDispatcher implements NestedScrollView.OnScrollChangeListener, LockGuard.Block,
        EventDatabase.CursorFunction, ListenerGroup.Event, Seeker.PositionMapper, ListenerRegistry, TaskContinuation,
        Observer, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    /**
     * Only onActivityResult, onRefresh and call branch on kind. Every other method casts target
     * directly.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Popup popup = (Popup) this.target;
        View popupView = popup.popupView;
        // The popup moves against the scroll delta so it stays put relative to the content.
        // Example: oldScrollY 100 and scrollY 120 lower translationY by 20.
        popupView.setTranslationY(popupView.getTranslationY() - (scrollY - oldScrollY));
        View popupView2 = popup.popupView;
        popupView2.setTranslationX(popupView2.getTranslationX() - (scrollX - oldScrollX));
    }

    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = EventDatabase.DEFAULT_ENCODING;
        // Rows are grouped by the id in column 0, and each id gets a set built from columns 1 and
        // 2. An empty cursor leaves the map unchanged. The result is written into target, and the
        // method always returns null.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(id));
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(id), set);
            }
            set.add(new EventDatabase.KeyValue(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 17: {
                MeetingActivity meetingActivity = (MeetingActivity) this.target;
                ActivityResult result = (ActivityResult) obj;
                int position = MeetingActivity.NO_POSITION;
                // -1 is Activity.RESULT_OK. A cancelled result or missing data leaves the time
                // range as it was. A missing extra reads as 0.
                if (result.q == -1) {
                    Intent data = result.r;
                    if (data != null) {
                        int timestampFrom = data.getIntExtra("timestampFrom", 0);
                        Intent data2 = result.r;
                        meetingActivity.setTimeRange(timestampFrom, data2.getIntExtra("timestampTo", 0));
                    }
                }
                return;
            }
            // Every kind other than 17 treats target as a MeetingsFragment.
            default: {
                MeetingsFragment meetingsFragment = (MeetingsFragment) this.target;
                ActivityResult result = (ActivityResult) obj;
                MeetingsFragment.Companion companion = MeetingsFragment.Companion;
                if (result.q == -1) {
                    meetingsFragment.refreshMeetings();
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        ObservingFragment observingFragment = (ObservingFragment) this.target;
        ChangeEvent event = (ChangeEvent) obj;
        ObservingFragment.Companion companion = ObservingFragment.Companion;
        observingFragment.reload();
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 11: {
                ContactFragment contactFragment = (ContactFragment) this.target;
                ContactFragment.Companion companion = ContactFragment.Companion;
                contactFragment.fetchContacts();
                return;
            }
            case 12: {
                GalleryFragment galleryFragment = (GalleryFragment) this.target;
                GalleryFragment.Companion companion = GalleryFragment.Companion;
                galleryFragment.loadRemoteData();
                return;
            }
            case 13: {
                NewsFragment newsFragment = (NewsFragment) this.target;
                NewsFragment.Companion companion = NewsFragment.Companion;
                newsFragment.fetchNews();
                return;
            }
            case 14: {
                StreamsFragment streamsFragment = (StreamsFragment) this.target;
                StreamsFragment.Companion companion = StreamsFragment.Companion;
                streamsFragment.fetchStreams();
                return;
            }
            case 15: {
                WallFragment wallFragment = (WallFragment) this.target;
                WallFragment.Companion companion = WallFragment.Companion;
                wallFragment.refreshWall();
                return;
            }
            // Kinds 11 to 15 select specific fragments. Every other kind assumes a
            // ChatRoomsFragment, so a mismatched target throws ClassCastException.
            default: {
                ChatRoomsFragment chatRoomsFragment = (ChatRoomsFragment) this.target;
                ChatRoomsFragment.Companion companion = ChatRoomsFragment.Companion;
                chatRoomsFragment.refreshChats();
                return;
            }
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 3:
                return ((HealthMetricsStore) this.target).loadMetrics();
            // Every kind other than 3 goes here and schedules each active delivery context with
            // the value 1.
            default: {
                SchedulingInitializer initializer = (SchedulingInitializer) this.target;
                for (DeliveryContext deliveryContext : initializer.store.activeContexts()) {
                    initializer.scheduler.schedule(deliveryContext, 1);
                }
                return null;
            }
        }
    }

    @Override
    public final void register(RegistryListener listener) {
        ProxyRegistry registry = (ProxyRegistry) this.target;
        synchronized (registry) {
            // The check and the registration run under the registry's lock, so both see the same
            // delegate. While the delegate is a NoOpRegistry, the listener is also recorded in
            // pending.
            if (registry.delegate instanceof NoOpRegistry) {
                registry.pending.add(listener);
            }
            registry.delegate.register(listener);
        }
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final long map(long position) {
        return ((SeekSource) this.target).toPosition(position);
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackUpdate update = (PlaybackUpdate) this.target;
        ((PlaybackController.Listener) obj).onUpdate(update);
    }

    @Override
    public final Object then(TaskResult task) {
        CountDownLatch latch = (CountDownLatch) this.target;
        ExecutorService executor = SharedExecutors.executor;
        // The countdown runs whatever the task's outcome, so waiters are released on failure too.
        latch.countDown();
        return null;
    }
}
