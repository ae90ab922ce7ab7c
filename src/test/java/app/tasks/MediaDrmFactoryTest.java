/*
 * Runs under Robolectric to check MediaDrmFactory.inflateView with a divider layout, both detached
 * from and attached to a FrameLayout parent.
 */
package app.tasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaDrmFactoryTest {

    @Test
    public void inflatesAnAdapterRowWithOrWithoutAttaching() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Without attaching, the inflated row has no parent, which is the state an adapter row
        // needs before its list adds it.
        View row = MediaDrmFactory.inflateView(parent, pl.mkonferencja.optometria.R.layout.view_divider, parent, false);
        assertNull(row.getParent());

        // When attaching, the call returns the parent itself, and the new view becomes the
        // parent's first child.
        View root = MediaDrmFactory.inflateView(parent, pl.mkonferencja.optometria.R.layout.view_divider, parent, true);
        assertSame(parent, root);
        assertSame(parent, parent.getChildAt(0).getParent());
    }
}
