package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_banner: its root and the views the code uses, looked up by id. */
public final class ActivityBannerBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final ImageView imageViewBanner;

	public ActivityBannerBinding(ConstraintLayout root, ImageView imageViewBanner) {
		this.root = root;
		this.imageViewBanner = imageViewBanner;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ActivityBannerBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_banner, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityBannerBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.imageViewBanner;
			ImageView imageViewBanner = (ImageView) rootView.findViewById(id);
			if (imageViewBanner == null) {
				break lookup;
			}
			return new ActivityBannerBinding((ConstraintLayout) rootView, imageViewBanner);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
