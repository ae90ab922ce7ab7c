/*
 * Drives the rankings module against a local conference server that is seeded with two users: 101
 * at 40 points, and 102 at 55 points and public. After login the test waits for the drawer total
 * and for user 102's synced points. It then adds a timestamped points-log entry before the module
 * opens. Each tab is reached through page, which taps the tab title and waits for a child fragment
 * of the expected class. The overall list is checked, changed on the server, refreshed and checked
 * again, and then the daily, topic and group lists are read.
 */
package app.fragments;


import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.UserProfile2;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Rankings (module 33): overall (37), daily (83), topic (84) and group (85) points; the user's points in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RankingsFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		server.store.user(101).addProperty("gamificationPointsSum", 40);
		// her profile's points (actions 15-18, which the app reports after each user refresh) were given before: the points stay as set
		server.store.user(101).add("actions", JsonParser.parseString("{\"optometry-2026\": [\"15\", \"16\", \"17\", \"18\"]}"));
		server.store.user(102).addProperty("gamificationPointsSum", 55);
		server.store.user(102).addProperty("isPublic", true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Taps a tab and waits, with a limit of 10, for a child fragment of the given class that
	 * already has a view. The one-slot array lets the lambda hand the match out. If several
	 * fragments match, the last one in the manager's list wins.
	 */
	private View page(Fragment rankings, String tab, Class<? extends Fragment> type) {
		AppSession.tap(rankings.getView(), tab);
		Fragment[] found = new Fragment[1];
		AppSession.idleUntil(() -> {
			for (Fragment f : rankings.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
			return found[0] != null;
		}, 10);
		return found[0].getView();
	}

	@Test
	public void rankingsShowPointsOverallTodayPerTopicAndPerGroup() {
		MainActivity main = AppSession.loginToMain();
		// The drawer must show 40, the gamificationPointsSum seeded for user 101, before the test
		// goes on.
		AppSession.idleUntil(() -> "40".equals(((TextView) main.findViewById(R.id.textViewPoints)).getText().toString()), 10);
		// The overall list reads the stored participants once, when it opens: their sync has to be done first.
		AppSession.idleUntil(() -> {
			UserProfile2 jan = DatabaseHelper.getParticipant(main, 102);
			return jan != null && jan.points == 55;
		}, 20);
		// The app is already talking to this server, so the store is changed under its lock. The
		// entry's ts is the current epoch second, which places these 12 points in today's ranking.
		synchronized (server.store) {
			JsonObject event = server.store.conference("optometry-2026");
			event.getAsJsonArray("points_log").add(JsonParser.parseString("{\"user\": 101, \"points\": 12, \"tag\": 1, \"ts\": " + System.currentTimeMillis() / 1000 + "}"));
		}
		Fragment rankings = AppSession.openModule(main, 33);
		AppSession.waitForText(rankings::getView, "Topics", 10);

		View overall = page(rankings, "Overall", RankingGeneralFragment.class);
		AppSession.idleUntil(() -> AppSession.texts(overall).matches("(?s).*Jan Kowalski\n55\n.*Anna Nowak\n40\n.*"), 10);
		synchronized (server.store) {
			// Raising user 101's sum to 70 with a new version reverses the order after the pull:
			// 70 now stands above 55, where before 55 stood above 40.
			server.store.user(101).addProperty("gamificationPointsSum", 70);
			server.store.user(101).addProperty("version", server.store.nextVersion());
		}
		AppSession.pullToRefresh(AppSession.find(overall, SwipeRefreshLayout.class));
		AppSession.idleUntil(() -> AppSession.texts(overall).matches("(?s).*Anna Nowak\n70\n.*Jan Kowalski\n55\n.*"), 10);

		View today = page(rankings, "Daily", DailyRankingFragment.class);
		// Only the 12-point log entry falls today, so user 101 leads with 12 and user 102 shows 0.
		AppSession.idleUntil(() -> AppSession.texts(today).matches("(?s).*Anna Nowak\n12\n.*Jan Kowalski\n0\n.*"), 10);

		View topic = page(rankings, "Topics", TagRankingFragment.class);
		// the topics are the event's whole tag list, synced at login as well (user-with-tags)
		AppSession.waitForText(() -> topic, "contactlenses", 10);
		AppSession.idleUntil(() -> AppSession.texts(topic).matches("(?s).*Anna Nowak\n22\n.*Jan Kowalski\n15\n.*"), 10);

		View groups = page(rankings, "Groups", GroupRankingFragment.class);
		AppSession.idleUntil(() -> "Participants\n125\nSpeakers\n55\n".equals(AppSession.texts(groups)), 10);
	}
}
