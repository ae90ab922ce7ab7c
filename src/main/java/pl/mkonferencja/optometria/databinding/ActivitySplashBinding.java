package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_splash: its root and the views the code uses, looked up by id. */
public final class ActivitySplashBinding {
	/** Root layout */
	public final FrameLayout root;

	public final MaterialButton buttonCodeInfo;

	public final TextInputEditText codeText;

	public final FrameLayout frameGuid;

	public final ImageView imageViewLogoMain;

	public final ImageView imageViewLogoSmall;

	public final ImageView imageViewSplash;

	public final ProgressBar progressBar;

	/** The same view as buttonCodeInfo, under the name some callers use. */
	public final MaterialButton hint;

	/** The same view as imageViewSplash, under the name some callers use. */
	public final ImageView logo;

	/** The same view as progressBar, under the name some callers use. */
	public final ProgressBar loadingView;

	/** The same view as codeText, under the name some callers use. */
	public final TextInputEditText codeField;

	/** The same view as frameGuid, under the name some callers use. */
	public final FrameLayout codeLayout;

	/** The same view as frameGuid: the code area at the bottom of the splash. */
	public final FrameLayout footer;

	public ActivitySplashBinding(FrameLayout root, MaterialButton buttonCodeInfo, TextInputEditText codeText, FrameLayout frameGuid, ImageView imageViewLogoMain, ImageView imageViewLogoSmall, ImageView imageViewSplash, ProgressBar progressBar) {
		this.root = root;
		this.buttonCodeInfo = buttonCodeInfo;
		this.codeText = codeText;
		this.frameGuid = frameGuid;
		this.imageViewLogoMain = imageViewLogoMain;
		this.imageViewLogoSmall = imageViewLogoSmall;
		this.imageViewSplash = imageViewSplash;
		this.progressBar = progressBar;
		this.hint = buttonCodeInfo;
		this.logo = imageViewSplash;
		this.loadingView = progressBar;
		this.codeField = codeText;
		this.codeLayout = frameGuid;
		this.footer = frameGuid;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static ActivitySplashBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_splash, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivitySplashBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonCodeInfo;
			MaterialButton buttonCodeInfo = (MaterialButton) rootView.findViewById(id);
			if (buttonCodeInfo == null) {
				break lookup;
			}
			id = R.id.codeText;
			TextInputEditText codeText = (TextInputEditText) rootView.findViewById(id);
			if (codeText == null) {
				break lookup;
			}
			id = R.id.frameGuid;
			FrameLayout frameGuid = (FrameLayout) rootView.findViewById(id);
			if (frameGuid == null) {
				break lookup;
			}
			id = R.id.imageViewLogoMain;
			ImageView imageViewLogoMain = (ImageView) rootView.findViewById(id);
			if (imageViewLogoMain == null) {
				break lookup;
			}
			id = R.id.imageViewLogoSmall;
			ImageView imageViewLogoSmall = (ImageView) rootView.findViewById(id);
			if (imageViewLogoSmall == null) {
				break lookup;
			}
			id = R.id.imageViewSplash;
			ImageView imageViewSplash = (ImageView) rootView.findViewById(id);
			if (imageViewSplash == null) {
				break lookup;
			}
			id = R.id.progressBar;
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
			if (progressBar == null) {
				break lookup;
			}
			return new ActivitySplashBinding((FrameLayout) rootView, buttonCodeInfo, codeText, frameGuid, imageViewLogoMain, imageViewLogoSmall, imageViewSplash, progressBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
