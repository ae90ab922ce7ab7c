/*
 * Handles two buttons on the agenda detail screen. The kind value fixed at construction picks the
 * behaviour: kind 0 opens the rating dialog and any other kind opens the session's video. Both
 * paths read the activity's agendaItem when the button is tapped, not when the listener is built,
 * so they act on whatever item the activity holds at that moment. The rating path refuses sessions
 * that have not started yet; otherwise it gives a RateDialogFragment an AgendaRatingHandler bound
 * to the same activity. The video path switches on the item's durationMinutes value to choose a
 * web screen, an in-app meeting or a native video screen.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Date;
import java.util.Objects;

import app.account.UserManager;
import app.dialog.RateDialogFragment;
import app.listeners.ActivityUtilsKt;
import app.model.Event;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.VideoActivity;
import pl.elnobex.mkonferencja.activities.VideoWebActivity;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;

/**
 * Holds nothing but the branch selector and the owning activity, so one class can serve both
 * buttons without extra state.
 */
public final class AgendaDetailClickListener implements View.OnClickListener {
    /**
     * 0 selects the rating branch; every other value falls through to the video branch.
     */
    public final int kind;
    public final AgendaDetailActivity activity;

    public AgendaDetailClickListener(AgendaDetailActivity agendaDetailActivity, int i) {
        this.kind = i;
        this.activity = agendaDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        String userName = null;
        switch (this.kind) {
            case 0: {
                AgendaDetailActivity agendaDetailActivity = this.activity;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                // Throws NullPointerException when the listener was built with a null activity,
                // before any field is read.
                Intrinsics.checkNotNullParameter(agendaDetailActivity, "this$0");
                Event agendaItem = agendaDetailActivity.agendaItem;
                Date date;
                if (agendaItem != null) {
                    date = agendaItem.startDate;
                } else {
                    date = null;
                }
                // Precondition: the activity must hold an item with a start date, or this throws
                // instead of reaching the dialog.
                Intrinsics.checkNotNull(date);
                // A start time equal to or after now means the session has not begun, so rating is
                // refused with a snackbar showing the start time. A session starting in an hour is
                // rejected; one that started a minute ago goes on to the dialog.
                if (date.getTime() >= System.currentTimeMillis()) {
                    Object[] formatArgs = new Object[1];
                    String timeZone = agendaDetailActivity.getTimeZone();
                    Event currentItem = agendaDetailActivity.agendaItem;
                    Date startDate;
                    if (currentItem != null) {
                        startDate = currentItem.startDate;
                    } else {
                        startDate = null;
                    }
                    Intrinsics.checkNotNull(startDate);
                    // The start is converted from milliseconds to whole seconds before it is
                    // formatted in the activity's time zone; for example, 90,500 ms becomes 90 s.
                    formatArgs[0] = DateFormatUtil.formatTimestampForZone(timeZone, (int) (startDate.getTime() / 1000), DateFormatUtil.dateTimeFormat);
                    String message = agendaDetailActivity.getString(R.string.error_rate_not_yet, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error\u2026DATE_FORMAT_DATE_AND_HM))");
                    ActivityUtilsKt.showSnackbar(agendaDetailActivity, message);
                    return;
                }

                RateDialogFragment.Companion rateCompanion = RateDialogFragment.Companion;
                // The activity's current rating and comment prefill the dialog, so reopening it
                // shows the last values the activity stored.
                float rating = agendaDetailActivity.rating;
                String comment = agendaDetailActivity.comment;
                AgendaRatingHandler agendaRatingHandler = new AgendaRatingHandler(agendaDetailActivity);
                Objects.requireNonNull(rateCompanion);
                RateDialogFragment rateDialogFragment = new RateDialogFragment();
                // The listener, rating and comment are assigned directly on the new fragment
                // before show, so they are already in place when it is displayed.
                rateDialogFragment.rateListener = agendaRatingHandler;
                rateDialogFragment.rating = rating;
                rateDialogFragment.comment = comment;
                FragmentManager supportFragmentManager = agendaDetailActivity.getSupportFragmentManager();
                // The "RateDialog" tag identifies this fragment in the activity's fragment
                // manager.
                rateDialogFragment.show(supportFragmentManager, "RateDialog");
                return;
            }
            default: {
                AgendaDetailActivity agendaDetailActivity = this.activity;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(agendaDetailActivity, "this$0");
                Event agendaItem = agendaDetailActivity.agendaItem;
                // durationMinutes acts as a selector here: 0 opens VideoWebActivity, 1 joins a
                // meeting, 2 opens VideoActivity, and null or any other value does nothing.
                Integer videoType;
                if (agendaItem != null) {
                    videoType = agendaItem.durationMinutes;
                } else {
                    videoType = null;
                }
                if (videoType == null || videoType.intValue() != 0) {
                    if (videoType == null || videoType.intValue() != 1) {
                        if (videoType != null && videoType.intValue() == 2) {
                            Intent intent = new Intent(agendaDetailActivity, VideoActivity.class);
                            // contactPhone goes out as the "url" extra and the item's rating as
                            // "roomId"; both extras are null when there is no item.
                            intent.putExtra("url", agendaItem == null ? null : agendaItem.contactPhone);
                            intent.putExtra("roomId", agendaItem == null ? null : Integer.valueOf(agendaItem.rating));
                            agendaDetailActivity.startActivity(intent, null);
                            agendaDetailActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    } else {
                        // userName stays null unless a user is logged in, so joinMeeting can
                        // receive a null name.
                        UserManager userManager = new UserManager(agendaDetailActivity);
                        if (userManager.isLoggedIn()) {
                            userName = userManager.getUser().getName();
                        }
                        // A missing item, contactPhone or contactEmail becomes an empty string, so
                        // joinMeeting never gets null for its first two arguments.
                        String contactEmail = "";
                        String videoUrl;
                        if (agendaItem == null || (videoUrl = agendaItem.contactPhone) == null) {
                            videoUrl = "";
                        }
                        if (agendaItem != null) {
                            String itemEmail = agendaItem.contactEmail;
                            if (itemEmail != null) {
                                contactEmail = itemEmail;
                            }
                        }
                        agendaDetailActivity.joinMeeting(videoUrl, contactEmail, userName);
                    }
                } else {
                    Intent intent = new Intent(agendaDetailActivity, VideoWebActivity.class);
                    // Same as the type 2 path, except that the contactPhone value travels under
                    // the "data" key.
                    intent.putExtra("data", agendaItem == null ? null : agendaItem.contactPhone);
                    intent.putExtra("roomId", agendaItem == null ? null : Integer.valueOf(agendaItem.rating));
                    agendaDetailActivity.startActivity(intent, null);
                    agendaDetailActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
                return;
            }
        }
    }
}
