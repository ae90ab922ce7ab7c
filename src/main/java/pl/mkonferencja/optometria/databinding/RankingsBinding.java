/*
 * Wraps the fragment_rankings layout, giving typed access to its progress indicator, tab strip and
 * ViewPager2 pager. inflate builds the tree and passes its root to bind, which resolves the three
 * children by id before the constructor stores them; if any is absent, no binding is returned.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_rankings: its root and the views the code uses, looked up by id. */
public final class RankingsBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final CircularProgressIndicator progress;

	public final TabLayout tabLayout;

	public final ViewPager2 viewPager;

	public RankingsBinding(ConstraintLayout root, CircularProgressIndicator progress, TabLayout tabLayout, ViewPager2 viewPager) {
		this.root = root;
		this.progress = progress;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static RankingsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static RankingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated detached, so parent only shapes the root's layout parameters; addView does the
		// attaching when attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_rankings, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Checks progress, then tabLayout, then viewPager; with only viewPager missing, the first two
	 * lookups pass and the exception names viewPager.
	 */
	public static RankingsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.progress;
			CircularProgressIndicator progress = (CircularProgressIndicator) rootView.findViewById(id);
			if (progress == null) {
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
			// The root cast requires the layout's top view to be a ConstraintLayout.
			return new RankingsBinding((ConstraintLayout) rootView, progress, tabLayout, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
