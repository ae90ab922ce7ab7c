/*
 * Window insets listener that hands the insets to the AppCompat delegate's status guard, then
 * applies them to the view with the top inset the delegate returns.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;
import views.InsetsListener;
import views.ViewHelper;
import views.WindowInsetsData;

public final class AppCompatWindowInsetsListener implements InsetsListener {
    public final AppCompatDelegateImpl delegate;

    public AppCompatWindowInsetsListener(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        int top = insets.getTop();
        int newTop = this.delegate.updateStatusGuard(insets);
        // A copy is made only when the top changed, so top 48 returned as 0 gives insets with top
        // 0 and the same sides; otherwise the original object is applied.
        return ViewHelper.applyInsets(view, top != newTop ? insets.replaceInsets(insets.getLeft(), newTop, insets.getRight(), insets.getBottom()) : insets);
    }
}
