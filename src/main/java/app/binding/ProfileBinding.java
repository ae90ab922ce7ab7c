/*
 * Gathers the views of a profile screen under a ConstraintLayout root. These are a floating
 * button, a close button, two image views, a content LinearLayout, a RecyclerView, a
 * RelativeLayout header, three text views and two ViewSwitchConferenceBinding sections. There is
 * no inflate or bind here. Callers find the views and pass them to the constructor, which stores
 * each reference as given without null checks.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import pl.mkonferencja.optometria.databinding.ViewSwitchConferenceBinding;

public final class ProfileBinding  {
	/** Root layout */
	public final ConstraintLayout root;

	public final FloatingActionButton fab;

	public final ImageButton closeButton;

	public final ImageView imageView;

	public final ShapeableImageView avatar;

	public final LinearLayout contentLayout;

	public final RecyclerView recyclerView;

	public final RelativeLayout headerLayout;

	public final TextView nameView;

	public final TextView emailView;

	public final TextView phoneView;

	/**
	 * statusSection and actionSection share the ViewSwitchConferenceBinding type, so passing them in swapped
	 * order still compiles.
	 */
	public final ViewSwitchConferenceBinding statusSection;

	public final ViewSwitchConferenceBinding actionSection;

	/**
	 * The thirteen parameters include three TextViews, so argument order alone keeps nameView,
	 * emailView and phoneView in their intended fields. The compiler cannot catch a swap among
	 * them.
	 */
	public ProfileBinding(ConstraintLayout root,
			FloatingActionButton fab,
			ImageButton closeButton,
			ImageView imageView, ShapeableImageView avatar,
			LinearLayout contentLayout, RecyclerView recyclerView,
			RelativeLayout headerLayout, TextView nameView,
			TextView emailView, TextView phoneView,
			ViewSwitchConferenceBinding statusSection, ViewSwitchConferenceBinding actionSection) {
		this.root = root;
		this.fab = fab;
		this.closeButton = closeButton;
		this.imageView = imageView;
		this.avatar = avatar;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.headerLayout = headerLayout;
		this.nameView = nameView;
		this.emailView = emailView;
		this.phoneView = phoneView;
		this.statusSection = statusSection;
		this.actionSection = actionSection;
	}
}
