/*
 * Tests contacts module 4: after sign-in the module must list a contact of the user's own group,
 * with phone number, while the speakers' contact of another group stays absent.
 */
package app.fragments;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Contacts (module 4, endpoint 24): the event's contact persons for the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void contactsOfTheUsersGroupsShow() {
		MainActivity main = Screens.settledMain();
		ContactFragment contacts = (ContactFragment) Screens.openModule(main, 4);
		Screens.waitForText(contacts, "Katarzyna Wojcik", 10);
		Screens.waitForText(contacts, "+48500111222", 1);
		// findText returning null means the other group's contact never appears in the view.
		assertNull("the speakers' contact", Screens.findText(contacts.requireView(), "Tomasz Mazur"));
	}
}
