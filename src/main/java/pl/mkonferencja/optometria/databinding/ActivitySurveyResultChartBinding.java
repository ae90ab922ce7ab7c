/*
 * Inflates or wraps the activity_survey_result_chart layout and keeps typed references to its two
 * text views and its list. Both inflate overloads build the view tree detached and then call bind.
 * bind checks each required id in turn and returns a binding only when all three are present;
 * otherwise it throws with the resource name of the first missing id. All fields are final, so a
 * binding describes one view tree for its whole life.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_survey_result_chart: its root and the views the code uses, looked up by id. */
public final class ActivitySurveyResultChartBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final AppCompatTextView appCompatTextView;

	public final RecyclerView recyclerView;

	public final AppCompatTextView textViewQuestion;

	/**
	 * Stores the views as given without checking them; only bind guarantees that none of them is
	 * null.
	 */
	public ActivitySurveyResultChartBinding(ConstraintLayout root, AppCompatTextView appCompatTextView, RecyclerView recyclerView, AppCompatTextView textViewQuestion) {
		this.root = root;
		this.appCompatTextView = appCompatTextView;
		this.recyclerView = recyclerView;
		this.textViewQuestion = textViewQuestion;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ActivitySurveyResultChartBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The tree is inflated with attach set to false and added afterwards, so bind always sees the
	 * bare root. When attachToParent is true, parent must be non-null, or addView throws a
	 * NullPointerException.
	 */
	public static ActivitySurveyResultChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_survey_result_chart, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivitySurveyResultChartBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.appCompatTextView;
			AppCompatTextView appCompatTextView = (AppCompatTextView) rootView.findViewById(id);
			if (appCompatTextView == null) {
				break lookup;
			}
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
			if (recyclerView == null) {
				break lookup;
			}
			id = R.id.textViewQuestion;
			AppCompatTextView textViewQuestion = (AppCompatTextView) rootView.findViewById(id);
			if (textViewQuestion == null) {
				break lookup;
			}
			// The root is cast, not looked up. A layout whose root is not a ConstraintLayout fails
			// here with a ClassCastException rather than the missing-view message.
			return new ActivitySurveyResultChartBinding((ConstraintLayout) rootView, appCompatTextView, recyclerView, textViewQuestion);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
