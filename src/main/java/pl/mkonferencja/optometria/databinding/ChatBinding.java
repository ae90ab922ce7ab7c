/*
 * Gives typed access to the views of the fragment_chat layout: the message list and its
 * pull-to-refresh container, the message input, attachment preview, send and attachment buttons, a
 * send progress bar, a more button and an empty-state text. Callers get an instance from inflate,
 * which inflates the layout and calls bind, or from bind on an existing tree. bind looks up ten
 * views in a fixed order and stops at the first missing one. The constructor stores them and sets
 * five alias fields to the same objects; for example, snackbarAnchor, panel and linearChatSend are
 * one LinearLayout.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import pl.elnobex.mkonferencja.view.RichEditText;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_chat: its root and the views the code uses, looked up by id. */
public final class ChatBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final ExtendedFloatingActionButton buttonMore;

	public final RichEditText editTextChatMessage;

	public final EmptyViewBinding emptyBinding;

	public final MaterialButton imageButtonChatSend;

	public final MaterialButton imageButtonSendAttachment;

	public final ImageView imageViewChatAttachment;

	public final LinearLayout linearChatSend;

	public final ProgressBar progressBarSend;

	public final RecyclerView recyclerViewChat;

	public final SwipeRefreshLayout swipeRefreshLayoutChat;

	/** The same view as linearChatSend, under the name some callers use. */
	public final LinearLayout snackbarAnchor;

	/** The same view as imageViewChatAttachment, under the name some callers use. */
	public final ImageView attachmentPreview;

	/** The same views as linearChatSend, editTextChatMessage and imageViewChatAttachment. */
	public final LinearLayout panel;

	public final RichEditText inputField;

	public final ImageView imageView;

	/**
	 * Performs no checks of its own; bind is what guarantees that every argument is non-null.
	 */
	public ChatBinding(ConstraintLayout root, ExtendedFloatingActionButton buttonMore, RichEditText editTextChatMessage, EmptyViewBinding emptyBinding, MaterialButton imageButtonChatSend, MaterialButton imageButtonSendAttachment, ImageView imageViewChatAttachment, LinearLayout linearChatSend, ProgressBar progressBarSend, RecyclerView recyclerViewChat, SwipeRefreshLayout swipeRefreshLayoutChat) {
		this.root = root;
		this.buttonMore = buttonMore;
		this.editTextChatMessage = editTextChatMessage;
		this.emptyBinding = emptyBinding;
		this.imageButtonChatSend = imageButtonChatSend;
		this.imageButtonSendAttachment = imageButtonSendAttachment;
		this.imageViewChatAttachment = imageViewChatAttachment;
		this.linearChatSend = linearChatSend;
		this.progressBarSend = progressBarSend;
		this.recyclerViewChat = recyclerViewChat;
		this.swipeRefreshLayoutChat = swipeRefreshLayoutChat;
		this.snackbarAnchor = linearChatSend;
		this.attachmentPreview = imageViewChatAttachment;
		this.panel = linearChatSend;
		this.inputField = editTextChatMessage;
		this.imageView = imageViewChatAttachment;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ChatBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing false to the inflater makes it return the inflated root instead of parent, and
		// attaching is then done by hand. A null parent with attachToParent true throws
		// NullPointerException at addView.
		View root = inflater.inflate(R.layout.fragment_chat, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Searches rootView and its descendants with findViewById. Each step stores the id first and
	 * then looks the view up; on null it breaks out of the labeled block, so the code after the
	 * block can report that id. For example, if linearChatSend is absent, id still holds
	 * R.id.linearChatSend when the block exits, and the exception names it even if later views are
	 * missing too.
	 */
	public static ChatBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonMore;
			ExtendedFloatingActionButton buttonMore = (ExtendedFloatingActionButton) rootView.findViewById(id);
			if (buttonMore == null) {
				break lookup;
			}
			id = R.id.editTextChatMessage;
			RichEditText editTextChatMessage = (RichEditText) rootView.findViewById(id);
			if (editTextChatMessage == null) {
				break lookup;
			}
			id = R.id.empty;
			View emptyBindingView = rootView.findViewById(id);
			if (emptyBindingView == null) {
				break lookup;
			}
			// EmptyViewBinding.bind casts the found view itself to TextView, so the view with id
			// empty must be a TextView or a ClassCastException is thrown here.
			EmptyViewBinding emptyBinding = EmptyViewBinding.bind(emptyBindingView);
			id = R.id.imageButtonChatSend;
			MaterialButton imageButtonChatSend = (MaterialButton) rootView.findViewById(id);
			if (imageButtonChatSend == null) {
				break lookup;
			}
			id = R.id.imageButtonSendAttachment;
			MaterialButton imageButtonSendAttachment = (MaterialButton) rootView.findViewById(id);
			if (imageButtonSendAttachment == null) {
				break lookup;
			}
			id = R.id.imageViewChatAttachment;
			ImageView imageViewChatAttachment = (ImageView) rootView.findViewById(id);
			if (imageViewChatAttachment == null) {
				break lookup;
			}
			id = R.id.linearChatSend;
			LinearLayout linearChatSend = (LinearLayout) rootView.findViewById(id);
			if (linearChatSend == null) {
				break lookup;
			}
			id = R.id.progressBarSend;
			ProgressBar progressBarSend = (ProgressBar) rootView.findViewById(id);
			if (progressBarSend == null) {
				break lookup;
			}
			id = R.id.recyclerViewChat;
			RecyclerView recyclerViewChat = (RecyclerView) rootView.findViewById(id);
			if (recyclerViewChat == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayoutChat;
			SwipeRefreshLayout swipeRefreshLayoutChat = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayoutChat == null) {
				break lookup;
			}
			// The root is cast to ConstraintLayout, so a layout whose top view is another type
			// fails here with ClassCastException even when every child was found.
			return new ChatBinding((ConstraintLayout) rootView, buttonMore, editTextChatMessage, emptyBinding, imageButtonChatSend, imageButtonSendAttachment, imageViewChatAttachment, linearChatSend, progressBarSend, recyclerViewChat, swipeRefreshLayoutChat);
		}
		// getResourceName gives the full name in package:type/entry form and throws
		// Resources.NotFoundException for an unknown id. The failure surfaces as a
		// NullPointerException carrying that name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
