/*
 * Wraps the fragment_static_page layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout, exposing two image buttons, two image views, a title row, a nested
 * ConstraintLayout, a scroll view, a swipe-refresh container and two text views. inflate builds
 * the tree and gives the root to bind, which resolves the ten children by id and passes them to
 * the constructor. A missing child, or one of another class, stops bind with an exception, so a
 * binding that exists has all fields set.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_static_page: its root and the views the code uses, looked up by id. */
public final class StaticPageBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final ImageButton buttonPageImageFull;

	public final ImageButton imageButtonPagePlay;

	public final ImageView imageViewFull;

	public final ImageView imageViewPage;

	public final LinearLayout linearPageTitle;

	/**
	 * Typed as ConstraintLayout, and bind casts the view with this id to that class, so the layout
	 * must declare it as a ConstraintLayout or a subclass of it.
	 */
	public final ConstraintLayout relativeLayoutPageImage;

	public final ScrollView scrollViewPage;

	public final SwipeRefreshLayout swipeRefreshLayoutPage;

	public final TextView textViewPageDetail;

	public final TextView textViewPageTitle;

	/**
	 * Stores references unchanged and checks nothing; only bind ensures all ten views come from
	 * one tree and none is null.
	 */
	public StaticPageBinding(RelativeLayout root, ImageButton buttonPageImageFull, ImageButton imageButtonPagePlay, ImageView imageViewFull, ImageView imageViewPage, LinearLayout linearPageTitle, ConstraintLayout relativeLayoutPageImage, ScrollView scrollViewPage, SwipeRefreshLayout swipeRefreshLayoutPage, TextView textViewPageDetail, TextView textViewPageTitle) {
		this.root = root;
		this.buttonPageImageFull = buttonPageImageFull;
		this.imageButtonPagePlay = imageButtonPagePlay;
		this.imageViewFull = imageViewFull;
		this.imageViewPage = imageViewPage;
		this.linearPageTitle = linearPageTitle;
		this.relativeLayoutPageImage = relativeLayoutPageImage;
		this.scrollViewPage = scrollViewPage;
		this.swipeRefreshLayoutPage = swipeRefreshLayoutPage;
		this.textViewPageDetail = textViewPageDetail;
		this.textViewPageTitle = textViewPageTitle;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static StaticPageBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static StaticPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is never asked to attach, so parent only supplies layout parameters;
		// addView attaches the root when attachToParent is true, and that needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_static_page, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Ten lookups run in field order; for example, if scrollViewPage is missing, the six lookups
	 * before it succeed, id becomes R.id.scrollViewPage, and the message names that id.
	 */
	public static StaticPageBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonPageImageFull;
			ImageButton buttonPageImageFull = (ImageButton) rootView.findViewById(id);
			if (buttonPageImageFull == null) {
				break lookup;
			}
			id = R.id.imageButtonPagePlay;
			ImageButton imageButtonPagePlay = (ImageButton) rootView.findViewById(id);
			if (imageButtonPagePlay == null) {
				break lookup;
			}
			id = R.id.imageViewFull;
			ImageView imageViewFull = (ImageView) rootView.findViewById(id);
			if (imageViewFull == null) {
				break lookup;
			}
			id = R.id.imageViewPage;
			ImageView imageViewPage = (ImageView) rootView.findViewById(id);
			if (imageViewPage == null) {
				break lookup;
			}
			id = R.id.linearPageTitle;
			LinearLayout linearPageTitle = (LinearLayout) rootView.findViewById(id);
			if (linearPageTitle == null) {
				break lookup;
			}
			id = R.id.relativeLayoutPageImage;
			ConstraintLayout relativeLayoutPageImage = (ConstraintLayout) rootView.findViewById(id);
			if (relativeLayoutPageImage == null) {
				break lookup;
			}
			id = R.id.scrollViewPage;
			ScrollView scrollViewPage = (ScrollView) rootView.findViewById(id);
			if (scrollViewPage == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayoutPage;
			SwipeRefreshLayout swipeRefreshLayoutPage = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayoutPage == null) {
				break lookup;
			}
			id = R.id.textViewPageDetail;
			TextView textViewPageDetail = (TextView) rootView.findViewById(id);
			if (textViewPageDetail == null) {
				break lookup;
			}
			id = R.id.textViewPageTitle;
			TextView textViewPageTitle = (TextView) rootView.findViewById(id);
			if (textViewPageTitle == null) {
				break lookup;
			}
			// rootView must be a RelativeLayout, otherwise this cast throws ClassCastException
			// even after every child was found.
			return new StaticPageBinding((RelativeLayout) rootView, buttonPageImageFull, imageButtonPagePlay, imageViewFull, imageViewPage, linearPageTitle, relativeLayoutPageImage, scrollViewPage, swipeRefreshLayoutPage, textViewPageDetail, textViewPageTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
