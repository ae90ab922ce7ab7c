/*
 * Builds a binding for the fragment_activities layout. bind inflates the layout unattached and
 * looks up the empty view, the activities ListView and its SwipeRefreshLayout in that order
 * through AppHelpers.findChildViewById. It throws a NullPointerException naming the first id it
 * cannot find. inflate wraps bind and adds the finished root to the parent only afterwards, so
 * nothing is attached unless every view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.nav.AppHelpers;
import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class FrameListActivitiesBinding  {
	/** Root layout */
	public final FrameLayout root;

	public final EmptyViewBinding emptyView;

	/** Widok listy */
	public final ListView listView;

	public final SwipeRefreshLayout refreshLayout;

	public FrameListActivitiesBinding(FrameLayout root,
			EmptyViewBinding emptyView, ListView listView,
			SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
	}


	public static FrameListActivitiesBinding bind(LayoutInflater inflater, ViewGroup parent) {
		// A null parent is accepted here, because the inflater is told not to attach.
		View view = inflater.inflate(R.layout.fragment_activities, parent, false);
		View emptyViewNative = AppHelpers.findChildViewById(view, R.id.empty);
		if (emptyViewNative == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty)));
		} else {

			// The same found view is passed as both arguments after a TextView cast. The view with
			// id empty must therefore be a TextView, or this line throws ClassCastException.
			EmptyViewBinding emptyViewBinding = new EmptyViewBinding((TextView)emptyViewNative,(TextView) emptyViewNative);

			ListView listView = AppHelpers.findChildViewById(view, R.id.listViewActivities);

			if (listView == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.listViewActivities)));
			} else {
				SwipeRefreshLayout swipeRefreshLayout = AppHelpers.findChildViewById(view, R.id.swipeRefreshLayoutActivities);
				if (swipeRefreshLayout == null) {
					throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.swipeRefreshLayoutActivities)));
				} else {
					// The root cast requires the layout's top view to be a FrameLayout.
					return new FrameListActivitiesBinding((FrameLayout) view, emptyViewBinding, listView, swipeRefreshLayout);
				}
			}
		}
	}

	/**
	 * Attaching happens after a successful bind. With attachToParent set to true the parent must
	 * be non-null, since addView is called on it.
	 */
	public static FrameListActivitiesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		FrameListActivitiesBinding binding = bind(inflater, parent);
		if (attachToParent) {
			parent.addView(binding.root);
		}
		return binding;
	}
}
