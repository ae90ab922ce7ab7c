/*
 * One callback class handles scroll, LiveData, pull-to-refresh and activity-result events across
 * meeting and content screens. Each callback forwards to a single action on its target: moving a
 * popup with scrolling, reloading data, refreshing a list or applying a picked time range. The
 * target passed to the constructor must be the screen type that the invoked callback and kind
 * expect, or the cast throws ClassCastException.
 */
package app.meeting;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.fragments.ChatRoomsFragment;
import app.fragments.ContactFragment;
import app.fragments.GalleryFragment;
import app.fragments.NewsFragment;
import app.fragments.StreamsFragment;
import app.fragments.WallFragment;
import app.meeting2.MeetingsFragment;

import pl.elnobex.mkonferencja.meeting.MeetingActivity;

// Shared callback object; kind selects the behaviour applied to target.
public final class CallbackDispatcher implements NestedScrollView.OnScrollChangeListener,
        Observer, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    /**
     * Only onActivityResult and onRefresh branch on kind. Every other method casts target
     * directly.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The popup moves by the opposite of the scroll delta so that it follows the content:
        // scrolling from y 100 to 120 lowers its translationY by 20, and horizontal scrolling
        // works the same way.
        Popup popup = (Popup) this.target;
        View popupView = popup.popupView;
        popupView.setTranslationY(popupView.getTranslationY() - (scrollY - oldScrollY));
        View popupView2 = popup.popupView;
        popupView2.setTranslationX(popupView2.getTranslationX() - (scrollX - oldScrollX));
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        switch (this.kind) {
            // Kind 17 applies a time range picked in another activity. Any other kind treats the
            // target as a MeetingsFragment, which reloads its meetings on an OK result.
            case 17: {
                MeetingActivity meetingActivity = (MeetingActivity) this.target;
                ActivityResult result = (ActivityResult) obj;
                int position = MeetingActivity.NO_POSITION;
                // -1 is Activity.RESULT_OK. A cancelled result, or one without data, leaves the
                // meeting view unchanged, and a missing extra reads as 0.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (data != null) {
                        int timestampFrom = data.getIntExtra("timestampFrom", 0);
                        Intent data2 = result.getData();
                        meetingActivity.showTimeRange(timestampFrom, data2.getIntExtra("timestampTo", 0));
                    }
                }
                return;
            }
            default: {
                MeetingsFragment meetingsFragment = (MeetingsFragment) this.target;
                ActivityResult result = (ActivityResult) obj;
                MeetingsFragment.Companion companion = MeetingsFragment.Companion;
                if (result.getResultCode() == -1) {
                    meetingsFragment.refreshMeetings();
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value is ignored; any change simply makes the fragment reload through
        // loadData.
        BaseFragment observingFragment = (BaseFragment) this.target;
        observingFragment.loadData();
    }

    @Override
    public final void onRefresh() {
        // Kinds 11 to 15 select the contact, gallery, news, streams and wall fragments. Every
        // other kind is treated as a ChatRoomsFragment, so a mismatched kind shows up as a
        // ClassCastException here.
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
            default: {
                ChatRoomsFragment chatRoomsFragment = (ChatRoomsFragment) this.target;
                ChatRoomsFragment.Companion companion = ChatRoomsFragment.Companion;
                chatRoomsFragment.refreshChats();
                return;
            }
        }
    }

    /**
     * Nothing here ties kind to the type of target; the pairing is checked only by the casts when
     * a callback fires.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
