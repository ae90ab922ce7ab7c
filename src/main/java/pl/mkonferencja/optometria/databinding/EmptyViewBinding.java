package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout empty_view, a single TextView shown when a list has no items. */
public final class EmptyViewBinding {
	/** Root layout */
	public final TextView root;

	public final TextView emptyText;

	/** The same view as emptyText, under the name some callers use. */
	public final TextView text;

	/** The same view as emptyText, under the name some callers use. */
	public final TextView textView;

	/** The same view as emptyText, under the name some callers use. */
	public final TextView emptyView;

	public EmptyViewBinding(TextView root, TextView emptyText) {
		this.root = root;
		this.emptyText = emptyText;
		this.text = emptyText;
		this.textView = emptyText;
		this.emptyView = emptyText;
	}

	public TextView getRoot() {
		return root;
	}

	public static EmptyViewBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.empty_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static EmptyViewBinding bind(View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}
		TextView emptyText = (TextView) rootView;
		return new EmptyViewBinding(emptyText, emptyText);
	}
}
