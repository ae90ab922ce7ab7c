/*
 * Tests the questions screen of one session against the test conference server. Covered are a
 * speaker accepting a waiting question, a participant asking, seeing only allowed questions and
 * voting once, and the ask dialog's length rule. Screens are reached through
 * AgendaDetailActivityTest.openSession. Results are checked on screen and in the conference's
 * agenda_questions list, read as locked copies.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dialog.AskQuestionDialog;
import host.AppSession;
import host.Screens;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Questions to a session (38-41): ask, list, vote, and the session's speaker moderating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AgendaQuestionsActivityTest {
	/**
	 * The session is found on day 15.05 by this title.
	 */
	private static final String SESSION = "Dry eye clinic";
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AgendaQuestionsActivity openQuestions(AgendaDetailActivity detail) {
		detail.binding.buttonQuestions.performClick();
		return AppSession.waitForActivity(AgendaQuestionsActivity.class, 10);
	}

	/** The row's button of the question with that text. */
	private static View rowButton(AgendaQuestionsActivity questions, String text, int button) {
		// findViewById searches a view and its descendants, so the climb stops at the first
		// ancestor that holds the button. That ancestor is the question's own row, so no other
		// row's button is returned.
		View row = Screens.waitForText(questions, text, 10);
		while (row.findViewById(button) == null) row = (View) row.getParent();
		return row.findViewById(button);
	}

	@Test
	public void speakerShowsAWaitingQuestion() {
		AgendaDetailActivity detail = AgendaDetailActivityTest.openSession(AgendaDetailActivityTest.SPEAKER, AgendaDetailActivityTest.SPEAKER_PASSWORD, "15.05", SESSION);
		AgendaQuestionsActivity questions = openQuestions(detail);
		rowButton(questions, "punctal plug", R.id.buttonAccept).performClick();
		// Accepting changes the question's status from 0, which means waiting as the ask test
		// asserts, to 1.
		AppSession.idleUntil(() -> question(702).get("status").getAsInt() == 1, 10);
		// The list takes the new state: the question is shown (level 1), no longer waiting for an answer.
		AppSession.idleUntil(() -> questions.getAdapter().getQuestions().stream().anyMatch(q -> ((app.model.Reward) q).id == 702 && ((app.model.Reward) q).level == 1), 10);
	}

	@Test
	public void participantAsksAndVotes() {
		AgendaDetailActivity detail = AgendaDetailActivityTest.openSession(AppSession.EMAIL, AppSession.PASSWORD, "15.05", SESSION);
		detail.binding.buttonAskQuestion.performClick();
		AskQuestionDialog ask = AppSession.waitForDialog(detail, AskQuestionDialog.class, 5);
		ask.editText.setText("Do warm compresses help?");
		((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A new question gets id 703 in the store, and the poll waits until it appears.
		AppSession.idleUntil(() -> question(703) != null, 10);
		// A freshly asked question starts at status 0 and waits for the speaker.
		assertEquals("waits for the speaker", 0, question(703).get("status").getAsInt());

		AgendaQuestionsActivity questions = openQuestions(detail);
		Screens.waitForText(questions, "warm compresses", 10);
		// Another user's question that is still waiting ("punctal plug") must not appear in a
		// participant's list.
		assertNull("another's waiting question", Screens.findText(questions.getWindow().getDecorView(), "punctal plug"));
		rowButton(questions, "contact lens wearers", R.id.buttonVote).performClick();
		// The question already had one voter, so this user's vote brings the count to 2.
		AppSession.idleUntil(() -> question(701).getAsJsonArray("voters").size() == 2, 10);
		Screens.waitForText(questions, "2", 5);
	}

	@Test
	public void aSecondVoteIsRefused() {
		AgendaQuestionsActivity questions = openQuestions(AgendaDetailActivityTest.openSession(AppSession.EMAIL, AppSession.PASSWORD, "15.05", SESSION));
		rowButton(questions, "contact lens wearers", R.id.buttonVote).performClick();
		// The first vote must be stored before the second tap, so the refusal answers a repeat and
		// not two votes in flight.
		AppSession.idleUntil(() -> question(701).getAsJsonArray("voters").size() == 2, 10);
		rowButton(questions, "contact lens wearers", R.id.buttonVote).performClick();
		Screens.waitForText(questions, questions.getString(R.string.error_vote_already), 10);
		// The refused vote leaves the voter count at 2.
		assertEquals(2, question(701).getAsJsonArray("voters").size());
	}

	@Test
	public void aTooShortQuestionCannotBeSent() {
		AgendaDetailActivity detail = AgendaDetailActivityTest.openSession(AppSession.EMAIL, AppSession.PASSWORD, "15.05", SESSION);
		detail.binding.buttonAskQuestion.performClick();
		AskQuestionDialog ask = AppSession.waitForDialog(detail, AskQuestionDialog.class, 5);
		// "Why" (3 characters) leaves the send button disabled, while "Why so?" (7) enables it, so
		// the minimum length lies between 4 and 7.
		ask.editText.setText("Why");
		assertFalse(((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		ask.editText.setText("Why so?");
		assertTrue(((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
	}

	private JsonObject question(int id) {
		synchronized (server.store) {
			// Copies the matching question under the store's lock and returns null when no
			// question has the id, which the ask test polls for.
			for (var q : server.store.conference("optometry-2026").getAsJsonArray("agenda_questions"))
				if (q.getAsJsonObject().get("id").getAsInt() == id) return q.getAsJsonObject().deepCopy();
			return null;
		}
	}
}
