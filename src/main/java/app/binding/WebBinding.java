package app.binding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * WebView inside a SwipeRefreshLayout under a RelativeLayout root; references are stored as
 * passed.
 */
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
}
