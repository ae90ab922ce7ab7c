/*
 * Reacts to taps on a month grid of day cells: the tapped item is read as a Date and, when
 * config.callback is set, used to move the agenda pager, then applied to the selection according
 * to config.mode. The shared state is the host's config.selections list. It is read directly,
 * replaced through selectSingleDay (which refreshes the host) or extended through
 * host.addSelection. isValidDay, isInRange and isUnselected decide which days may be picked.
 * styleDay and the DayStyler calls keep each cell's look in line with the selection.
 */
package calendar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.h_2;

import agenda.AgendaCallback;
import pl.mkonferencja.optometria.databinding.LoadingOverlayBinding;
import app.calendar.CalendarMarker;
import app.calendar.CalendarUtils;
import app.player.bundle.CallbackAdapter;
import app.fragments.AgendaFragment;
import fragments.OverlayHideAction;
import app.model.Agenda;

import query.Optional;
import query.Query;

import pl.mkonferencja.optometria.R;

import config.CalendarConfig;
import config.DaySelection;
import config.DayStyler;
import config.DayStyles;

import picker.SelectionHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import app.dates.DateUtils;

/**
 * One instance serves one month; month holds the 0-based Calendar month whose days count as valid.
 */
public final class CalendarClickListener implements AdapterView.OnItemClickListener {
    public CalendarConfig config;
    public SelectionHost host;
    public int month;

    public CalendarClickListener(SelectionHost selectionHost, CalendarConfig calendarConfig, int i) {
        this.host = selectionHost;
        this.config = calendarConfig;
        // A negative month argument is stored as 11, December in Calendar's 0-based numbering; for
        // example -1 becomes 11.
        this.month = i < 0 ? 11 : i;
    }

    public final void scrollToDate(CalendarMarker calendarMarker) {
        Agenda agenda;
        if (!this.config.selectedDates.contains(calendarMarker.date)) {
            isInRange(calendarMarker.date);
        }
        // config.callback is cast to AgendaCallback and its fragment to AgendaFragment, so this
        // path needs exactly those types.
        AgendaFragment agendaFragment = (AgendaFragment) ((AgendaCallback) this.config.callback).fragment;
        // Linear search for the first agenda day on the same calendar day as the marker, compared
        // with DateUtils.isSameDay; agenda stays null when nothing matches.
        Iterator<Agenda> i = agendaFragment.agendaDays.iterator();
        while (true) {
            if (!i.hasNext()) {
                agenda = null;
                break;
            }
            agenda = i.next();
            if (DateUtils.isSameDay(agenda.date.getTime(), calendarMarker.date.getTime().getTime())) {
                break;
            }
        }
        // With no matching day the pager is left where it is, but the content below is still
        // shown.
        if (agenda != null) {
            LoadingOverlayBinding loadingOverlayBinding2 = agendaFragment.binding;
            ViewPager2 viewPager2 = loadingOverlayBinding2 == null ? null : loadingOverlayBinding2.viewPager;
            if (viewPager2 != null) {
                viewPager2.d(agendaFragment.agendaDays.indexOf(agenda), false);
            }
        }
        // The binding is re-read and null-checked before each step, so a null binding turns these
        // steps into no-ops instead of throwing.
        LoadingOverlayBinding loadingOverlayBinding3 = agendaFragment.binding;
        ConstraintLayout constraintLayout = loadingOverlayBinding3 == null ? null : loadingOverlayBinding3.content;
        if (constraintLayout != null) {
            // 0 is View.VISIBLE; together with alpha 1 the content is fully shown before
            // OverlayHideAction is handed on.
            constraintLayout.setVisibility(0);
        }
        LoadingOverlayBinding loadingOverlayBinding4 = agendaFragment.binding;
        ConstraintLayout constraintLayout2 = loadingOverlayBinding4 == null ? null : loadingOverlayBinding4.content;
        if (constraintLayout2 != null) {
            constraintLayout2.setAlpha(1.0f);
        }
        LoadingOverlayBinding loadingOverlayBinding5 = agendaFragment.binding;
        ConstraintLayout constraintLayout3 = loadingOverlayBinding5 == null ? null : loadingOverlayBinding5.content;
        if (constraintLayout3 != null) {
            h_2.c(constraintLayout3, new OverlayHideAction(agendaFragment), 7);
        }
    }

    public final boolean isUnselected(Calendar calendar) {
        // Membership uses Calendar.equals, which compares the exact instant and calendar settings,
        // so the same day at another time of day does not count as selected.
        return !this.config.selectedDates.contains(calendar);
    }

    public final boolean isValidDay(Calendar calendar) {
        // Field 2 is Calendar.MONTH, so a day of any other month fails here even when it is within
        // the min/max range.
        return calendar.get(2) == this.month && isInRange(calendar);
    }

    /**
     * Both bounds are inclusive and a null bound is open: with minDate on the 5th and maxDate on
     * the 10th at the same time of day, the 5th and 10th pass and the 4th fails.
     */
    public final boolean isInRange(Calendar calendar) {
        Calendar calendar2 = this.config.minDate;
        if (calendar2 != null && calendar.before(calendar2)) {
            return false;
        }
        Calendar calendar3 = this.config.maxDate;
        return calendar3 == null || !calendar.after(calendar3);
    }

    public final void styleDay(DaySelection daySelection) {
        // Resets a selection's cell to the default style; the selection's view must be a TextView
        // for this cast.
        DayStyler.applyStyle(daySelection.date, DayStyles.defaultStyle(), (TextView) daySelection.view, this.config);
    }

    /**
     * Styles the cell first, then replaces the host's selections with this one day and refreshes
     * the host.
     */
    public final void selectSingleDay(TextView textView, Calendar calendar) {
        DayStyler.applySelectedStyle(textView, this.config);
        SelectionHost selectionHost = this.host;
        DaySelection daySelection = new DaySelection(textView, calendar);
        CalendarConfig calendarConfig2 = selectionHost.config;
        calendarConfig2.selections.clear();
        calendarConfig2.selections.add(daySelection);
        selectionHost.refresh();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        boolean z;
        boolean z2;
        // GregorianCalendar starts at the current time in the default zone; setTime then replaces
        // the instant with the adapter item's Date.
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime((Date) adapterView.getItemAtPosition(i));
        if (this.config.callback != null) {
            // A markers list is searched for a marker whose date equals the tapped day exactly
            // (CalendarDayFilter mode 0); with no list the pager moves straight to the tapped day.
            List list = this.config.markers;
            if (list == null) {
                scrollToDate(new CalendarMarker(gregorianCalendar));
            } else {
                Query list2 = Query.of(list);
                CalendarDayFilter calendarDayFilter = new CalendarDayFilter(gregorianCalendar, 0);
                Optional options = list2.filter(calendarDayFilter).first();
                DispatchTask dispatchTask = new DispatchTask(this, gregorianCalendar, 0);
                // A found marker drives the scroll; otherwise the prepared DispatchTask runs
                // instead.
                if (options.value != null) {
                    scrollToDate((CalendarMarker) options.value);
                } else {
                    dispatchTask.run();
                }
            }
        }
        // Mode 0 replaces the selection, 1 swaps a single selected day, 2 passes each tapped day
        // to addSelection, 3 builds a range; any other value leaves the selection untouched.
        int i2 = this.config.mode;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 == 3) {
                        TextView findViewById = (TextView) view.findViewById(R.id.dayLabel);
                        if (isValidDay(gregorianCalendar) && isUnselected(gregorianCalendar)) {
                            ArrayList arrayList = this.host.config.selections;
                            // arrayList is the host's live selection list. The empty check below
                            // sees changes made by the branches before it.
                            if (arrayList.size() > 1) {
                                // With two or more days held, a tap starts over: every held cell
                                // gets its default style and the tapped day becomes the only
                                // selection.
                                Query query = Query.of(this.host.config.selections);
                                while (query.iterator.hasNext()) {
                                    styleDay((DaySelection) query.iterator.next());
                                }
                                selectSingleDay(findViewById, gregorianCalendar);
                            } else if (arrayList.size() == 1) {
                                // With one anchor day, the days between the anchor and the tapped
                                // day that pass the CallbackAdapter filter are added one at a
                                // time.
                                DaySelection daySelection = (DaySelection) this.host.config.selections.get(0);
                                Query between = Query.of(CalendarUtils.getDatesBetweenCalendars(daySelection.date, gregorianCalendar)).filter(new CallbackAdapter(this, 3));
                                while (between.iterator.hasNext()) {
                                    Calendar next = (Calendar) between.iterator.next();
                                    SelectionHost selectionHost = this.host;
                                    selectionHost.addSelection(new DaySelection(next));
                                }
                                // count is the number of in-between days plus one; for example 4
                                // days between and maxCount 5 gives 5, which meets the limit, so
                                // the tapped day is neither styled nor added and commitSelection
                                // is skipped.
                                int count = CalendarUtils.getDatesBetweenCalendars(daySelection.date, gregorianCalendar).size() + 1;
                                CalendarConfig calendarConfig = this.config;
                                int maxCount = calendarConfig.maxCount;
                                // a maxCount of 0 means no limit
                                if (maxCount != 0 && count >= maxCount) {
                                    z2 = true;
                                } else {
                                    z2 = false;
                                }
                                if (!z2) {
                                    DayStyler.applySelectedStyle(findViewById, calendarConfig);
                                    this.host.addSelection(new DaySelection(findViewById, gregorianCalendar));
                                    this.host.commitSelection();
                                }
                            }
                            // The two-or-more branch leaves exactly one entry through
                            // selectSingleDay, so it never falls through to this.
                            if (arrayList.isEmpty()) {
                                selectSingleDay(findViewById, gregorianCalendar);
                            }
                        }
                    }
                } else {
                    TextView findViewById2 = (TextView) view.findViewById(R.id.dayLabel);
                    if (isValidDay(gregorianCalendar) && isUnselected(gregorianCalendar)) {
                        // The cell's style follows whether an equal DaySelection is already held,
                        // and addSelection is called in both cases.
                        DaySelection daySelection2 = new DaySelection(findViewById2, gregorianCalendar);
                        if (!this.host.config.selections.contains(daySelection2)) {
                            DayStyler.applySelectedStyle(findViewById2, this.config);
                        } else {
                            styleDay(daySelection2);
                        }
                        this.host.addSelection(daySelection2);
                    }
                }
            } else {
                // The current first selection is the one being swapped out; get(0) needs a
                // non-empty list.
                DaySelection daySelection3 = (DaySelection) this.host.config.selections.get(0);
                TextView findViewById3 = (TextView) view.findViewById(R.id.dayLabel);
                if (daySelection3 == null || gregorianCalendar.equals(daySelection3.date) || !isValidDay(gregorianCalendar) || !isUnselected(gregorianCalendar)) {
                    z = false;
                } else {
                    z = true;
                }
                // The new day is selected before the old one is restyled, and the old DaySelection
                // still holds its view after being dropped from the list.
                if (z) {
                    selectSingleDay(findViewById3, gregorianCalendar);
                    styleDay(daySelection3);
                }
            }
        } else {
            SelectionHost selectionHost2 = this.host;
            // Mode 0 stores the whole cell view rather than its dayLabel and applies no selected
            // style here.
            DaySelection daySelection4 = new DaySelection(view, gregorianCalendar);
            CalendarConfig calendarConfig3 = selectionHost2.config;
            calendarConfig3.selections.clear();
            calendarConfig3.selections.add(daySelection4);
            selectionHost2.refresh();
        }
    }
}
