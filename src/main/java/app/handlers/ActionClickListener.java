/*
 * Handles clicks for several screens through one listener type: the constructor stores a selector
 * and two objects, and onClick switches on the selector and casts the objects to the types that
 * branch expects. Selectors 0 to 6 open a course survey, open an Instagram link, dial a speaker,
 * forward contact-list clicks, open the conference link in a custom tab, or dial a hotel. Any
 * other selector runs the agenda-list branch, which reports an item's meeting and manages a
 * two-tap range selection through the adapter's selection field. A selector paired with the wrong
 * objects fails with a ClassCastException only when the view is clicked.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.adapters.ContactAdapter;
import app.adapters.ContactAdapter2;
import app.agenda.AgendaAdapter;
import app.base.BaseFragment;
import app.fragments.ConferenceInfoFragment;
import app.fragments.HotelFragment;
import app.listeners.ActivityUtilsKt;
import app.model.Conference2;
import app.model.Contact;
import model.Meeting;
import app.model.Course;
import app.model.ScheduleItem;
import app.model.Speaker;
import app.model.UserProfile2;
import app.model.Venue;
import app.nav.AppHelpers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch: 0 to 6 select a specific case, and every other value falls through
     * to the agenda-list default.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * First captured object; its expected type depends on $r8$classId, for example
     * AgendaDetailActivity for 0 or AgendaAdapter for the default branch.
     */
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.$r8$classId;
        // Used only by the agenda branch, where it becomes false when every item in the chosen
        // range is already checked.
        boolean newChecked = true;
        switch (classId) {
            case 0:
                AgendaDetailActivity agendaDetailActivity = (AgendaDetailActivity) this.f$0;
                Course course = (Course) this.f$1;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                // Throws NullPointerException before the Intent is built if the activity reference
                // is null.
                Objects.requireNonNull(agendaDetailActivity);
                Intent intent = new Intent(agendaDetailActivity, SurveyActivity.class);
                // SurveyActivity receives the course id under the "surveyId" key.
                intent.putExtra("surveyId", course.id);
                agendaDetailActivity.startActivity(intent);
                agendaDetailActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                return;
            case 1:
                UserProfile2 participant = (UserProfile2) this.f$0;
                ProfileActivity profileActivity = (ProfileActivity) this.f$1;
                int zero = ProfileActivity.ZERO;
                Intrinsics.checkNotNullParameter(participant, "$participant");
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                String handle = participant.socialInstagram;
                Intrinsics.checkNotNullExpressionValue(handle, "participant.socialInstagram");
                String url;
                if (!kotlin.text.StringsKt.contains(handle, "http", false)) {
                    String handleForCheck = participant.socialInstagram;
                    Intrinsics.checkNotNullExpressionValue(handleForCheck, "participant.socialInstagram");
                    if (!kotlin.text.StringsKt.contains(handleForCheck, "instagram", false)) {
                        url = Intrinsics.stringPlus("https://www.instagram.com/", participant.socialInstagram);
                    } else {
                        url = participant.socialInstagram;
                        Intrinsics.checkNotNullExpressionValue(url, "{\n                partic\u2026alInstagram\n            }");
                    }
                } else {
                    url = participant.socialInstagram;
                    Intrinsics.checkNotNullExpressionValue(url, "{\n                partic\u2026alInstagram\n            }");
                }
                ActivityUtilsKt.openLink(profileActivity, url);
                return;
            case 2:
                Speaker speaker = (Speaker) this.f$0;
                SpeakerActivity speakerActivity = (SpeakerActivity) this.f$1;
                SpeakerActivity.Companion speakerCompanion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                // A VIEW intent with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                Intent dialIntent = new Intent("android.intent.action.VIEW");
                dialIntent.setData(Uri.parse(Intrinsics.stringPlus("tel:", speaker.phoneNumber)));
                // If starting the dialer throws, for example because no app handles tel: links,
                // the exception is dropped and the click has no effect.
                try {
                    speakerActivity.startActivity(dialIntent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                ContactAdapter.ContactViewHolder contactViewHolder = (ContactAdapter.ContactViewHolder) this.f$0;
                ContactAdapter contactAdapter = (ContactAdapter) this.f$1;
                Intrinsics.checkNotNullParameter(contactViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(contactAdapter, "this$1");
                // -1 means the holder has no adapter position, for example while it is being
                // removed, so the click is ignored.
                if (contactViewHolder.getBindingAdapterPosition() != -1) {
                    // The delete button: BusinessCardFragment's onSave is the one that asks to
                    // confirm the removal (its onDelete shares the card as a vCard).
                    contactAdapter.listener.onSave(contactViewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            case 4:
                ContactAdapter2.ContactViewHolder holder = (ContactAdapter2.ContactViewHolder) this.f$0;
                ContactAdapter2 adapter = (ContactAdapter2) this.f$1;
                int contactType = ContactAdapter2.ContactViewHolder.TYPE_CONTACT;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Same -1 guard as the other list branch; the contact at the holder's position is
                // passed to onItemClick together with the value 1.
                if (holder.getBindingAdapterPosition() != -1) {
                    ArrayList<Contact> contacts = adapter.getItems();
                    // Throws if the adapter's items list is null.
                    Intrinsics.checkNotNull(contacts);
                    Object selected = contacts.get(holder.getBindingAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(selected, "items!![bindingAdapterPosition]");
                    adapter.onItemClick.invoke((Contact) selected, 1);
                    return;
                }
                return;
            case 5:
                BaseFragment fragment = (ConferenceInfoFragment) this.f$0;
                Conference2 conferenceInfo = (Conference2) this.f$1;
                ConferenceInfoFragment.Companion companionHelper = ConferenceInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(conferenceInfo, "$conferenceInfo");
                ConferenceConfig config = fragment.getAppConfig();
                // Falls back to opaque black when no config is loaded
                AppHelpers.openCustomTab(fragment, config == null ? -16777216 : config.primaryColor, conferenceInfo.link);
                return;
            case 6:
                HotelFragment hotelFragment = (HotelFragment) this.f$0;
                Venue venue = (Venue) this.f$1;
                HotelFragment.Companion hotelCompanion = HotelFragment.Companion;
                Intrinsics.checkNotNullParameter(hotelFragment, "this$0");
                Intrinsics.checkNotNullParameter(venue, "$it");
                // The venue's phone must be non-null, or the check below throws before dialPhone
                // is reached.
                String phone = venue.phone;
                Intrinsics.checkNotNullExpressionValue(phone, "it.phone");
                AppHelpers.dialPhone(hotelFragment, phone);
                return;
            default:
                AgendaAdapter agendaAdapter = (AgendaAdapter) this.f$0;
                AgendaAdapter.AgendaViewHolder agendaViewHolder = (AgendaAdapter.AgendaViewHolder) this.f$1;
                int agendaViewType = AgendaAdapter.AgendaViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(agendaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(agendaViewHolder, "this$1");
                // The items list must be non-null here, or checkNotNull throws before the position
                // check.
                List<ScheduleItem> list = agendaAdapter.items;
                Intrinsics.checkNotNull(list);
                if (agendaViewHolder.getBindingAdapterPosition() == -1) {
                    return;
                }
                ScheduleItem scheduleItem = list.get(agendaViewHolder.getBindingAdapterPosition());
                Meeting cachedResponse = scheduleItem.response;
                // When the item has a meeting, the listener is told about it first. In compact
                // mode this happens only if meetingStatus is null or outside 5..6; for example
                // status 4 is reported and status 5 is not. In non-compact mode the meeting is
                // always reported. Selection handling below runs in both cases.
                if (cachedResponse != null) {
                    if (agendaAdapter.compact) {
                        kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(5, 6);
                        Meeting currentResponse = scheduleItem.response;
                        Integer size;
                        if (currentResponse == null) {
                            size = null;
                        } else {
                            size = currentResponse.meetingStatus;
                        }
                        int value;
                        boolean inRange;
                        // The lower bound 5 is written directly and the upper bound comes from
                        // range.getLast(), which is 6.
                        if (size == null || 5 > (value = size) || value > range.getLast()) {
                            inRange = false;
                        } else {
                            inRange = true;
                        }
                        if (!inRange) {
                            agendaAdapter.listener.invoke(scheduleItem.response);
                        }
                    } else {
                        agendaAdapter.listener.invoke(cachedResponse);
                    }
                }
                // Disabled items can still report their meeting above, but they never take part in
                // selection.
                if (scheduleItem.enabled) {
                    ScheduleItem selection = agendaAdapter.selection;
                    // First tap: this item becomes the anchor and is expanded, and the refresh
                    // redraws it before the second tap arrives.
                    if (selection == null) {
                        agendaAdapter.selection = scheduleItem;
                        scheduleItem.expanded = true;
                        agendaAdapter.refreshItems();
                    } else {
                        // Second tap: toggle every item between the earlier selection and this one
                        List<ScheduleItem> selectionList = agendaAdapter.items;
                        int selectionIndex;
                        if (selectionList == null) {
                            selectionIndex = 0;
                        } else {
                            selectionIndex = selectionList.indexOf(selection);
                        }
                        List<ScheduleItem> clickedList = agendaAdapter.items;
                        int clickedIndex;
                        if (clickedList != null) {
                            clickedIndex = clickedList.indexOf(scheduleItem);
                        } else {
                            clickedIndex = 0;
                        }
                        // start and end are the smaller and larger of the two indexes, so tap
                        // order does not matter; an anchor at 7 and a tap at 3 give start 3 and
                        // end 7.
                        int start;
                        if (selectionIndex > clickedIndex) {
                            start = clickedIndex;
                        } else {
                            start = selectionIndex;
                        }
                        int end = clickedIndex;
                        if (selectionIndex > clickedIndex) {
                            end = selectionIndex;
                        }
                        // Compact mode clears every check before the new range is applied, so only
                        // one range stays checked there.
                        if (agendaAdapter.compact) {
                            Iterable<ScheduleItem> iterable = agendaAdapter.items;
                            if (iterable != null) {
                                Iterator<ScheduleItem> it = iterable.iterator();
                                while (it.hasNext()) {
                                    it.next().checked = false;
                                }
                            }
                        }
                        // Counts how many items in the inclusive range start..end are already
                        // checked. In compact mode this is 0 because every check was just cleared.
                        int checkedCount = 0;
                        if (start <= end) {
                            int index = start;
                            checkedCount = 0;
                            while (true) {
                                int next = index + 1;
                                List<ScheduleItem> rangeItems = agendaAdapter.items;
                                Intrinsics.checkNotNull(rangeItems);
                                if (rangeItems.get(index).checked) {
                                    checkedCount++;
                                }
                                if (index == end) {
                                    break;
                                }
                                index = next;
                            }
                        }
                        // The range is unchecked only if it was fully checked. For 3..7, which
                        // holds 5 items, a count of 5 gives false; a count of 4 keeps true, so
                        // every item gets checked.
                        if (checkedCount != 0 && ((end + 1) - start) - checkedCount <= 0) {
                            newChecked = false;
                        }
                        if (start <= end) {
                            int index = start;
                            // In compact mode at most 8 items are set, and the loop stops at the
                            // first disabled item. For 3..11 the items 3 to 10 are set, and the
                            // loop breaks at 11 once remaining reaches 0.
                            int remaining = 8;
                            while (true) {
                                int next = index + 1;
                                List<ScheduleItem> rangeItems = agendaAdapter.items;
                                Intrinsics.checkNotNull(rangeItems);
                                ScheduleItem rangeItem = rangeItems.get(index);
                                // Outside compact mode, disabled items in the range are set as
                                // well.
                                if (!agendaAdapter.compact || rangeItem.enabled) {
                                    if (agendaAdapter.compact) {
                                        int left = remaining - 1;
                                        if (remaining == 0) {
                                            break;
                                        }
                                        remaining = left;
                                    }
                                    rangeItem.checked = newChecked;
                                    if (index == end) {
                                        break;
                                    }
                                    index = next;
                                } else {
                                    break;
                                }
                            }
                        }
                        // decoration.f() runs only when the compact range holds more than 8 items,
                        // for example 3..11 holds 9.
                        if (agendaAdapter.compact && end - start >= 8) {
                            agendaAdapter.decoration.invoke();
                        }
                        // Collapses the anchor and redraws, then clears the selection so that the
                        // next enabled tap starts a new anchor.
                        ScheduleItem previous = agendaAdapter.selection;
                        if (previous != null) {
                            previous.expanded = false;
                        }
                        agendaAdapter.refreshItems();
                        agendaAdapter.selection = null;
                        if (agendaAdapter.compact) {
                            // selectionHelper runs only after a compact-mode range has been
                            // applied.
                            agendaAdapter.selectionHelper.invoke();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The int selects the onClick branch; obj and obj2 must match the types that branch casts to.
     */
    public /* synthetic */ ActionClickListener(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }
}
