/*
 * Holds the views of a screen that combines a RichEditText editor and a button row with a
 * RecyclerView list, a progress bar and pull-to-refresh. The constructor stores ten views and then
 * fills four alias fields from the same parameters. As a result, contentLayout, messageInput,
 * sendButton and attachButton are the same objects as root, editor, buttonBold and buttonItalic.
 * Nothing here finds views; the caller supplies them.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.databinding.EmptyViewBinding;
import pl.elnobex.mkonferencja.view.RichEditText;

public final class RichEditorRecyclerBinding  {
	/** Root layout */
	public final RelativeLayout root;

	/** Główne pole tekstowe */
	public final RichEditText editor;

	public final EmptyViewBinding emptyView;

	public final ImageButton buttonBold;

	public final ImageButton buttonItalic;

	public final ImageView imageView;

	public final LinearLayout toolbar;

	public final ProgressBar progressBar;

	public final RecyclerView recyclerView;

	public final SwipeRefreshLayout refreshLayout;

	/** The same views under the names the wall's send handler uses: root, editor, send and attach buttons. */
	public final RelativeLayout contentLayout;

	public final RichEditText messageInput;

	public final ImageButton sendButton;

	public final ImageButton attachButton;

	public RichEditorRecyclerBinding(RelativeLayout root, RichEditText editor,
			EmptyViewBinding emptyView, ImageButton buttonBold,
			ImageButton buttonItalic, ImageView imageView,
			LinearLayout toolbar, ProgressBar progressBar,
			RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
		this.root = root;
		this.editor = editor;
		this.emptyView = emptyView;
		this.buttonBold = buttonBold;
		this.buttonItalic = buttonItalic;
		this.imageView = imageView;
		this.toolbar = toolbar;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		// The aliases copy references, not views. A listener set through sendButton is therefore
		// also set on the view reached as buttonBold.
		this.contentLayout = root;
		this.messageInput = editor;
		this.sendButton = buttonBold;
		this.attachButton = buttonItalic;
	}
}
