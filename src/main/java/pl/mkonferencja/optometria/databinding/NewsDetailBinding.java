/*
 * Wraps the news_detail layout. inflate builds the tree, bind looks up each required child by id
 * in a fixed order, and the constructor stores them with the LinearLayout root. bind works on any
 * view tree that holds those ids, not only one inflated here. The binding keeps final references
 * and does no lookups later. A missing child ends binding with a NullPointerException that names
 * it, and a child of another type fails its cast.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout news_detail: its root and the views the code uses, looked up by id. */
public final class NewsDetailBinding {
	/** Root layout */
	public final LinearLayout root;

	public final MaterialButton buttonVote;

	public final ImageButton imageButtonNewsFullscreen;

	public final ImageButton imageButtonPlay;

	public final ImageView imageViewLogoSmall;

	public final ImageView imgTimerWhite;

	public final RelativeLayout relativeLayoutNews;

	/**
	 * Declared and cast as LinearLayout, so bind throws ClassCastException if the layout gives
	 * this id a view of another type.
	 */
	public final LinearLayout relativeLayoutNewsInfo;

	public final TextView textViewDetail;

	public final TextView textViewShort;

	public final TextView textViewSubtitle;

	public final TextView textViewTitle;

	public final TextView textViewVoteDates;

	/**
	 * This is the androidx.appcompat Toolbar, so the layout's view must be that class or a
	 * subclass for bind's cast to pass.
	 */
	public final Toolbar toolbarNews;

	/**
	 * Arguments are stored unchecked; bind makes sure they are non-null.
	 */
	public NewsDetailBinding(LinearLayout root, MaterialButton buttonVote, ImageButton imageButtonNewsFullscreen, ImageButton imageButtonPlay, ImageView imageViewLogoSmall, ImageView imgTimerWhite, RelativeLayout relativeLayoutNews, LinearLayout relativeLayoutNewsInfo, TextView textViewDetail, TextView textViewShort, TextView textViewSubtitle, TextView textViewTitle, TextView textViewVoteDates, Toolbar toolbarNews) {
		this.root = root;
		this.buttonVote = buttonVote;
		this.imageButtonNewsFullscreen = imageButtonNewsFullscreen;
		this.imageButtonPlay = imageButtonPlay;
		this.imageViewLogoSmall = imageViewLogoSmall;
		this.imgTimerWhite = imgTimerWhite;
		this.relativeLayoutNews = relativeLayoutNews;
		this.relativeLayoutNewsInfo = relativeLayoutNewsInfo;
		this.textViewDetail = textViewDetail;
		this.textViewShort = textViewShort;
		this.textViewSubtitle = textViewSubtitle;
		this.textViewTitle = textViewTitle;
		this.textViewVoteDates = textViewVoteDates;
		this.toolbarNews = toolbarNews;
	}

	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * No parent is given, so the view is not attached and gets no parent layout params.
	 */
	public static NewsDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static NewsDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false, so the returned view is the LinearLayout root that bind needs;
		// attaching to parent, which must then be non-null, happens next.
		View root = inflater.inflate(R.layout.news_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static NewsDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Every lookup is null-checked, and the first null leaves this block with id naming the
		// missing view.
		lookup: {
			id = R.id.buttonVote;
			MaterialButton buttonVote = (MaterialButton) rootView.findViewById(id);
			if (buttonVote == null) {
				break lookup;
			}
			id = R.id.imageButtonNewsFullscreen;
			ImageButton imageButtonNewsFullscreen = (ImageButton) rootView.findViewById(id);
			if (imageButtonNewsFullscreen == null) {
				break lookup;
			}
			id = R.id.imageButtonPlay;
			ImageButton imageButtonPlay = (ImageButton) rootView.findViewById(id);
			if (imageButtonPlay == null) {
				break lookup;
			}
			id = R.id.imageViewLogoSmall;
			ImageView imageViewLogoSmall = (ImageView) rootView.findViewById(id);
			if (imageViewLogoSmall == null) {
				break lookup;
			}
			id = R.id.imgTimerWhite;
			ImageView imgTimerWhite = (ImageView) rootView.findViewById(id);
			if (imgTimerWhite == null) {
				break lookup;
			}
			id = R.id.relativeLayoutNews;
			RelativeLayout relativeLayoutNews = (RelativeLayout) rootView.findViewById(id);
			if (relativeLayoutNews == null) {
				break lookup;
			}
			id = R.id.relativeLayoutNewsInfo;
			LinearLayout relativeLayoutNewsInfo = (LinearLayout) rootView.findViewById(id);
			if (relativeLayoutNewsInfo == null) {
				break lookup;
			}
			id = R.id.textViewDetail;
			TextView textViewDetail = (TextView) rootView.findViewById(id);
			if (textViewDetail == null) {
				break lookup;
			}
			id = R.id.textViewShort;
			TextView textViewShort = (TextView) rootView.findViewById(id);
			if (textViewShort == null) {
				break lookup;
			}
			id = R.id.textViewSubtitle;
			TextView textViewSubtitle = (TextView) rootView.findViewById(id);
			if (textViewSubtitle == null) {
				break lookup;
			}
			id = R.id.textViewTitle;
			TextView textViewTitle = (TextView) rootView.findViewById(id);
			if (textViewTitle == null) {
				break lookup;
			}
			id = R.id.textViewVoteDates;
			TextView textViewVoteDates = (TextView) rootView.findViewById(id);
			if (textViewVoteDates == null) {
				break lookup;
			}
			id = R.id.toolbarNews;
			Toolbar toolbarNews = (Toolbar) rootView.findViewById(id);
			if (toolbarNews == null) {
				break lookup;
			}
			// The root is cast only after all thirteen children are found; a root that is not a
			// LinearLayout throws ClassCastException here.
			return new NewsDetailBinding((LinearLayout) rootView, buttonVote, imageButtonNewsFullscreen, imageButtonPlay, imageViewLogoSmall, imgTimerWhite, relativeLayoutNews, relativeLayoutNewsInfo, textViewDetail, textViewShort, textViewSubtitle, textViewTitle, textViewVoteDates, toolbarNews);
		}
		// Example: without textViewVoteDates, id holds R.id.textViewVoteDates and the message ends
		// with id/textViewVoteDates; toolbarNews is then never checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
