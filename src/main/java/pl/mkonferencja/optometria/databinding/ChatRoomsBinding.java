/*
 * Binds the chat_rooms layout: the rooms list, its swipe-to-refresh container, a floating button
 * and an empty-state text, all under a ConstraintLayout root. inflate creates the tree and passes
 * its root to bind. bind finds the four views in order, wraps the empty one in an EmptyViewBinding
 * and builds the instance; the first view that cannot be found ends the lookup with a
 * NullPointerException naming its id. Every field is final, so a binding always refers to the tree
 * it was built from.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout chat_rooms: its root and the views the code uses, looked up by id. */
public final class ChatRoomsBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final EmptyViewBinding empty;

	public final ExtendedFloatingActionButton fabNewChat;

	public final RecyclerView recyclerViewChatRooms;

	public final SwipeRefreshLayout swipeRefreshLayoutChat;

	public ChatRoomsBinding(ConstraintLayout root, EmptyViewBinding empty, ExtendedFloatingActionButton fabNewChat, RecyclerView recyclerViewChatRooms, SwipeRefreshLayout swipeRefreshLayoutChat) {
		this.root = root;
		this.empty = empty;
		this.fabNewChat = fabNewChat;
		this.recyclerViewChatRooms = recyclerViewChatRooms;
		this.swipeRefreshLayoutChat = swipeRefreshLayoutChat;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static ChatRoomsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ChatRoomsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates detached so the return value is the layout root, then adds it to parent only on
		// request. In that case parent must be non-null, and when parent is given it also supplies
		// the layout params.
		View root = inflater.inflate(R.layout.chat_rooms, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ChatRoomsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			// The view found under id empty must itself be a TextView, since EmptyViewBinding.bind
			// casts it directly.
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.fabNewChat;
			ExtendedFloatingActionButton fabNewChat = (ExtendedFloatingActionButton) rootView.findViewById(id);
			if (fabNewChat == null) {
				break lookup;
			}
			id = R.id.recyclerViewChatRooms;
			RecyclerView recyclerViewChatRooms = (RecyclerView) rootView.findViewById(id);
			if (recyclerViewChatRooms == null) {
				break lookup;
			}
			id = R.id.swipeRefreshLayoutChat;
			SwipeRefreshLayout swipeRefreshLayoutChat = (SwipeRefreshLayout) rootView.findViewById(id);
			if (swipeRefreshLayoutChat == null) {
				break lookup;
			}
			return new ChatRoomsBinding((ConstraintLayout) rootView, empty, fabNewChat, recyclerViewChatRooms, swipeRefreshLayoutChat);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
