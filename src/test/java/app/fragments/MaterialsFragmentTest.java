/*
 * Tests the materials module: after login it opens the list and taps the PDF entry. It then drains
 * the started intents until an ACTION_VIEW appears. Next it checks the downloaded file under
 * files/materials/101, the PDF type and that the data is a content Uri from the app's provider.
 * The second test removes the served upload and then waits for the download's progress dialog to
 * appear and close. It then checks that no started intent is a view intent.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** Materials (module 15): the list, and one file downloaded from the server and opened. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsFragmentTest {
	private ConferenceServer server;

	@Before
	public void setUp() {
		server = AppSession.startServer();
		host.MediaSteps.freshFileProvider();
	}

	@After
	public void tearDown() {
		Modules.settle();
		server.stop();
	}

	@Test
	public void downloadsAMaterialAndOpensIt() throws Exception {
		// the host's MimeTypeMap starts empty; a device knows the PDF type
		org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		MainActivity main = AppSession.loginToMain();
		Modules.open(main, 15);
		Modules.tapRow(Modules.waitForText(main, "Programme (PDF)", 20));
		// Folder the download is expected in; the file name below joins the entry's title and the
		// served file name with an underscore.
		File dir = new File(main.getFilesDir(), "materials/101");
		Intent[] view = new Intent[1];
		AppSession.idleUntil(() -> {
			// Drains every started intent on each poll and keeps the last ACTION_VIEW one. A
			// one-element array is used because the lambda cannot assign a local variable.
			for (Intent i = AppSession.nextStarted(); i != null; i = AppSession.nextStarted())
				if (Intent.ACTION_VIEW.equals(i.getAction())) view[0] = i;
			return view[0] != null;
		}, 20);
		File file = new File(dir, "Programme (PDF)_programme.pdf");
		assertTrue(Files.readString(file.toPath()).contains("Programme of Optometry Days 2026"));
		assertEquals("application/pdf", view[0].getType());
		// The file is handed out through the app's content provider, not as a file Uri.
		assertTrue(view[0].getData().toString().startsWith("content://pl.mkonferencja.optometria.provider/"));
	}

	@Test
	public void aMaterialThatFailsToDownloadIsNotOpened() {
		// Deletes the served file from the store, so the download request fails.
		server.store.uploads.remove("programme.pdf");
		MainActivity main = AppSession.loginToMain();
		Modules.open(main, 15);
		// Counts the dialogs shown so far, so that the wait below can recognise the download's own
		// dialog as a newer one.
		int shown = ShadowDialog.getShownDialogs().size();
		Modules.tapRow(Modules.waitForText(main, "Programme (PDF)", 20));
		// the download's progress dialog opens and closes again when the download ends
		AppSession.idleUntil(() -> {
			java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
			// Passes only once a dialog newer than the count exists and the latest one is no
			// longer showing, that is, after the download has ended.
			return dialogs.size() > shown && !dialogs.get(dialogs.size() - 1).isShowing();
		}, 20);
		// Any intent left in the queue is checked, and none may be a view intent.
		for (Intent i = AppSession.nextStarted(); i != null; i = AppSession.nextStarted())
			assertNotEquals(Intent.ACTION_VIEW, i.getAction());
	}
}
