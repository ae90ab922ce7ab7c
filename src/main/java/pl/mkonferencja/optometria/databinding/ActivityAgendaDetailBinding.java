package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_agenda_detail: its root and the views the code uses, looked up by id. */
public final class ActivityAgendaDetailBinding {
	/** Root layout */
	public final ScrollView root;

	public final LinearLayout lineSurvey;

	public final LinearLayout lineSurveyContainer;

	public final LinearLayout speakersContainer;

	public final TextView speakersHeader;

	public ActivityAgendaDetailBinding(ScrollView root, LinearLayout lineSurvey, LinearLayout lineSurveyContainer, LinearLayout speakersContainer, TextView speakersHeader) {
		this.root = root;
		this.lineSurvey = lineSurvey;
		this.lineSurveyContainer = lineSurveyContainer;
		this.speakersContainer = speakersContainer;
		this.speakersHeader = speakersHeader;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static ActivityAgendaDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityAgendaDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_agenda_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityAgendaDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.lineSurvey;
			LinearLayout lineSurvey = (LinearLayout) rootView.findViewById(id);
			if (lineSurvey == null) {
				break lookup;
			}
			id = R.id.lineSurveyContainer;
			LinearLayout lineSurveyContainer = (LinearLayout) rootView.findViewById(id);
			if (lineSurveyContainer == null) {
				break lookup;
			}
			id = R.id.speakersContainer;
			LinearLayout speakersContainer = (LinearLayout) rootView.findViewById(id);
			if (speakersContainer == null) {
				break lookup;
			}
			id = R.id.speakersHeader;
			TextView speakersHeader = (TextView) rootView.findViewById(id);
			if (speakersHeader == null) {
				break lookup;
			}
			return new ActivityAgendaDetailBinding((ScrollView) rootView, lineSurvey, lineSurveyContainer, speakersContainer, speakersHeader);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
