/*
 * Gives typed access to the views of the activity_meeting_time_slots layout, whose root is a
 * FrameLayout. Both inflate methods inflate that layout and hand the tree to bind, which also
 * accepts a tree inflated elsewhere. bind looks up eight child views by id in a fixed order and
 * stops at the first one absent. A returned instance never holds a null view field, and a failure
 * throws a NullPointerException naming the missing id.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_meeting_time_slots: its root and the views the code uses, looked up by id. */
public final class ActivityMeetingTimeSlotsBinding {
	/** Root layout */
	public final FrameLayout root;

	public final MaterialButton buttonClear;

	public final MaterialButton buttonSave;

	public final LinearLayout contentView;

	public final TextView errorView;

	public final ImageView headerIcon;

	public final ProgressBar progressBar;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	public ActivityMeetingTimeSlotsBinding(FrameLayout root, MaterialButton buttonClear, MaterialButton buttonSave, LinearLayout contentView, TextView errorView, ImageView headerIcon, ProgressBar progressBar, TabLayout tabLayout, ViewPager2 viewPager) {
		this.root = root;
		this.buttonClear = buttonClear;
		this.buttonSave = buttonSave;
		this.contentView = contentView;
		this.errorView = errorView;
		this.headerIcon = headerIcon;
		this.progressBar = progressBar;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static ActivityMeetingTimeSlotsBinding inflate(LayoutInflater inflater) {
		// The one-argument form leaves the view unattached, with no parent to resolve its layout
		// params against.
		return inflate(inflater, null, false);
	}

	public static ActivityMeetingTimeSlotsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToParent is not passed to the inflater. The root is added by hand below, which
		// needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_meeting_time_slots, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * The lookups search rootView and its descendants. rootView must be a FrameLayout, but that is
	 * checked only by the cast in the return statement.
	 */
	public static ActivityMeetingTimeSlotsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// Lookups run in the constructor's parameter order. If buttonClear and viewPager are
			// both absent, the error names buttonClear.
			id = R.id.buttonClear;
			MaterialButton buttonClear = (MaterialButton) rootView.findViewById(id);
			if (buttonClear == null) {
				break lookup;
			}
			id = R.id.buttonSave;
			MaterialButton buttonSave = (MaterialButton) rootView.findViewById(id);
			if (buttonSave == null) {
				break lookup;
			}
			id = R.id.contentView;
			LinearLayout contentView = (LinearLayout) rootView.findViewById(id);
			if (contentView == null) {
				break lookup;
			}
			id = R.id.errorView;
			TextView errorView = (TextView) rootView.findViewById(id);
			if (errorView == null) {
				break lookup;
			}
			id = R.id.headerIcon;
			ImageView headerIcon = (ImageView) rootView.findViewById(id);
			if (headerIcon == null) {
				break lookup;
			}
			id = R.id.progressBar;
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
			if (progressBar == null) {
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
			// The root cast comes after all eight lookups, so a wrongly typed root that holds
			// every id fails here with a ClassCastException, not with the missing-view error.
			return new ActivityMeetingTimeSlotsBinding((FrameLayout) rootView, buttonClear, buttonSave, contentView, errorView, headerIcon, progressBar, tabLayout, viewPager);
		}
		// id still holds the last id tried, which is the one whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
