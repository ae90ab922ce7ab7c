/*
 * Tests the certificate module 37. setUp starts the server and prepares a fresh file provider. A
 * user with a certificate gets a PDF written to the file getCertFile returns, which the save
 * button then opens through a viewer intent. A user without one sees the empty text and no file is
 * created.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppSession;
import host.Modules;
import pl.elnobex.mkonferencja.activities.MainActivity;
import server.ConferenceServer;

/** The certificate (module 37): fetched as a PDF for a user who has one, stored and opened; none for a user without. */
@RunWith(RobolectricTestRunner.class)
public class CertFragmentTest {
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
	public void certificateIsFetchedStoredAndOpened() throws Exception {
		// Signs in with the conference code and an account that has a certificate, rather than the
		// default account loginToMain uses.
		MainActivity main = AppSession.login(AppSession.enterCode(AppSession.CODE), "marek.wisniewski@example.com", "Soczewka2026!");
		CertFragment cert = (CertFragment) Modules.open(main, 37);
		// The test waits for both a non-empty file and a hidden progress bar, so the download has
		// finished rather than just started.
		AppSession.idleUntil(() -> cert.getCertFile().length() > 0 && cert.getBoundData().progress.getVisibility() != android.view.View.VISIBLE, 20);
		// ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding errors
		// and its ASCII header and text compare directly.
		String pdf = new String(Files.readAllBytes(cert.getCertFile().toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-"));
		assertTrue(pdf.contains("Marek Wisniewski, Optometry Days 2026"));
		// The save button must start an ACTION_VIEW intent typed application/pdf, taken from the
		// next started intent.
		cert.getBoundData().buttonSave.performClick();
		Intent open = AppSession.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void userWithoutACertificateSeesTheEmptyText() {
		MainActivity main = AppSession.loginToMain();
		CertFragment cert = (CertFragment) Modules.open(main, 37);
		assertNotNull(Modules.waitForText(main, "No certificate yet", 5));
		assertTrue(!cert.getCertFile().exists());
	}
}
