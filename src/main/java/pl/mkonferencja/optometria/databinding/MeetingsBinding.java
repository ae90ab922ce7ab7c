/*
 * Wraps the fragment_meetings layout. inflate builds it, bind finds the required children by id,
 * and the constructor stores them with the ConstraintLayout root. timeSlotsPager is filled from
 * viewPager, so both fields refer to one pager. A missing child ends binding with a
 * NullPointerException that names it.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_meetings: its root and the views the code uses, looked up by id. */
public final class MeetingsBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonTime;

	public final FloatingActionButton fabNewMeeting;

	/**
	 * radioTimezoneDevice and radioTimezoneEvent are found from the root, not through this group,
	 * so bind does not check that they sit inside it.
	 */
	public final RadioGroup radioGroupTimezones;

	public final RadioButton radioTimezoneDevice;

	public final RadioButton radioTimezoneEvent;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	/** The same view as viewPager, under the name some callers use. */
	public final ViewPager2 timeSlotsPager;

	/**
	 * timeSlotsPager gets no parameter of its own and is assigned from viewPager last.
	 */
	public MeetingsBinding(ConstraintLayout root, MaterialButton buttonTime, FloatingActionButton fabNewMeeting, RadioGroup radioGroupTimezones, RadioButton radioTimezoneDevice, RadioButton radioTimezoneEvent, TabLayout tabLayout, ViewPager2 viewPager) {
		this.root = root;
		this.buttonTime = buttonTime;
		this.fabNewMeeting = fabNewMeeting;
		this.radioGroupTimezones = radioGroupTimezones;
		this.radioTimezoneDevice = radioTimezoneDevice;
		this.radioTimezoneEvent = radioTimezoneEvent;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
		this.timeSlotsPager = viewPager;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	/**
	 * With no parent, the view is built unattached and without parent layout params.
	 */
	public static MeetingsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static MeetingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// An unattached inflate returns the layout root, which bind casts to ConstraintLayout;
		// attaching happens afterwards and needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_meetings, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static MeetingsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// Checks run in a fixed order, so the view that is reported is the first missing one
			// in this sequence.
			id = R.id.buttonTime;
			MaterialButton buttonTime = (MaterialButton) rootView.findViewById(id);
			if (buttonTime == null) {
				break lookup;
			}
			id = R.id.fabNewMeeting;
			FloatingActionButton fabNewMeeting = (FloatingActionButton) rootView.findViewById(id);
			if (fabNewMeeting == null) {
				break lookup;
			}
			id = R.id.radioGroupTimezones;
			RadioGroup radioGroupTimezones = (RadioGroup) rootView.findViewById(id);
			if (radioGroupTimezones == null) {
				break lookup;
			}
			id = R.id.radioTimezoneDevice;
			RadioButton radioTimezoneDevice = (RadioButton) rootView.findViewById(id);
			if (radioTimezoneDevice == null) {
				break lookup;
			}
			id = R.id.radioTimezoneEvent;
			RadioButton radioTimezoneEvent = (RadioButton) rootView.findViewById(id);
			if (radioTimezoneEvent == null) {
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
			// The root is cast only here, so a root of another type fails with ClassCastException
			// after every lookup has passed.
			return new MeetingsBinding((ConstraintLayout) rootView, buttonTime, fabNewMeeting, radioGroupTimezones, radioTimezoneDevice, radioTimezoneEvent, tabLayout, viewPager);
		}
		// If fabNewMeeting is missing, id is R.id.fabNewMeeting and the message ends with
		// id/fabNewMeeting.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
