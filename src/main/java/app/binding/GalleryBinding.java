/*
 * Binds the fragment_gallery layout, whose RelativeLayout root holds an empty-state view, a
 * floating add-photo button, a RecyclerView and a SwipeRefreshLayout. bind inflates the layout
 * without attaching it and finds the four children in that order. It throws a NullPointerException
 * that names the first missing id. inflate only forwards to bind and takes no attach flag, so
 * adding the root to a parent is left to the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.nav.AppHelpers;
import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class GalleryBinding  {
	/** Root layout */
	public final RelativeLayout root;

	/** Widok widoczny, gdy nie ma żadnych danych do wyświetlenia */
	public final EmptyViewBinding emptyView;

	/** Przycisk dodawania nowego zdjęcia */
	public final FloatingActionButton fabNewPhoto;

	/** Widok przewijalny */
	public final RecyclerView recyclerView;

	/** Widok odświeżający */
	public final SwipeRefreshLayout refreshLayout;

	public GalleryBinding(RelativeLayout root, EmptyViewBinding emptyView,
			FloatingActionButton fabNewPhoto, RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.fabNewPhoto = fabNewPhoto;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

	public static GalleryBinding bind(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.fragment_gallery, parent, false);
		View emptyViewNative = AppHelpers.findChildViewById(view, R.id.empty);
		if (emptyViewNative == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty)));
		} else {

			// Both constructor arguments are the same view cast to TextView. A non-TextView with
			// the empty id makes this line throw ClassCastException.
			EmptyViewBinding emptyViewBinding = new EmptyViewBinding((TextView)emptyViewNative,(TextView) emptyViewNative);

			FloatingActionButton fabNewPhoto = AppHelpers.findChildViewById(view,R.id.fabNewPhoto);

			if (fabNewPhoto == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fabNewPhoto)));
			} else {

				// The RecyclerView is found under the listViewGallery id, so the layout must use
				// that id for its scrolling list.
				RecyclerView recyclerView = AppHelpers.findChildViewById(view, R.id.listViewGallery);

				if (recyclerView == null) {
					throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.listViewGallery)));
				} else {
					SwipeRefreshLayout swipeRefreshLayout = AppHelpers.findChildViewById(view, R.id.swipeRefreshLayoutGallery);
					if (swipeRefreshLayout == null) {
						throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.swipeRefreshLayoutGallery)));
					} else {
						// The root cast requires the layout's top view to be a RelativeLayout.
						return new GalleryBinding((RelativeLayout) view, emptyViewBinding, fabNewPhoto, recyclerView,swipeRefreshLayout);
					}
				}
			}
		}
	}

	/**
	 * Returns exactly what bind returns. The parent only provides layout parameters and is never
	 * attached to.
	 */
	public static GalleryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		return bind(inflater, parent);
	}
}
