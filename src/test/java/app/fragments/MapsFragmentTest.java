/*
 * Drives the floor-plan module against a local conference server that is started before and
 * stopped after each test. The test opens the module from the settled main screen and waits for
 * both plan titles. It then taps the ground-floor plan and checks that the full-screen gallery
 * opens at position 0 and shows the served picture, both at first and again after the activity is
 * recreated.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppSession;
import host.Screens;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import server.ConferenceServer;

/** Floor plans (module 28, endpoint 26): the plans listed; a plan opens full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MapsFragmentTest {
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
	public void aFloorPlanOpensFullScreen() {
		MapsFragment plans = (MapsFragment) Screens.openModule(Screens.settledMain(), 28);
		Screens.waitForText(plans, "First floor: workshop rooms", 10);
		Screens.tap(Screens.waitForText(plans, "Ground floor: Hall A and registration", 1));
		GalleryDetailActivity plan = AppSession.waitForActivity(GalleryDetailActivity.class, 5);
		// The tapped plan is the first in the list, so the gallery must receive position 0. The
		// default of -1 would mean no position extra was sent at all.
		assertEquals(0, plan.getIntent().getIntExtra("position", -1));
		waitForPicture(plan);
		// turned: the pager restores its page, which shows the plan again
		waitForPicture((GalleryDetailActivity) AppSession.controller(plan).recreate().get());
	}

	/** The page's picture is the served plan (48 x 32 placeholder). */
	private static void waitForPicture(GalleryDetailActivity plan) {
		// Polls, within the given limit of 10, until any attached fragment's root view is an
		// ImageView whose drawable is 48 pixels wide. That means the served plan has been loaded,
		// not just any image or none.
		AppSession.idleUntil(() -> plan.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() instanceof ImageView image
				&& image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 48), 10);
	}
}
