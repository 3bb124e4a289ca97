/*
 * Checks the GDPR consent flow through the app, and GDPR.isEU on its own. Country codes come from
 * Robolectric's telephony shadow, the locale from resource qualifiers and the time zone from the
 * JVM default. The result kept by the app is read back from the gdprStorage preferences.
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Job 2: the consent dialog, once, for an EU user; and the order of the clues GDPR.isEU reads. */
@RunWith(RobolectricTestRunner.class)
public class GdprTest {

	AppRunner app = new AppRunner();
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void stop() {
		// The isEU test never starts the activity, so there may be nothing to stop.
		if (app.controller != null) {
			app.stop();
		}
		// TimeZone.setDefault changes the whole JVM, so the saved default is put back for later
		// tests.
		TimeZone.setDefault(zone);
	}

	void phone(String network, String sim) {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		phone.setNetworkCountryIso(network);
		phone.setSimCountryIso(sim);
	}

	int stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gdprStorage", Context.MODE_PRIVATE).getInt("gdpr", 0);
	}

	@Test
	public void euUserGetsTheDialogOnceAndAboutOpensThePolicy() {
		phone("", "de");
		app.startToMenu();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.main.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		assertEquals(app.main.getString(R.string.gdpr_text), shadowOf(dialog).getMessage().toString());
		// Showing the dialog stores 11, against 1 for a user outside the EU.
		assertEquals(11, stored());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		app.tick();
		Intent policy = app.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertTrue(policy.getDataString().endsWith("privacy-policy-en.html"));
		app.stop();

		ShadowAlertDialog.reset();
		// After a stop and a reset of the dialog record, a second start must show no dialog.
		app.startToMenu();
		assertNull("only once", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void nonEuUserGetsNoDialog() {
		phone("us", "us");
		app.startToMenu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, stored());
	}

	@Test
	public void isEuReadsNetworkThenSimThenLocaleThenTimeZone() {
		Context context = RuntimeEnvironment.getApplication();
		// The locale stays German through the phone cases, so each check shows which clue wins
		// over it: the network first, then the SIM, then the locale.
		RuntimeEnvironment.setQualifiers("de-rDE");
		phone("fr", "us");
		assertTrue("an EU network", GDPR.isEU(context));
		phone("us", "");
		assertFalse("a network outside the EU decides before the locale", GDPR.isEU(context));
		phone("", "at");
		assertTrue("the SIM", GDPR.isEU(context));
		phone("", "");
		assertTrue("the locale's country", GDPR.isEU(context));

		RuntimeEnvironment.setQualifiers("en-rUS");
		assertFalse(GDPR.isEU(context));

		// With a locale that names no country, the time zone decides.
		RuntimeEnvironment.setQualifiers("en");
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		assertTrue("a European time zone", GDPR.isEU(context));
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
		assertFalse(GDPR.isEU(context));
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertTrue("nothing known counts as EU", GDPR.isEU(context));
	}
}
