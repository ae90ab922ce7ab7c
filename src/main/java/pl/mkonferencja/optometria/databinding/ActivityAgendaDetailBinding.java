/*
 * Holds the nineteen views of the activity_agenda_detail layout under a ScrollView root, each
 * found once by id. inflate creates the layout and hands its root to bind. bind looks the views up
 * in a fixed order and either builds the binding with all of them or throws for the first one
 * missing. The constructor only stores its arguments, so a binding made by hand holds whatever
 * views the caller passes.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_agenda_detail: its root and the views the code uses, looked up by id. */
public final class ActivityAgendaDetailBinding {
	/** Root layout */
	public final ScrollView root;

	public final TextView textViewAgendaCategory;

	public final TextView textViewAgendaTitle;

	public final TextView textViewAgendaTime;

	public final TextView textViewAgendaRoom;

	public final TextView textViewAgendaDescription;

	public final TextView textViewPlaces;

	public final Button buttonRegister;

	public final Button buttonFavorite;

	public final Button buttonRate;

	public final Button buttonAskQuestion;

	public final Button buttonQuestions;

	public final Button buttonVideo;

	public final Button buttonChat;

	public final Button buttonMap;

	public final TextView speakersHeader;

	public final LinearLayout speakersContainer;

	public final LinearLayout materialsContainer;

	public final LinearLayout lineSurveyContainer;

	public final LinearLayout lineSurvey;

	/**
	 * Arguments come in the same order as bind looks the views up. Nothing is checked here, so a
	 * null passed in directly stays null.
	 */
	public ActivityAgendaDetailBinding(ScrollView root, TextView textViewAgendaCategory, TextView textViewAgendaTitle, TextView textViewAgendaTime, TextView textViewAgendaRoom, TextView textViewAgendaDescription, TextView textViewPlaces, Button buttonRegister, Button buttonFavorite, Button buttonRate, Button buttonAskQuestion, Button buttonQuestions, Button buttonVideo, Button buttonChat, Button buttonMap, TextView speakersHeader, LinearLayout speakersContainer, LinearLayout materialsContainer, LinearLayout lineSurveyContainer, LinearLayout lineSurvey) {
		this.root = root;
		this.textViewAgendaCategory = textViewAgendaCategory;
		this.textViewAgendaTitle = textViewAgendaTitle;
		this.textViewAgendaTime = textViewAgendaTime;
		this.textViewAgendaRoom = textViewAgendaRoom;
		this.textViewAgendaDescription = textViewAgendaDescription;
		this.textViewPlaces = textViewPlaces;
		this.buttonRegister = buttonRegister;
		this.buttonFavorite = buttonFavorite;
		this.buttonRate = buttonRate;
		this.buttonAskQuestion = buttonAskQuestion;
		this.buttonQuestions = buttonQuestions;
		this.buttonVideo = buttonVideo;
		this.buttonChat = buttonChat;
		this.buttonMap = buttonMap;
		this.speakersHeader = speakersHeader;
		this.speakersContainer = speakersContainer;
		this.materialsContainer = materialsContainer;
		this.lineSurveyContainer = lineSurveyContainer;
		this.lineSurvey = lineSurvey;
	}

	/**
	 * Returns the ScrollView that holds every other bound view.
	 */
	public ScrollView getRoot() {
		return root;
	}

	/**
	 * There is no parent, so the root is neither attached nor given layout params by one.
	 */
	public static ActivityAgendaDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflating with attach set to false and then calling addView returns the new root rather than
	 * the parent, so bind gets the layout's own root. attachToParent true requires a non-null
	 * parent.
	 */
	public static ActivityAgendaDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_agenda_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * The generic result of findViewById takes its type from the variable here, so a view of
	 * another class throws ClassCastException at that lookup rather than the NullPointerException
	 * below.
	 */
	public static ActivityAgendaDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// Order matters only for the message: if buttonVideo and buttonMap are both missing,
			// the error names buttonVideo, because it is looked up earlier.
			id = R.id.textViewAgendaCategory;
			TextView textViewAgendaCategory = rootView.findViewById(id);
			if (textViewAgendaCategory == null) {
				break lookup;
			}
			id = R.id.textViewAgendaTitle;
			TextView textViewAgendaTitle = rootView.findViewById(id);
			if (textViewAgendaTitle == null) {
				break lookup;
			}
			id = R.id.textViewAgendaTime;
			TextView textViewAgendaTime = rootView.findViewById(id);
			if (textViewAgendaTime == null) {
				break lookup;
			}
			id = R.id.textViewAgendaRoom;
			TextView textViewAgendaRoom = rootView.findViewById(id);
			if (textViewAgendaRoom == null) {
				break lookup;
			}
			id = R.id.textViewAgendaDescription;
			TextView textViewAgendaDescription = rootView.findViewById(id);
			if (textViewAgendaDescription == null) {
				break lookup;
			}
			id = R.id.textViewPlaces;
			TextView textViewPlaces = rootView.findViewById(id);
			if (textViewPlaces == null) {
				break lookup;
			}
			// Each of the eight buttons from buttonRegister to buttonMap is required, like the
			// text views above.
			id = R.id.buttonRegister;
			Button buttonRegister = rootView.findViewById(id);
			if (buttonRegister == null) {
				break lookup;
			}
			id = R.id.buttonFavorite;
			Button buttonFavorite = rootView.findViewById(id);
			if (buttonFavorite == null) {
				break lookup;
			}
			id = R.id.buttonRate;
			Button buttonRate = rootView.findViewById(id);
			if (buttonRate == null) {
				break lookup;
			}
			id = R.id.buttonAskQuestion;
			Button buttonAskQuestion = rootView.findViewById(id);
			if (buttonAskQuestion == null) {
				break lookup;
			}
			id = R.id.buttonQuestions;
			Button buttonQuestions = rootView.findViewById(id);
			if (buttonQuestions == null) {
				break lookup;
			}
			id = R.id.buttonVideo;
			Button buttonVideo = rootView.findViewById(id);
			if (buttonVideo == null) {
				break lookup;
			}
			id = R.id.buttonChat;
			Button buttonChat = rootView.findViewById(id);
			if (buttonChat == null) {
				break lookup;
			}
			id = R.id.buttonMap;
			Button buttonMap = rootView.findViewById(id);
			if (buttonMap == null) {
				break lookup;
			}
			// The speaker, materials and survey containers are required too, though none of their
			// children is bound here.
			id = R.id.speakersHeader;
			TextView speakersHeader = rootView.findViewById(id);
			if (speakersHeader == null) {
				break lookup;
			}
			id = R.id.speakersContainer;
			LinearLayout speakersContainer = rootView.findViewById(id);
			if (speakersContainer == null) {
				break lookup;
			}
			id = R.id.materialsContainer;
			LinearLayout materialsContainer = rootView.findViewById(id);
			if (materialsContainer == null) {
				break lookup;
			}
			id = R.id.lineSurveyContainer;
			LinearLayout lineSurveyContainer = rootView.findViewById(id);
			if (lineSurveyContainer == null) {
				break lookup;
			}
			id = R.id.lineSurvey;
			LinearLayout lineSurvey = rootView.findViewById(id);
			if (lineSurvey == null) {
				break lookup;
			}
			// This line is reached only after all nineteen lookups succeed, and the ScrollView
			// cast throws if the root is of another class.
			return new ActivityAgendaDetailBinding((ScrollView) rootView, textViewAgendaCategory, textViewAgendaTitle, textViewAgendaTime, textViewAgendaRoom, textViewAgendaDescription, textViewPlaces, buttonRegister, buttonFavorite, buttonRate, buttonAskQuestion, buttonQuestions, buttonVideo, buttonChat, buttonMap, speakersHeader, speakersContainer, materialsContainer, lineSurveyContainer, lineSurvey);
		}
		// getResourceName turns the id into package:type/name form for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
