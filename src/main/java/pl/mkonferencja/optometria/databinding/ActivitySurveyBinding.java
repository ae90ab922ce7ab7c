package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_survey: its root and the views the code uses, looked up by id. */
public final class ActivitySurveyBinding {
	/** Root layout */
	public final ScrollView root;

	public final LinearLayout linearSurvey;

	public final ScrollView scrollView;

	public ActivitySurveyBinding(ScrollView root, LinearLayout linearSurvey, ScrollView scrollView) {
		this.root = root;
		this.linearSurvey = linearSurvey;
		this.scrollView = scrollView;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static ActivitySurveyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivitySurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_survey, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivitySurveyBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.linearSurvey;
			LinearLayout linearSurvey = (LinearLayout) rootView.findViewById(id);
			if (linearSurvey == null) {
				break lookup;
			}
			ScrollView scrollView = (ScrollView) rootView;
			return new ActivitySurveyBinding((ScrollView) rootView, linearSurvey, scrollView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
