/*
 * Binds the inflated fragment_survey layout: a RelativeLayout root, three child views found by id,
 * and an EmptyViewBinding built from the view with id empty. inflate hands the new tree to bind.
 * bind resolves the children in order and throws for the first id it cannot find.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_survey: its root and the views the code uses, looked up by id. */
public final class FragmentSurveyBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final MaterialButton buttonResults;

	public final EmptyViewBinding empty;

	public final RecyclerView recyclerViewSurveys;

	public final SwipeRefreshLayout swipeRefreshLayout;

	public FragmentSurveyBinding(RelativeLayout root, MaterialButton buttonResults, EmptyViewBinding empty, RecyclerView recyclerViewSurveys, SwipeRefreshLayout swipeRefreshLayout) {
		this.root = root;
		this.buttonResults = buttonResults;
		this.empty = empty;
		this.recyclerViewSurveys = recyclerViewSurveys;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static FragmentSurveyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent is used for layout params only. Attaching is done by hand and needs a non-null
	 * parent when attachToParent is true.
	 */
	public static FragmentSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_survey, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentSurveyBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonResults;
			MaterialButton buttonResults = (MaterialButton) rootView.findViewById(id);
			if (buttonResults == null) {
				break lookup;
			}
			id = R.id.empty;
			// The empty view is fetched as plain View and wrapped by EmptyViewBinding.bind after
			// the null check, so that call is reached only for a view that exists. The wrap runs
			// before recyclerViewSurveys is looked up.
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.recyclerViewSurveys;
			RecyclerView recyclerViewSurveys = (RecyclerView) rootView.findViewById(id);
			if (recyclerViewSurveys == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayout == null) {
				break lookup;
			}
			// The RelativeLayout cast comes last, after all four lookups pass; a root of another
			// type fails here with ClassCastException instead of the missing-view message.
			return new FragmentSurveyBinding((RelativeLayout) rootView, buttonResults, empty, recyclerViewSurveys, swipeRefreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
