package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen, with no UI: it centre-crops the input image to the requested
 * aspect ratio (a free crop keeps the whole image), scales it down to the maximum size, writes it
 * as JPEG at the requested quality to the output Uri and returns RESULT_OK with that Uri.
 */
public class UCropActivity extends Activity {

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            if (x > 0 && y > 0) {
                int width = bitmap.getWidth();
                int height = Math.round(width * y / x);
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = Math.round(height * x / y);
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            int max = intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, 0);
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (max > 0 && longest > max) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * max / longest, bitmap.getHeight() * max / longest, true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
