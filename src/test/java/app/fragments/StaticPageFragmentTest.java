/*
 * Checks the two static-page modules after setUp has logged in. Module 18 shows its group's single
 * page directly and nothing from other groups. Module 30 lists the pages of the user's groups,
 * leaves out pages of other groups, and opens a page on tap. tearDown settles Modules before it
 * stops the server.
 */
package app.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Static pages by page group (module 18, for everybody) and by the user's groups (module 30, a list of pages). */
@RunWith(RobolectricTestRunner.class)
public class StaticPageFragmentTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	@Test
	public void pageGroupForEverybodyShowsItsOnePage() {
		Modules.open(main, 18);
		assertNotNull(Modules.waitForText(main, "Badges must be worn in all halls.", 20));
		assertNotNull(Modules.findText(main.getWindow().getDecorView(), "Venue rules"));
		assertNull(Modules.findText(main.getWindow().getDecorView(), "Participant lounge"));
	}

	@Test
	public void pagesForTheUsersGroupsAreListedAndOneOpens() {
		Modules.open(main, 30);
		Modules.waitForText(main, "Venue rules", 20);
		assertNull(Modules.findText(main.getWindow().getDecorView(), "Speaker room"));
		Modules.tap(Modules.waitForText(main, "Participant lounge", 5));
		assertNotNull(Modules.waitForText(main, "Coffee and chargers on level 1", 10));
		// The opened page is added to the back stack, so at least one entry must exist.
		assertTrue(main.getSupportFragmentManager().getBackStackEntryCount() > 0);
	}
}
