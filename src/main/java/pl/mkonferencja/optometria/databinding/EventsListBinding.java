package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout events_list: its root and the views the code uses, looked up by id. */
public final class EventsListBinding {
	/** Root layout */
	public final FrameLayout root;

	public final EmptyViewBinding emptyView;

	public final ListView listView;

	public final SwipeRefreshLayout refreshLayout;

	/** The same view as emptyView, under the name some callers use. */
	public final EmptyViewBinding emptyBinding;

	/** The same view as refreshLayout, under the name some callers use. */
	public final SwipeRefreshLayout swipeRefresh;

	/** The same view as refreshLayout, under the name the participants refresh callback uses. */
	public final SwipeRefreshLayout swipeRefreshLayout;

	public EventsListBinding(FrameLayout root, EmptyViewBinding emptyView, ListView listView, SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.emptyView = emptyView;
		this.listView = listView;
		this.refreshLayout = refreshLayout;
		this.emptyBinding = emptyView;
		this.swipeRefresh = refreshLayout;
		this.swipeRefreshLayout = refreshLayout;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static EventsListBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/** Inflates without attaching to parent, which only supplies the layout params. */
	public static EventsListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		return inflate(inflater, parent, false);
	}

	public static EventsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.events_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static EventsListBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			View emptyViewView = rootView.findViewById(id);
			if (emptyViewView == null) {
				break lookup;
			}
			EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewView);
			id = R.id.listView;
			ListView listView = (ListView) rootView.findViewById(id);
			if (listView == null) {
				break lookup;
			}
			id = R.id.refreshLayout;
			SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
			if (refreshLayout == null) {
				break lookup;
			}
			return new EventsListBinding((FrameLayout) rootView, emptyView, listView, refreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
