/*
 * Routes Android UI callbacks to app screens. One adapter class implements activity-result,
 * swipe-refresh, LiveData observer, tab-configuration and rich-content callbacks. Each method
 * casts target to the screen type that kind selects, then forwards the event to it. A kind paired
 * with a target of another type fails with a ClassCastException on the first callback. Only
 * onActivityResult, onRefresh and onConfigureTab read kind; onChanged and onContentReceived always
 * treat target as one fixed type.
 */
package app.player.bundle;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import pl.mkonferencja.optometria.databinding.ActivitySplashBinding;
import pl.mkonferencja.optometria.databinding.MatchingBinding;
import app.fragments.ActivitiesFragment;
import app.fragments.AgendaFragment;
import app.fragments.ChatFragment;
import app.fragments.ChatImageLoader;
import app.fragments.GroupRankingFragment;
import app.fragments.MatchingFragment;
import app.fragments.PhotoBoothFragment;
import app.fragments.SpeakersListFragment;
import app.fragments.WallFragment;
import app.model.ConferenceGroup;
import app.model.UserProfile2;
import app.model.UserProfile;

import app.base.BaseFragment;
import kotlin.collections.CollectionsKt;
import app.nav.AppHelpers;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import notifications.RefreshNotifier;
import kotlin.jvm.internal.Intrinsics;
import app.meeting2.LoadParticipantCoroutineKt;
import text.StringUtils;
import app.listeners.ActivityUtilsKt;
import app.account.UserManager;
import app.util.AppUtils;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.meeting.MeetingActivity;
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity;
import pl.elnobex.mkonferencja.view.RichEditText;

public final class CallbackAdapter implements
        TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<ActivityResult>,
        SwipeRefreshLayout.OnRefreshListener, Observer, RichEditText.ContentListener {
    /**
     * Screen that receives the forwarded callback; the class it must have depends on kind.
     */
    public final Object target;
    /**
     * Selects the branch in each switch, and any value without its own case falls to default, so a
     * kind other than 9, 14 or 17 makes onActivityResult treat target as a MeetingActivity.
     */
    public final int kind;

    public CallbackAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(final ActivityResult o) {
        // Only the photo branch assigns this stream; it is declared at method level so that
        // branch's finally block can close it.
        OutputStream outputStream = null;
        switch (kind) {
            case 9: {
                final SplashActivity splashActivity = (SplashActivity) target;
                final ActivityResult result = (ActivityResult) o;
                // -1 is Activity.RESULT_OK; a cancelled or any other result leaves the splash
                // screen unchanged.
                if (result.getResultCode() == -1) {
                    final Intent data = result.getData();
                    String stringExtra;
                    // A missing result intent and a missing "code" extra both give a null code.
                    if (data == null) {
                        stringExtra = null;
                    } else {
                        stringExtra = data.getStringExtra("code");
                    }
                    // Links and codes longer than 8 characters are rejected
                    if ((stringExtra == null || !StringUtils.startsWith(stringExtra, "http"))
                            && (stringExtra != null ? stringExtra.length() : 0) <= 8) {
                        // Reached only for a null code, or for one that does not start with "http"
                        // and has at most 8 characters, with null counted as length 0; for example
                        // "AB-12 cd" passes and "http12" goes to the error snackbar.
                        final ActivitySplashBinding binding = splashActivity.binding;
                        // If the binding has not been set,
                        // throwUninitializedPropertyAccessException throws, so the following throw
                        // null never runs.
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        final TextView codeText = binding.codeText;
                        String code;
                        if (stringExtra == null) {
                            code = null;
                        } else {
                            // Every character outside ASCII letters and digits is removed, so
                            // "AB-12 cd" becomes "AB12cd"; a null code gives the text view null.
                            final Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                            code = pattern.matcher(stringExtra).replaceAll("");
                        }
                        codeText.setText(code);
                        // The binding is checked again in the same way, and the code is sent from
                        // the text view's current text, which is the cleaned code.
                        final ActivitySplashBinding binding2 = splashActivity.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        splashActivity.sendCode(AppUtils.getTextOrEmpty(binding2.codeText));
                    } else {
                        // A rejected code only shows the error snackbar and is not written into
                        // the code field.
                        final String string = splashActivity.getString(R.string.error_incorrect_code);
                        ActivityUtilsKt.showSnackbar(splashActivity, string);
                    }
                }
                return;
            }
            case 14: {
                final PhotoBoothFragment photoBoothFragment = (PhotoBoothFragment) target;
                final ActivityResult result = (ActivityResult) o;
                // The result intent's data Uri is the destination that the fragment's current
                // photo is written to.
                if (result.getResultCode() == -1) {
                    final Intent intent = result.getData();
                    if (intent != null) {
                        final Uri data = intent.getData();
                        if (data != null) {
                            try {
                                final Context context = photoBoothFragment.getContext();
                                // With no context or no content resolver the stream stays null and
                                // nothing is written, with no message shown.
                                if (context != null) {
                                    final ContentResolver contentResolver = context.getContentResolver();
                                    if (contentResolver != null) {
                                        outputStream = contentResolver.openOutputStream(data);
                                    }
                                }
                                if (outputStream != null) {
                                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    final Bitmap photoBitmap = photoBoothFragment.getPhotoBitmap();
                                    // Throws if the fragment has no photo bitmap, and that
                                    // NullPointerException is not caught by the IOException
                                    // handler below.
                                    Intrinsics.checkNotNull(photoBitmap);
                                    // The whole bitmap is first compressed to JPEG at quality 90
                                    // in memory, then written to the destination in one call.
                                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                                    outputStream.write(byteArrayOutputStream.toByteArray());
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                // Write failures are only logged, so the user gets no feedback.
                                e.printStackTrace();
                            } finally {
                                // Closes the stream again on every path, including after an
                                // IOException from write or from the first close; a failure of
                                // this close is ignored.
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 17: {
                // Cast to WallFragment, but reloaded through the BaseFragment method.
                final BaseFragment baseFragment = (WallFragment) target;
                final ActivityResult result = (ActivityResult) o;
                // Reloads the wall only when the launched screen returned RESULT_OK.
                if (result.getResultCode() == -1) {
                    baseFragment.loadData();
                }
                return;
            }
            // Any kind without its own case lands here, so target must then be a MeetingActivity.
            default: {
                final MeetingActivity meetingActivity = (MeetingActivity) target;
                final ActivityResult result = (ActivityResult) o;
                if (result.getResultCode() == -1) {
                    final Intent data = result.getData();
                    if (data != null) {
                        final Serializable extra = data.getSerializableExtra("participant");
                        UserProfile2 participant;
                        // An extra of another type, or no extra, yields null, and that null is
                        // still stored on the activity and passed to the loader.
                        if (extra instanceof UserProfile2) {
                            participant = (UserProfile2) extra;
                        } else {
                            participant = null;
                        }
                        meetingActivity.participant = participant;
                        final UserProfile2 loadedParticipant = participant;
                        // Loading runs as a coroutine in the activity's lifecycle scope, so it is
                        // cancelled when the activity is destroyed. The lambda captures the final
                        // local copy of the participant.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(meetingActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (scope, continuation) -> LoadParticipantCoroutineKt.loadParticipantCoroutine(meetingActivity, loadedParticipant, continuation));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(final Object o) {
        // kind is ignored here: every observed value is treated as a refresh signal for an
        // AgendaFragment.
        final BaseFragment baseFragment = (AgendaFragment) target;
        final Boolean value = (Boolean) o;
        // areEqual is null-safe, so null and false values do nothing.
        if (Intrinsics.areEqual(value, Boolean.TRUE)) {
            baseFragment.loadData();
            // Clears the shared flag after reloading, marking the refresh request as handled.
            RefreshNotifier.Companion.getInstance().setRefreshNeeded(Boolean.FALSE);
        }
    }

    @Override
    public final void onRefresh() {
        // Each case drives one screen's pull-to-refresh; kinds other than 10, 13 and 15 go to
        // GroupRankingFragment.
        switch (kind) {
            case 10: {
                final ActivitiesFragment activitiesFragment = (ActivitiesFragment) target;
                activitiesFragment.loadActivities();
                return;
            }
            case 13: {
                final MatchingFragment matchingFragment = (MatchingFragment) target;
                // A new UserManager is built on each refresh; when it has no user profile, the
                // refresh is aborted.
                final UserProfile userProfile = new UserManager(matchingFragment.getActivity()).getUserProfile();
                SwipeRefreshLayout layout = null;
                if (userProfile == null) {
                    // The binding can be null, so the spinner that the swipe gesture started is
                    // stopped only if the layout exists.
                    final MatchingBinding binding = matchingFragment.binding;
                    SwipeRefreshLayout refreshLayout;
                    if (binding == null) {
                        refreshLayout = null;
                    } else {
                        refreshLayout = binding.swipeMatching;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    final String string = matchingFragment.getString(R.string.alert_chat_must_be_login);
                    AppHelpers.showSnackbar(matchingFragment, string);
                } else {
                    final MatchingBinding binding = matchingFragment.binding;
                    if (binding != null) {
                        layout = binding.swipeMatching;
                    }
                    if (layout != null) {
                        // Turns the spinner on explicitly before the matchings are loaded.
                        layout.setRefreshing(true);
                    }
                    matchingFragment.loadMatchings();
                }
                return;
            }
            case 15: {
                final SpeakersListFragment speakersListFragment = (SpeakersListFragment) target;
                speakersListFragment.refreshData();
                return;
            }
            default: {
                final GroupRankingFragment groupRankingFragment = (GroupRankingFragment) target;
                groupRankingFragment.loadGroups();
                return;
            }
        }
    }

    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, final int position) {
        // Kind 7 labels event tabs; every other kind labels meeting time-slot tabs.
        switch (kind) {
            case 7: {
                final EventSwitcherActivity eventSwitcherActivity = (EventSwitcherActivity) target;
                // In all-events mode every tab gets the same "all events" label and the events
                // list is not read.
                if (!eventSwitcherActivity.getAllEventsMode()) {
                    final ConferenceGroup group = (ConferenceGroup) eventSwitcherActivity.getEvents().get(position);
                    final boolean empty = TextUtils.isEmpty(group.name);
                    // " DEV" is kept as a suffix only for events whose guid starts with "-";
                    // otherwise it becomes "".
                    String title = " DEV";
                    if (empty) {
                        if (!StringUtils.startsWith(group.guid, "-")) {
                            title = "";
                        }
                    } else {
                        String name = group.name;
                        // Names over 30 characters are cut to their first 25 plus "...", so a
                        // 38-character name becomes 28 characters, while a name of exactly 30 is
                        // kept whole.
                        if (name.length() > 30) {
                            final String shortened = name.substring(0, 25);
                            name = Intrinsics.stringPlus(shortened, "...");
                        }
                        if (!StringUtils.startsWith(group.guid, "-")) {
                            title = "";
                        }
                        // The suffix follows the possibly shortened name, giving for example "Main
                        // Hall DEV" for a guid of "-abc".
                        title = Intrinsics.stringPlus(name, title);
                    }
                    // An empty title arises only for an event with no name and a guid not starting
                    // with "-"; such a tab shows the app name. A nameless event with a "-" guid
                    // shows just " DEV".
                    if (title == null || title.length() == 0) {
                        tab.setText(eventSwitcherActivity.getString(R.string.app_name));
                    } else {
                        tab.setText(title);
                    }
                } else {
                    tab.setText(eventSwitcherActivity.getString(R.string.all_events));
                }
                return;
            }
            default: {
                final MeetingTimeSlotsActivity meetingTimeSlotsActivity = (MeetingTimeSlotsActivity) target;
                // getOrNull returns null for a position outside the list, and time 0 is then
                // formatted as the epoch's date instead of throwing.
                final Long slot = (Long) CollectionsKt.getOrNull(meetingTimeSlotsActivity.getTimeSlotStarts(), position);
                final long time = slot == null ? 0L : slot.longValue();
                final DateFormat dateFormat = meetingTimeSlotsActivity.dateFormat;
                // The activity's dateFormat must be set before tabs are configured; checkNotNull
                // throws otherwise.
                Intrinsics.checkNotNull(dateFormat);
                tab.setText(dateFormat.format(new Date(time)));
                return;
            }
        }
    }

    @Override
    public final void onContentReceived(final InputContentInfoCompat content) {
        // kind is ignored: content received from the keyboard, such as an image, always goes to
        // the ChatFragment target.
        final ChatFragment chatFragment = (ChatFragment) target;
        ChatImageLoader.launchIn(chatFragment, content);
    }
}
