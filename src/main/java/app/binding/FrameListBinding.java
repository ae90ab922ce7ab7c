/*
 * Binds the fragment_events_list layout. bind inflates it without attaching, checks for the empty
 * view and then the events ListView, and throws a NullPointerException naming the first id it
 * cannot find. There is no inflate wrapper, so attaching the returned root to a parent is left to
 * the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.nav.AppHelpers;
import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class FrameListBinding  {
	/** Root layout */
	public final FrameLayout root;

	public final EmptyViewBinding emptyView;

	/** Widok listy */
	public final ListView listView;

	public FrameListBinding(FrameLayout root, EmptyViewBinding emptyView,
			ListView listView) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
	}

	public static FrameListBinding bind(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.fragment_events_list, parent, false);
		View emptyViewNative = AppHelpers.findChildViewById(view, R.id.empty);
		if (emptyViewNative == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty)));
		} else {

			// The empty view is cast to TextView and passed twice, so it must be a TextView or a
			// ClassCastException is thrown.
			EmptyViewBinding emptyViewBinding = new EmptyViewBinding((TextView)emptyViewNative,(TextView) emptyViewNative);

			ListView listView = AppHelpers.findChildViewById(view, R.id.listViewEvents);
			if (listView == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.listViewEvents)));
			} else {
				// The root must be a FrameLayout for this cast to succeed.
				return new FrameListBinding((FrameLayout) view, emptyViewBinding, listView);
			}
		}
	}
}
