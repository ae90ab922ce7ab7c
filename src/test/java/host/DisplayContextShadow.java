package host;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Host glue: on a device an activity's base context is tied to its display, but Robolectric gives activities a
 * plain context, whose getDisplay() throws. Every context answers with the default display here, as an
 * activity's context does on a phone.
 */
@Implements(className = "android.app.ContextImpl")
public class DisplayContextShadow {

	@Implementation
	protected Display getDisplay() {
		return ShadowDisplay.getDefaultDisplay();
	}
}
