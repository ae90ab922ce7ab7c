/*
 * Walks an organiser from the Results button of the surveys module through three screens: the
 * survey list, its questions, then one question's chart. Each step waits for the next activity and
 * then for its text before tapping, so each tap happens only after the screen has loaded from the
 * server.
 */
package pl.elnobex.mkonferencja.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import host.AppSession;
import server.ConferenceServer;

/** Survey results (50, 51): an organiser goes from the surveys' results button to one question's chart. */
@RunWith(RobolectricTestRunner.class)
public class SurveyResultsActivityTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		// Changes store user 102 in setUp, before the app signs in.
		server.store.user(102).addProperty("changePassword", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void organiserSeesAQuestionsChart() {
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "jan.kowalski@example.com", "Start2026!");
		Fragment surveys = AppSession.openModule(main, 12);
		AppSession.tap(surveys.getView(), "Results");
		View list = AppSession.waitForActivity(SurveyResultsActivity.class, 10).getWindow().getDecorView();
		// The root view of the found text is passed to tap, so the label is searched in that whole
		// window.
		AppSession.tap(AppSession.waitForText(() -> list, "Congress evaluation", 20).getRootView(), "Congress evaluation");
		View questions = AppSession.waitForActivity(SurveyResultQuestionsActivity.class, 10).getWindow().getDecorView();
		AppSession.tap(AppSession.waitForText(() -> questions, "Which day did you find most useful?", 10).getRootView(), "Which day did you find most useful?");
		View chart = AppSession.waitForActivity(SurveyResultChartActivity.class, 10).getWindow().getDecorView();
		// Waiting for one count first makes sure the chart has drawn before all of its texts are
		// read.
		AppSession.waitForText(() -> chart, "1 (100%)", 20);
		String shown = AppSession.texts(chart);
		// The texts output puts each shown string on its own line, so this checks labels and
		// counts in order together; one answer out of one answer gives 100%.
		assertTrue(shown, shown.contains("Thursday\n0 (0%)\nFriday\n1 (100%)\nSaturday\n0 (0%)"));
	}
}
