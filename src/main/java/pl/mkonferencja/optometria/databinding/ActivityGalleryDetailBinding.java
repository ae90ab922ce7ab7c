package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_gallery_detail: its root and the views the code uses, looked up by id. */
public final class ActivityGalleryDetailBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final ViewPager2 pager;

	public ActivityGalleryDetailBinding(RelativeLayout root, ViewPager2 pager) {
		this.root = root;
		this.pager = pager;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static ActivityGalleryDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityGalleryDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_gallery_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityGalleryDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.viewPagerPhotos;
			ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
			if (pager == null) {
				break lookup;
			}
			return new ActivityGalleryDetailBinding((RelativeLayout) rootView, pager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
