/*
 * Wraps the fragment_agenda layout. inflate builds the tree and passes its root to bind. bind
 * finds each required child by id, wraps the view found for empty in an EmptyViewBinding, and
 * hands everything to the constructor. The binding keeps fixed references to that one tree.
 * overlay is set from content rather than looked up. A missing child stops binding with a
 * NullPointerException that names it.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_agenda: its root and the views the code uses, looked up by id. */
public final class LoadingOverlayBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonCalendar;

	public final MaterialButton buttonCalendarClose;

	public final LinearLayout calendarLayout;

	public final CalendarView calendarView;

	public final ConstraintLayout content;

	/**
	 * bind builds this nested binding from the view with id empty; it is not itself a view.
	 */
	public final EmptyViewBinding empty;

	public final SwipeRefreshLayout swipeRefresh;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	/** The same view as content, under the name some callers use. */
	public final ConstraintLayout overlay;

	/**
	 * overlay has no parameter of its own and is filled from content, so callers who build the
	 * binding directly cannot make the two differ.
	 */
	public LoadingOverlayBinding(ConstraintLayout root, MaterialButton buttonCalendar, MaterialButton buttonCalendarClose, LinearLayout calendarLayout, CalendarView calendarView, ConstraintLayout content, EmptyViewBinding empty, SwipeRefreshLayout swipeRefresh, TabLayout tabLayout, ViewPager2 viewPager) {
		this.root = root;
		this.buttonCalendar = buttonCalendar;
		this.buttonCalendarClose = buttonCalendarClose;
		this.calendarLayout = calendarLayout;
		this.calendarView = calendarView;
		this.content = content;
		this.empty = empty;
		this.swipeRefresh = swipeRefresh;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
		this.overlay = content;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static LoadingOverlayBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static LoadingOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated unattached, so the returned view is the layout root, which bind casts to
		// ConstraintLayout; attaching follows, and parent must then be non-null.
		View root = inflater.inflate(R.layout.fragment_agenda, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static LoadingOverlayBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonCalendar;
			MaterialButton buttonCalendar = (MaterialButton) rootView.findViewById(id);
			if (buttonCalendar == null) {
				break lookup;
			}
			id = R.id.buttonCalendarClose;
			MaterialButton buttonCalendarClose = (MaterialButton) rootView.findViewById(id);
			if (buttonCalendarClose == null) {
				break lookup;
			}
			id = R.id.calendarLayout;
			LinearLayout calendarLayout = (LinearLayout) rootView.findViewById(id);
			if (calendarLayout == null) {
				break lookup;
			}
			id = R.id.calendarView;
			CalendarView calendarView = (CalendarView) rootView.findViewById(id);
			if (calendarView == null) {
				break lookup;
			}
			id = R.id.content;
			ConstraintLayout content = (ConstraintLayout) rootView.findViewById(id);
			if (content == null) {
				break lookup;
			}
			id = R.id.empty;
			// Looked up as a plain View, because only the nested binding works with its children.
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			// Called only after empty has been found non-null; id moves on to swipeRefresh only
			// after this call returns.
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.swipeRefresh;
			SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefresh == null) {
				break lookup;
			}
			id = R.id.tabLayout;
			TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
			if (tabLayout == null) {
				break lookup;
			}
			id = R.id.viewPager;
			ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
			if (viewPager == null) {
				break lookup;
			}
			// The root is cast only here, after every child lookup has succeeded, so a root that
			// is not a ConstraintLayout shows up as a ClassCastException at this point.
			return new LoadingOverlayBinding((ConstraintLayout) rootView, buttonCalendar, buttonCalendarClose, calendarLayout, calendarView, content, empty, swipeRefresh, tabLayout, viewPager);
		}
		// Example: if calendarView is absent, id still holds R.id.calendarView, so the message
		// ends with id/calendarView and the views later in the order are never checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
