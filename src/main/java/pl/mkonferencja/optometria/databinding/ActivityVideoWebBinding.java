/*
 * Wraps the activity_video_web layout, exposing its swipe-to-refresh container and the WebView
 * under the FrameLayout root. Callers either inflate a new tree, which is then bound, or bind a
 * tree that already exists. In both cases a binding exists only when both ids are found, and a
 * missing one ends in a NullPointerException naming its resource.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_video_web: its root and the views the code uses, looked up by id. */
public final class ActivityVideoWebBinding {
	/** Root layout */
	public final FrameLayout root;

	public final SwipeRefreshLayout swipeRefreshLayoutWeb;

	public final WebView webView;

	public ActivityVideoWebBinding(FrameLayout root, SwipeRefreshLayout swipeRefreshLayoutWeb, WebView webView) {
		this.root = root;
		this.swipeRefreshLayoutWeb = swipeRefreshLayoutWeb;
		this.webView = webView;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static ActivityVideoWebBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Passing a null parent with attachToParent true fails at addView. The single-argument
	 * overload avoids this because it always passes false.
	 */
	public static ActivityVideoWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_video_web, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityVideoWebBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.swipeRefreshLayoutWeb;
			SwipeRefreshLayout swipeRefreshLayoutWeb = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayoutWeb == null) {
				break lookup;
			}
			id = R.id.webView;
			WebView webView = (WebView) rootView.findViewById(id);
			if (webView == null) {
				break lookup;
			}
			// Reached only when both lookups succeed. The root cast throws a ClassCastException if
			// the layout root is not a FrameLayout.
			return new ActivityVideoWebBinding((FrameLayout) rootView, swipeRefreshLayoutWeb, webView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
