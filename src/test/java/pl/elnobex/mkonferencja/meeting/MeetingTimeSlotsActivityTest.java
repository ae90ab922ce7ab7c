/*
 * Checks SlotsFragment pages inside MeetingTimeSlotsActivity. One test saves the user's own
 * blocked slot to the server. The other shows that a term participant 103 has blocked reaches
 * MeetingActivity, and that picking it returns no result. tapSlot and slotDay are shared with
 * MeetingActivityTest. Slot times are epoch seconds measured from midnight of meeting_date_from in
 * Warsaw.
 */
package pl.elnobex.mkonferencja.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.meeting2.MeetingsFragment;
import app.meeting2.MeetingsFragmentTest;
import host.AppSession;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Time slots: MeetingTimeSlotsActivity with SlotsFragment saves one's own (77) and shows a person's booked ones (76). */
@RunWith(RobolectricTestRunner.class)
public class MeetingTimeSlotsActivityTest {
	private ConferenceServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		MeetingsFragmentTest.upcoming(server);
		main = AppSession.loginToMain();
	}

	@After
	public void tearDown() {
		AppSession.settle();
		server.stop();
	}

	@Test
	public void savesOwnBlockedSlots() {
		MeetingsFragment meetings = (MeetingsFragment) AppSession.openModule(main, 23);
		meetings.getBoundData().buttonTime.performClick();
		MeetingTimeSlotsActivity slots = AppSession.waitForActivity(MeetingTimeSlotsActivity.class, 10);
		// The 14:00 slot is tapped twice, and afterwards exactly that slot is saved as the user's
		// blocked term.
		tapSlot(slots, slotDay() + 14 * 3600);
		tapSlot(slots, slotDay() + 14 * 3600);
		slots.binding.buttonSave.performClick();
		AppSession.idleUntil(slots::isFinishing, 20);
		// User 101's blocked terms are stored on the server as epoch seconds.
		JsonArray blocked = server.store.user(101).getAsJsonArray("blockedTerms");
		assertEquals(1, blocked.size());
		assertEquals(slotDay() + 14 * 3600, blocked.get(0).getAsLong());
	}

	@Test
	public void aPersonsBookedSlotCannotBeChosen() {
		long day = slotDay();
		// Adds 11:00 on the first meeting day to participant 103's blockedTerms as a one-element
		// int array.
		server.store.user(103).add("blockedTerms", new com.google.gson.Gson().toJsonTree(new int[]{(int) (day + 11 * 3600)}));
		MeetingActivity meeting = MeetingActivityTest.askFromProfile(main, 103);
		AppSession.idleUntil(() -> meeting.getBlockedTimeSlots() != null, 10);
		// The meeting screen has fetched the participant's blocked term.
		assertTrue(meeting.getBlockedTimeSlots().contains((int) (day + 11 * 3600)));
		meeting.binding.cardView.performClick();
		MeetingTimeSlotsActivity slots = AppSession.waitForActivity(MeetingTimeSlotsActivity.class, 10);
		tapSlot(slots, day + 11 * 3600);
		tapSlot(slots, day + 11 * 3600);
		slots.binding.buttonSave.performClick();
		AppSession.idleUntil(slots::isFinishing, 5);
		// No result intent means nothing is returned to the meeting screen for a booked slot.
		assertEquals(null, org.robolectric.Shadows.shadowOf(slots).getResultIntent());
	}

	/** Taps the slot starting at the given time (seconds) on the page shown, as the user does after scrolling to it. */
	static void tapSlot(MeetingTimeSlotsActivity slots, long at) {
		// The supplier looks up the page fragment for the ViewPager's current item each time,
		// since pages may not exist yet.
		java.util.function.Supplier<app.meeting2.SlotsFragment> shown = () -> slots.getFragments().get(slots.binding.viewPager.getCurrentItem());
		// Waits until that page's adapter holds an item whose id equals the slot's start in
		// seconds.
		AppSession.idleUntil(() -> shown.get() != null && shown.get().getAdapter() != null && shown.get().getAdapter().items != null
				&& shown.get().getAdapter().items.stream().anyMatch(item -> item.id == at), 10);
		app.meeting2.SlotsFragment page = shown.get();
		int index = -1;
		// Keeps the last matching position. It stays −1 only if none matches, which the wait above
		// rules out.
		for (int i = 0; i < page.getAdapter().items.size(); i++) if (page.getAdapter().items.get(i).id == at) index = i;
		androidx.recyclerview.widget.RecyclerView list = page.getBoundData().recyclerView;
		// Scrolling first makes the RecyclerView bind a view holder at that position, since
		// findViewHolderForAdapterPosition returns null for rows not laid out.
		list.scrollToPosition(index);
		AppSession.idle(java.time.Duration.ofMillis(300));
		list.findViewHolderForAdapterPosition(index).itemView.performClick();
		AppSession.idle(java.time.Duration.ofMillis(300));
	}

	/** Midnight of the first meeting day, in seconds (the event runs in CET, UTC+1 in winter). */
	long slotDay() {
		// meeting_date_from is parsed as an ISO local date.
		String from = server.store.conference("optometry-2026").getAsJsonObject("config").get("meeting_date_from").getAsString();
		return java.time.LocalDate.parse(from).atStartOfDay(java.time.ZoneId.of("Europe/Warsaw")).toEpochSecond();
	}
}
