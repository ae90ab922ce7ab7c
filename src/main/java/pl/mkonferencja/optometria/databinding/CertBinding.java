/*
 * Holds typed references to the views of the fragment_cert layout so callers do not repeat
 * lookups. inflate builds the view tree and passes its root to bind. bind finds each required view
 * by id, wraps the empty view in an EmptyViewBinding and hands everything to the constructor. The
 * constructor also fills three alias fields that point at those same objects, so a change made
 * through either name shows under both.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import pl.elnobex.mkonferencja.view.ZoomageView;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_cert: its root and the views the code uses, looked up by id. */
public final class CertBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final MaterialButton buttonSave;

	public final EmptyViewBinding empty;

	public final ZoomageView imageView;

	public final CircularProgressIndicator progress;
	/** The same views under the names the certificate loaders use: the page image, the spinner, the empty text. */
	public final ZoomageView pdfView;
	public final CircularProgressIndicator progressView;
	public final android.widget.TextView content;

	public CertBinding(ConstraintLayout root, MaterialButton buttonSave, EmptyViewBinding empty, ZoomageView imageView, CircularProgressIndicator progress) {
		this.root = root;
		this.buttonSave = buttonSave;
		this.empty = empty;
		this.imageView = imageView;
		this.progress = progress;
		// pdfView and progressView are the very objects held in imageView and progress, not
		// copies. content is the TextView that EmptyViewBinding.bind took as the root of the empty
		// view.
		this.pdfView = imageView;
		this.progressView = progress;
		this.content = empty.textView;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static CertBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static CertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToParent false so the call returns the layout's own root rather than
		// parent; parent, when given, still supplies the layout params. When attachToParent is
		// true, parent must not be null, or addView throws NullPointerException.
		View root = inflater.inflate(R.layout.fragment_cert, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static CertBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonSave;
			MaterialButton buttonSave = (MaterialButton) rootView.findViewById(id);
			if (buttonSave == null) {
				break lookup;
			}
			id = R.id.empty;
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.imageView;
			ZoomageView imageView = (ZoomageView) rootView.findViewById(id);
			if (imageView == null) {
				break lookup;
			}
			id = R.id.progress;
			CircularProgressIndicator progress = (CircularProgressIndicator) rootView.findViewById(id);
			if (progress == null) {
				break lookup;
			}
			return new CertBinding((ConstraintLayout) rootView, buttonSave, empty, imageView, progress);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
