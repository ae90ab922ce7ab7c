/*
 * Robolectric tests drive the agenda module through MainActivity against a ConferenceServer that
 * is started before each test and stopped after it. Most tests reach a loaded agenda through
 * agendaShown. They then act through the search view, a navigation menu item or the filter dialog,
 * and check which session titles appear or vanish in the fragment's view. The class-level
 * qualifier lays the screen out as a 400 by 1600 dp window.
 */
package app.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Agenda (module 3, the default module): the day's sessions, search, favourites, category filters, tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AgendaFragmentTest {
	/**
	 * Each test gets its own server: it is created in setUp and stopped in tearDown.
	 */
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The agenda once its first sync is in and the text shows (the first sync may rebuild the module). */
	static AgendaFragment agendaShown(MainActivity main, String text) {
		// Opens module 3 and taps the "14.05" day label, allowing up to 15 seconds for it to
		// appear.
		Screens.openModule(main, 3);
		Screens.tapText(main, "14.05", 15);
		Screens.waitForText(main, text, 15);
		// The fragment is fetched from the container only after the text shows and a further
		// second of idling. That way the reference is the fragment in place after any rebuild, not
		// an earlier instance.
		AppSession.idle(java.time.Duration.ofSeconds(1));
		AgendaFragment agenda = (AgendaFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		// Waiting again on the fragment itself confirms the text is in this instance's view, not
		// merely somewhere in the activity.
		Screens.waitForText(agenda, text, 5);
		return agenda;
	}

	@Test
	public void agendaShowsTheUsersSessionsAndSearchNarrowsThem() {
		MainActivity main = Screens.settledMain();
		AgendaFragment agenda = agendaShown(main, "Opening lecture");
		assertNull("another group's session", Screens.findText(agenda.getView(), "Speakers' briefing"));
		// The query is set without submitting it, so any narrowing comes from the text change
		// alone. An upper-case query is expected to find a lower-case title.
		agenda.searchView.setQuery("SCLERAL", false);
		// The non-matching title must disappear first; otherwise the next check could pass on the
		// unfiltered list.
		AppSession.idleUntil(() -> Screens.findText(agenda.getView(), "Opening lecture") == null, 10);
		Screens.waitForText(agenda, "fitting scleral lenses", 5);
	}

	@Test
	public void favouritesShowOnlyMyAgenda() {
		MainActivity main = Screens.settledMain();
		AgendaFragment agenda = agendaShown(main, "Opening lecture");
		// The nav_agenda menu item switches the list to favourites: the opening lecture leaves and
		// the scleral fitting session stays.
		Shadows.shadowOf(main).clickMenuItem(R.id.nav_agenda);
		AppSession.idleUntil(() -> Screens.findText(agenda.getView(), "Opening lecture") == null, 10);
		Screens.waitForText(agenda, "fitting scleral lenses", 5);
	}

	@Test
	public void categoryFilterHidesUncheckedCategory() {
		MainActivity main = Screens.settledMain();
		AgendaFragment agenda = agendaShown(main, "fitting scleral lenses");
		// The filter menu item opens a dialog whose listViewFilters holds one row per category.
		Shadows.shadowOf(main).clickMenuItem(R.id.nav_filter);
		AppSession.idleUntil(() -> AppSession.shownDialog() != null, 5);
		ListView list = AppSession.shownDialog().findViewById(R.id.listViewFilters);
		// Tapping "Workshops" unchecks it: the workshop session must vanish while the opening
		// lecture remains.
		Screens.tap(Screens.findText(list, "Workshops"));
		AppSession.idleUntil(() -> Screens.findText(agenda.getView(), "fitting scleral lenses") == null, 10);
		Screens.waitForText(agenda, "Opening lecture", 5);
	}

	@Test
	public void aMemberOfTwoGroupsPicksATrack() {
		// This account belongs to two groups, so module 3 first shows an ItemListFragment to pick
		// a track instead of the agenda.
		MainActivity main = Screens.settledMain("ola.wisniewska@example.com", "Sesja2026!");
		Screens.openModule(main, 3);
		AppSession.idleUntil(() -> Screens.shown(main) instanceof ItemListFragment, 15);
		// Picking "Speakers" replaces the picker with an AgendaFragment for that track.
		Screens.tap(Screens.waitForText(Screens.shown(main), "Speakers", 5));
		AgendaFragment agenda = (AgendaFragment) Screens.shown(main);
		Screens.tap(Screens.waitForText(agenda, "15.05", 10));
		Screens.waitForText(agenda, "Speakers' briefing", 10);
		// The other track's only session falls on 14.05, so that day label must be absent here.
		assertNull("the day of the other track's only session", Screens.findText(agenda.getView(), "14.05"));
	}
}
