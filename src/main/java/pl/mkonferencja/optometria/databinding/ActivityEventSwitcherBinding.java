/*
 * Wraps the views of the activity_event_switcher layout in typed fields so callers need no
 * repeated id lookups. Both inflate methods inflate the layout and then call bind. Callers can
 * also pass an already inflated tree straight to bind. bind casts the root, finds each child by id
 * in a fixed order, and either returns a filled instance or throws naming the first id it could
 * not find. A returned instance therefore never holds a null view field.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_event_switcher: its root and the views the code uses, looked up by id. */
public final class ActivityEventSwitcherBinding {
	/** Root layout */
	public final CoordinatorLayout root;

	/**
	 * Holds the same object as root, because bind passes the cast root view for both parameters.
	 */
	public final CoordinatorLayout coordinator;

	public final BottomAppBar bar;

	/**
	 * Found under id fabEventsAdd. Likewise imageView comes from imageView2 and pager from
	 * viewPagerEvents, so here field names and layout ids differ.
	 */
	public final FloatingActionButton fab;

	public final ImageView imageView;

	public final FrameLayout relative1;

	public final TabLayout tabLayout;

	public final TextView textView9;

	public final ViewPager2 pager;

	public ActivityEventSwitcherBinding(CoordinatorLayout root, CoordinatorLayout coordinator, BottomAppBar bar, FloatingActionButton fab, ImageView imageView, FrameLayout relative1, TabLayout tabLayout, TextView textView9, ViewPager2 pager) {
		this.root = root;
		this.coordinator = coordinator;
		this.bar = bar;
		this.fab = fab;
		this.imageView = imageView;
		this.relative1 = relative1;
		this.tabLayout = tabLayout;
		this.textView9 = textView9;
		this.pager = pager;
	}

	public CoordinatorLayout getRoot() {
		return root;
	}

	public static ActivityEventSwitcherBinding inflate(LayoutInflater inflater) {
		// Passes a null parent, so the root gets no layout params from a container and stays
		// unattached.
		return inflate(inflater, null, false);
	}

	public static ActivityEventSwitcherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is always told not to attach, and addView below attaches instead. With
		// attachToParent true, parent must be non-null or addView fails.
		View root = inflater.inflate(R.layout.activity_event_switcher, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityEventSwitcherBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// The labeled block gives every failed lookup one exit: break lookup jumps to the error
		// code after the block.
		lookup: {
			// The root itself is the coordinator, so a root of another type fails this cast with a
			// ClassCastException before any lookup.
			CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
			id = R.id.bar;
			BottomAppBar bar = (BottomAppBar) rootView.findViewById(id);
			if (bar == null) {
				break lookup;
			}
			id = R.id.fabEventsAdd;
			FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(id);
			if (fab == null) {
				break lookup;
			}
			id = R.id.imageView2;
			ImageView imageView = (ImageView) rootView.findViewById(id);
			if (imageView == null) {
				break lookup;
			}
			id = R.id.relative1;
			FrameLayout relative1 = (FrameLayout) rootView.findViewById(id);
			if (relative1 == null) {
				break lookup;
			}
			id = R.id.tabLayout;
			TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
			if (tabLayout == null) {
				break lookup;
			}
			id = R.id.textView9;
			TextView textView9 = (TextView) rootView.findViewById(id);
			if (textView9 == null) {
				break lookup;
			}
			id = R.id.viewPagerEvents;
			ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
			if (pager == null) {
				break lookup;
			}
			// Reached only when all seven lookups succeeded.
			return new ActivityEventSwitcherBinding((CoordinatorLayout) rootView, coordinator, bar, fab, imageView, relative1, tabLayout, textView9, pager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// Only the first missing view is reported, even if later ones are missing too.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
