/*
 * Tests the survey module. openQuiz logs in and checks which surveys the list shows and which it
 * hides. It then taps the quiz and returns SurveyActivity's screen once the first answer is drawn.
 * The server store's survey_starts and survey_responses show what the app recorded. One test
 * answers and sends the quiz and reads the score, and the other leaves a required question
 * unanswered.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import server.ConferenceServer;

/** Surveys (module 12): the list of the module's category, a quiz started, filled in and sent (47-49). */
@RunWith(RobolectricTestRunner.class)
public class SurveyFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private View openQuiz() {
		Fragment list = AppSession.openModule(AppSession.loginToMain(), 12);
		AppSession.waitForText(list::getView, "Contact lens quiz", 20);
		assertTrue(AppSession.texts(list.getView()).contains("Congress evaluation"));
		assertFalse("category 2 is not in the module", AppSession.texts(list.getView()).contains("Speakers' briefing"));
		assertFalse("results are for speakers and organisers", AppSession.texts(list.getView()).contains("Results"));
		AppSession.tap(list.getView(), "Contact lens quiz");
		View quiz = AppSession.waitForActivity(SurveyActivity.class, 10).getWindow().getDecorView();
		AppSession.waitForText(() -> quiz, "Silicone hydrogel", 20);
		return quiz;
	}

	private JsonObject conference() {
		return server.store.conference("optometry-2026");
	}

	@Test
	public void quizIsStartedAnsweredAndScored() {
		View quiz = openQuiz();
		// Opening the quiz already records a start, keyed by survey 2 and then by user 101.
		assertTrue("the start is recorded", conference().getAsJsonObject("survey_starts").getAsJsonObject("2").has("101"));
		AppSession.tap(quiz, "Silicone hydrogel");
		AppSession.tap(quiz, "Scleral");
		AppSession.tap(quiz, "RGP");
		AppSession.tap(quiz, "Send survey");
		AppSession.waitForDialogText("Your score: 2/2", 20);
		// If user 101 has several responses, the last one in the list is the one kept.
		JsonObject sent = null;
		for (JsonElement e : conference().getAsJsonArray("survey_responses"))
			if (e.getAsJsonObject().get("user").getAsInt() == 101) sent = e.getAsJsonObject();
		assertEquals(2, sent.get("survey").getAsInt());
		// One question's answer is stored as a single id and the other's as an array of two ids,
		// the two options tapped for it.
		assertEquals("[{\"id\":4,\"a\":4},{\"id\":5,\"a\":[6,7]}]", sent.get("answers").toString());
	}

	@Test
	public void unansweredRequiredQuestionIsNotSent() {
		View quiz = openQuiz();
		AppSession.tap(quiz, "Scleral");
		AppSession.tap(quiz, "Send survey");
		AppSession.idle(Duration.ofSeconds(2));
		// The store keeps its one seeded response, and the refused send adds none.
		assertEquals("nothing sent", 1, conference().getAsJsonArray("survey_responses").size());
	}
}
