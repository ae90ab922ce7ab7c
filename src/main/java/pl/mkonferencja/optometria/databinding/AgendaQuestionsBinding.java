package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout agenda_questions: its root and the views the code uses, looked up by id. */
public final class AgendaQuestionsBinding {
	/** Root layout */
	public final CoordinatorLayout root;

	public final CoordinatorLayout coordinator;

	public final ImageButton imageButtonChatSend;

	public final ListView listViewQuestions;

	public final EditText questionInput;

	/** The same view as coordinator, under the name some callers use. */
	public final CoordinatorLayout coordinatorLayout;

	/** The same view as questionInput, under the name some callers use. */
	public final EditText messageInput;

	public AgendaQuestionsBinding(CoordinatorLayout root, CoordinatorLayout coordinator, ImageButton imageButtonChatSend, ListView listViewQuestions, EditText questionInput) {
		this.root = root;
		this.coordinator = coordinator;
		this.imageButtonChatSend = imageButtonChatSend;
		this.listViewQuestions = listViewQuestions;
		this.questionInput = questionInput;
		this.coordinatorLayout = coordinator;
		this.messageInput = questionInput;
	}

	public CoordinatorLayout getRoot() {
		return root;
	}

	public static AgendaQuestionsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static AgendaQuestionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.agenda_questions, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static AgendaQuestionsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
			id = R.id.imageButtonChatSend;
			ImageButton imageButtonChatSend = (ImageButton) rootView.findViewById(id);
			if (imageButtonChatSend == null) {
				break lookup;
			}
			id = R.id.listViewQuestions;
			ListView listViewQuestions = (ListView) rootView.findViewById(id);
			if (listViewQuestions == null) {
				break lookup;
			}
			id = R.id.questionInput;
			EditText questionInput = (EditText) rootView.findViewById(id);
			if (questionInput == null) {
				break lookup;
			}
			return new AgendaQuestionsBinding((CoordinatorLayout) rootView, coordinator, imageButtonChatSend, listViewQuestions, questionInput);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
