/*
 * Builds typed access to the activity_survey_results layout: a list of surveys and a
 * swipe-to-refresh container. inflate creates the tree detached, optionally adds it to a parent,
 * and passes it to bind. bind requires both ids to resolve before it constructs the binding, and
 * otherwise throws naming the first one that is absent.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_survey_results: its root and the views the code uses, looked up by id. */
public final class ActivitySurveyResultsBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final RecyclerView recyclerViewSurveys;

	public final SwipeRefreshLayout swipeRefreshLayout;

	public ActivitySurveyResultsBinding(ConstraintLayout root, RecyclerView recyclerViewSurveys, SwipeRefreshLayout swipeRefreshLayout) {
		this.root = root;
		this.recyclerViewSurveys = recyclerViewSurveys;
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ActivitySurveyResultsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Both overloads end in bind, so a binding made by inflate and one made by bind on an existing
	 * view are checked the same way.
	 */
	public static ActivitySurveyResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_survey_results, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivitySurveyResultsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// The lookups run in a fixed order, so when both views are absent the error names
			// recyclerViewSurveys, the first one checked.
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
			return new ActivitySurveyResultsBinding((ConstraintLayout) rootView, recyclerViewSurveys, swipeRefreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
