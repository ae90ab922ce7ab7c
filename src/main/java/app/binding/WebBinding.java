/*
 * Binds the fragment_web layout: a RelativeLayout root holding a SwipeRefreshLayout and a WebView.
 * The inflate overloads create the tree, attach it only when asked, and pass the root to bind.
 * bind finds the refresh container first and the WebView second. It builds the binding only if
 * both are present, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import pl.mkonferencja.optometria.R;

public final class WebBinding  {
	/** Root layout */
	public final RelativeLayout root;

	/** Kontener pull to refresh zawierający widok */
	public final SwipeRefreshLayout refreshLayout;

	/** Przeglądarka dokumentów HTML */
	public final WebView webView;

	public WebBinding(RelativeLayout root, SwipeRefreshLayout refreshLayout,
			WebView webView) {
		this.root = root;
		this.refreshLayout = refreshLayout;
		this.webView = webView;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static WebBinding inflate(LayoutInflater inflater) {
		// Passes a null parent and false, leaving the returned root unattached.
		return inflate(inflater, null, false);
	}

	public static WebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The root is returned unattached and then added with addView, which requires a non-null
		// parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_web, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static WebBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.refreshLayout;
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (refreshLayout == null) {
				break lookup;
			}
			id = R.id.webView;
			WebView webView = (WebView) rootView.findViewById(id);
			if (webView == null) {
				break lookup;
			}
			// The root cast requires the layout's top view to be a RelativeLayout.
			return new WebBinding((RelativeLayout) rootView, refreshLayout, webView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
