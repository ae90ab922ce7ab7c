/*
 * Binds the fragment_news layout: a RelativeLayout root with an empty-state view, a floating
 * action button, a ListView, a Spinner, a LinearLayout footer and a SwipeRefreshLayout. The
 * inflate overloads create the tree, optionally attach it, and pass the root to bind. bind finds
 * the six children in constructor order and builds the binding only when all of them exist. On the
 * first missing id it stops and throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.mkonferencja.optometria.R;

public final class ListSpinnerBinding  {
	/** Root layout */
	public final RelativeLayout root;

	/** Widok widoczny, gdy nie ma żadnych danych do wyświetlenia */
	public final EmptyViewBinding emptyView;

	public final FloatingActionButton fab;

	/** Lista obiektów */
	public final ListView listView;

	public final Spinner spinner;

	public final LinearLayout footer;
	/** Odświeżanie przez przeciągnięcie */
	public final SwipeRefreshLayout refreshLayout;

	public ListSpinnerBinding(RelativeLayout root, EmptyViewBinding emptyView,
			FloatingActionButton fab, ListView listView, Spinner spinner,
			LinearLayout footer, SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.fab = fab;
		this.listView = listView;
		this.spinner = spinner;
		this.footer = footer;
		this.refreshLayout = refreshLayout;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static ListSpinnerBinding inflate(LayoutInflater inflater) {
		// With a null parent and false, the tree gets no parent layout parameters and is not
		// attached.
		return inflate(inflater, null, false);
	}

	public static ListSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The third argument is false, so the inflater returns the root itself. Attaching happens
		// next through addView, which requires a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_news, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ListSpinnerBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		// Example: if both spinner and footer were absent, id still holds R.id.spinner when the
		// block breaks, so only the spinner is reported.
		lookup: {
			id = R.id.empty;
			View emptyViewView = rootView.findViewById(id);
			if (emptyViewView == null) {
				break lookup;
			}
			EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewView);
			id = R.id.fab;
			FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(id);
			if (fab == null) {
				break lookup;
			}
			id = R.id.listView;
			ListView listView = (ListView) rootView.findViewById(id);
			if (listView == null) {
				break lookup;
			}
			id = R.id.spinner;
			Spinner spinner = (Spinner) rootView.findViewById(id);
			if (spinner == null) {
				break lookup;
			}
			id = R.id.footer;
			LinearLayout footer = (LinearLayout) rootView.findViewById(id);
			if (footer == null) {
				break lookup;
			}
			id = R.id.refreshLayout;
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (refreshLayout == null) {
				break lookup;
			}
			// Casting rootView assumes the layout root is a RelativeLayout. A wrong type gives a
			// ClassCastException, not the missing-view message.
			return new ListSpinnerBinding((RelativeLayout) rootView, emptyView, fab, listView, spinner, footer, refreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
