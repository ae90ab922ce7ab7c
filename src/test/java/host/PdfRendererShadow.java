package host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Host glue: Robolectric has no PDF renderer (the framework's reaches for libcore file-descriptor calls a JVM
 * lacks, and fails with an Error), so opening a PDF for rendering answers as a device does for a file it
 * can't render: with an IOException.
 */
@Implements(PdfRenderer.class)
public class PdfRendererShadow {

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		throw new IOException("This host can't render PDF pages");
	}
}
