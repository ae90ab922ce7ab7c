/*
 * Checks that BitmapToBytesTranscoder turns a Glide bitmap resource into JPEG bytes and recycles
 * the resource it consumed. A 4 by 4 red bitmap is wrapped in a hand-made Resource whose recycle
 * only sets a flag, so the test can see that the call happened.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The plain Application keeps the app's own application class out of this test. NATIVE graphics
 * mode makes Bitmap.compress produce real encoded bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapToBytesTranscoderTest {

    @Test
    public void writesJpegBytesAndRecyclesTheBitmapResource() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        boolean[] recycled = {false};
        Resource<Bitmap> resource = new Resource<Bitmap>() {
            public Class<Bitmap> getResourceClass() { return Bitmap.class; }
            public Bitmap get() { return bitmap; }
            public int getSize() { return bitmap.getByteCount(); }
            public void recycle() { recycled[0] = true; }
        };

        byte[] bytes = new BitmapToBytesTranscoder().transcode(resource, new Options()).get();

        // JPEG starts with the SOI marker FF D8 and ends with EOI FF D9.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertEquals((byte) 0xFF, bytes[bytes.length - 2]);
        assertEquals((byte) 0xD9, bytes[bytes.length - 1]);
        assertTrue(recycled[0]);
    }
}
