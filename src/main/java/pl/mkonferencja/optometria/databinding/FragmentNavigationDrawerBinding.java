/*
 * Binds the inflated fragment_navigation_drawer layout: its RelativeLayout root, ten child views
 * found by id, and two ViewSwitchConferenceBinding objects built from the views with ids
 * viewMulti1 and viewMulti2. inflate builds the tree and passes it to bind. bind looks up the
 * children one after another and stops at the first missing id, throwing with that id's resource
 * name. Six further final fields reuse objects already held by other fields, so a caller that
 * changes the view under either name changes the same view.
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

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_navigation_drawer: its root and the views the code uses, looked up by id. */
public final class FragmentNavigationDrawerBinding {
	/** Root layout */
	public final RelativeLayout root;

	public final FloatingActionButton fabArrow;

	public final ImageButton imageButtonEditUser;

	public final ImageView imageViewPoints;

	public final ImageView imageViewUserAvatar;

	public final LinearLayout linearPoints;

	public final RecyclerView recyclerView;

	public final RelativeLayout relativeLayoutLogin;

	public final TextView textViewNick;

	public final TextView textViewPoints;

	public final TextView textViewTitle;

	public final ViewSwitchConferenceBinding viewMulti1;

	public final ViewSwitchConferenceBinding viewMulti2;

	/** The same view as viewMulti1, under the name some callers use. */
	public final ViewSwitchConferenceBinding statusSection;

	/** The same view as viewMulti2, under the name some callers use. */
	public final ViewSwitchConferenceBinding actionSection;

	/** The same view as relativeLayoutLogin, under the name some callers use. */
	public final RelativeLayout headerView;

	/** The same view as textViewNick, under the name some callers use. */
	public final TextView nameView;

	/** The same view as textViewTitle, under the name some callers use. */
	public final TextView phoneView;

	/** The same view as fabArrow, under the name some callers use. */
	public final FloatingActionButton fab;

	/**
	 * Takes thirteen views. The six alias fields have no parameters of their own; they are copied
	 * from fabArrow, relativeLayoutLogin, textViewNick, textViewTitle, viewMulti1 and viewMulti2,
	 * so each alias points to the same object as its source field.
	 */
	public FragmentNavigationDrawerBinding(RelativeLayout root, FloatingActionButton fabArrow, ImageButton imageButtonEditUser, ImageView imageViewPoints, ImageView imageViewUserAvatar, LinearLayout linearPoints, RecyclerView recyclerView, RelativeLayout relativeLayoutLogin, TextView textViewNick, TextView textViewPoints, TextView textViewTitle, ViewSwitchConferenceBinding viewMulti1, ViewSwitchConferenceBinding viewMulti2) {
		this.root = root;
		this.fabArrow = fabArrow;
		this.imageButtonEditUser = imageButtonEditUser;
		this.imageViewPoints = imageViewPoints;
		this.imageViewUserAvatar = imageViewUserAvatar;
		this.linearPoints = linearPoints;
		this.recyclerView = recyclerView;
		this.relativeLayoutLogin = relativeLayoutLogin;
		this.textViewNick = textViewNick;
		this.textViewPoints = textViewPoints;
		this.textViewTitle = textViewTitle;
		this.viewMulti1 = viewMulti1;
		this.viewMulti2 = viewMulti2;
		// The aliases are set from the parameters rather than from new lookups, so there are no
		// extra findViewById calls and an alias can never disagree with its source.
		this.statusSection = viewMulti1;
		this.actionSection = viewMulti2;
		this.headerView = relativeLayoutLogin;
		this.nameView = textViewNick;
		this.phoneView = textViewTitle;
		this.fab = fabArrow;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public static FragmentNavigationDrawerBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflates without attaching so the parent's layout params apply, then attaches by hand when
	 * asked; passing attachToParent as true with a null parent fails at addView.
	 */
	public static FragmentNavigationDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Runs twelve lookups in field order. If a layout lacks both textViewNick and textViewTitle,
	 * the message names textViewNick, because the walk stops there and never reaches
	 * textViewTitle.
	 */
	public static FragmentNavigationDrawerBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.fabArrow;
			FloatingActionButton fabArrow = (FloatingActionButton) rootView.findViewById(id);
			if (fabArrow == null) {
				break lookup;
			}
			id = R.id.imageButtonEditUser;
			ImageButton imageButtonEditUser = (ImageButton) rootView.findViewById(id);
			if (imageButtonEditUser == null) {
				break lookup;
			}
			id = R.id.imageViewPoints;
			ImageView imageViewPoints = (ImageView) rootView.findViewById(id);
			if (imageViewPoints == null) {
				break lookup;
			}
			id = R.id.imageViewUserAvatar;
			ImageView imageViewUserAvatar = (ImageView) rootView.findViewById(id);
			if (imageViewUserAvatar == null) {
				break lookup;
			}
			id = R.id.linearPoints;
			LinearLayout linearPoints = (LinearLayout) rootView.findViewById(id);
			if (linearPoints == null) {
				break lookup;
			}
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
			if (recyclerView == null) {
				break lookup;
			}
			id = R.id.relativeLayoutLogin;
			RelativeLayout relativeLayoutLogin = (RelativeLayout) rootView.findViewById(id);
			if (relativeLayoutLogin == null) {
				break lookup;
			}
			id = R.id.textViewNick;
			TextView textViewNick = (TextView) rootView.findViewById(id);
			if (textViewNick == null) {
				break lookup;
			}
			id = R.id.textViewPoints;
			TextView textViewPoints = (TextView) rootView.findViewById(id);
			if (textViewPoints == null) {
				break lookup;
			}
			id = R.id.textViewTitle;
			TextView textViewTitle = (TextView) rootView.findViewById(id);
			if (textViewTitle == null) {
				break lookup;
			}
			// Included layouts are fetched as plain View and wrapped in their own binding type
			// right after the null check.
			id = R.id.viewMulti1;
			View viewMulti1View = rootView.findViewById(id);
			if (viewMulti1View == null) {
				break lookup;
			}
			// This wrap runs before viewMulti2 is looked up, so whatever it does on an unexpected
			// subtree happens ahead of the viewMulti2 check.
			ViewSwitchConferenceBinding viewMulti1 = ViewSwitchConferenceBinding.bind(viewMulti1View);
			id = R.id.viewMulti2;
			View viewMulti2View = rootView.findViewById(id);
			if (viewMulti2View == null) {
				break lookup;
			}
			ViewSwitchConferenceBinding viewMulti2 = ViewSwitchConferenceBinding.bind(viewMulti2View);
			// The root is cast to RelativeLayout only here, after every child lookup has passed; a
			// layout with another root type fails at this point with ClassCastException.
			return new FragmentNavigationDrawerBinding((RelativeLayout) rootView, fabArrow, imageButtonEditUser, imageViewPoints, imageViewUserAvatar, linearPoints, recyclerView, relativeLayoutLogin, textViewNick, textViewPoints, textViewTitle, viewMulti1, viewMulti2);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
