/*
 * Tests the partners module. It opens the module and waits for the partner-type heading and for
 * one partner's logo tile. It taps the tile and checks that the details screen shows the partner's
 * description, stand and link. After the materials tab is tapped, it checks that the partner's
 * catalogue is shown. logo finds a tile by walking the view tree depth-first.
 */
package app.fragments;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.Partner;
import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity;
import pl.mkonferencja.optometria.R;
import server.ConferenceServer;

/** Partners (module 7, endpoint 30): the logo grid by partner type; a logo opens the partner's details, link and materials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PartnersFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The logo tile of the partner with that name. */
	private static View logo(View root, String name) {
		// A tile is recognised by the Partner object stored under the buttonTag key and matched on
		// its title, since the logo itself carries no text.
		if (root.getTag(R.id.buttonTag) instanceof Partner partner && name.equals(partner.title)) return root;
		// Searches the children in order and returns the first match found; a view without the tag
		// and without children gives null.
		if (root instanceof ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = logo(group.getChildAt(i), name);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void aLogoOpensThePartnerWithItsMaterials() {
		PartnersFragment partners = (PartnersFragment) Screens.openModule(Screens.settledMain(), 7);
		Screens.waitForText(partners, "Gold partners", 10);
		// Polls until the tile exists, because the grid fills in after the data arrives. The
		// lookup is repeated for the click because the lambda's result is not kept.
		AppSession.idleUntil(() -> logo(partners.requireView(), "ClearLens") != null, 10);
		logo(partners.requireView(), "ClearLens").performClick();
		PartnerDetailsActivity partner = AppSession.waitForActivity(PartnerDetailsActivity.class, 5);
		Screens.waitForText(partner, "Daily and monthly contact lenses.", 10);
		Screens.waitForText(partner, "A12", 1);
		Screens.waitForText(partner, "clearlens.example", 1);
		// The materials tab is found by the app's own string resource rather than by fixed
		// wording.
		Screens.tap(Screens.waitForText(partner, partner.getString(R.string.drawer_materials), 5));
		Screens.waitForText(partner, "ClearLens catalogue", 10);
	}
}
