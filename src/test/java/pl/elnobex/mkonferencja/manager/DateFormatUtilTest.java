/*
 * Checks DateFormatUtil's two formatters with a fixed US-locale pattern: one shows epoch seconds
 * in a named zone, the other turns a zero timestamp into an empty string.
 */
package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateFormatUtilTest {

	@Test
	public void formatsSecondsInTheNamedZoneAndZeroAsEmpty() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		// 1700000000 seconds is 22:13 UTC, and Warsaw's one-hour winter offset gives 23:13, which
		// shows the input is read as seconds.
		assertEquals("2023-11-14 23:13", DateFormatUtil.formatTimestampForZone("Europe/Warsaw", 1700000000, format));
		assertEquals("", DateFormatUtil.formatTimestamp(0, format));
	}
}
