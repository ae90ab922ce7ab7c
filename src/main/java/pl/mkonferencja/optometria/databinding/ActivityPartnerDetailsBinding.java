/*
 * Binds the activity_partner_details layout to typed fields: its LinearLayout root, a TabLayout
 * and a ViewPager2. The inflate methods inflate the layout and call bind, which finds the two
 * children by id and throws if either is absent.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_partner_details: its root and the views the code uses, looked up by id. */
public final class ActivityPartnerDetailsBinding {
	/** Root layout */
	public final LinearLayout root;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	public ActivityPartnerDetailsBinding(LinearLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
		this.root = root;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static ActivityPartnerDetailsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflation never attaches the root; addView does it afterwards, so attachToParent true needs
	 * a non-null parent.
	 */
	public static ActivityPartnerDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_partner_details, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityPartnerDetailsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// tabLayout is checked first, so when both views are absent the error names tabLayout.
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
			// A root that is not a LinearLayout fails this cast only after both lookups pass.
			return new ActivityPartnerDetailsBinding((LinearLayout) rootView, tabLayout, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
