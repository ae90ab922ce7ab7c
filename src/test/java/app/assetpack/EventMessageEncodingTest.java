package app.assetpack;

import static org.junit.Assert.assertArrayEquals;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventMessageEncodingTest {

    @Test
    public void writesSchemeValueTimesAndPayload() {
        AssetPackInitializer encoder = new AssetPackInitializer(3);

        byte[] bytes = encoder.encode(new EventMessage("ab", null, 1000L, 7L, new byte[]{1, 2, 3}));

        assertArrayEquals(new byte[]{'a', 'b', 0, 0,
                0, 0, 0, 0, 0, 0, 0x03, (byte) 0xE8,
                0, 0, 0, 0, 0, 0, 0, 7,
                1, 2, 3}, bytes);
    }
}
