package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_web_view: its root and the views the code uses, looked up by id. */
public final class FragmentWebViewBinding {
	/** Root layout */
	public final FrameLayout root;

	public final WebView webView;

	public FragmentWebViewBinding(FrameLayout root, WebView webView) {
		this.root = root;
		this.webView = webView;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static FragmentWebViewBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentWebViewBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.webView;
			WebView webView = (WebView) rootView.findViewById(id);
			if (webView == null) {
				break lookup;
			}
			return new FragmentWebViewBinding((FrameLayout) rootView, webView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
