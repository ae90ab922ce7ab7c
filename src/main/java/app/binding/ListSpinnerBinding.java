package app.binding;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;

/**
 * List screen with a spinner, a footer, a floating action button and pull-to-refresh around a
 * ListView. Fields are final; the constructor takes them in declaration order and does not check
 * for null.
 */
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
}
