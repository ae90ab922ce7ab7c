/*
 * Serves two different layouts with one binding type. Each constructor records which layout it got
 * in variant and stores the views under shared field names typed as common supertypes. Variant 0
 * takes a text-input form with a MaterialButton. Variant 1 takes a list screen whose matching
 * slots hold an ExtendedFloatingActionButton, a ProgressBar, a RecyclerView and a
 * SwipeRefreshLayout. Code that reads the fields must check variant before casting: statusView,
 * for example, is a TextView in one variant and a SwipeRefreshLayout in the other.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DualModeFormBinding  {

	/** Which layout this binding was built for: 0 for the form, 1 for the list */
	public final int  variant;

	/** Root layout */
	public final ConstraintLayout root;

	/**
	 * Typed as MaterialButton so it can hold both a MaterialButton and an
	 * ExtendedFloatingActionButton, which extends it.
	 */
	public final MaterialButton submitButton;

	public final ImageButton closeButton;

	public final TextInputEditText inputField;

	public final View secondaryField;

	public final ViewGroup inputLayout;

	public final ViewGroup panel;

	public final View statusView;

	/** The bar holding the input row: R.id.linear in variant 0, R.id.linearWallSend in variant 1. */
	public final LinearLayout linearLayout;

	/**
	 * Form variant. Its closeButton parameter comes before inputField, the reverse of the list
	 * variant's order, so arguments must follow each signature exactly.
	 */
	public  DualModeFormBinding(
			ConstraintLayout root, MaterialButton submitButton,
			ImageButton closeButton, TextInputEditText inputField,
			TextInputEditText secondaryField,
			TextInputLayout inputLayout, TextInputLayout panel,
			TextView statusView, LinearLayout linearLayout) {
		this.variant=0;
		this.root = root;
		this.submitButton = submitButton;
		this.closeButton = closeButton;
		this.inputField = inputField;
		this.secondaryField = secondaryField;
		this.inputLayout = inputLayout;
		this.panel = panel;
		this.statusView = statusView;
		this.linearLayout = linearLayout;
	}

	/**
	 * List variant. Here inputField precedes closeButton, while secondaryField, inputLayout and
	 * panel receive a ProgressBar, a RecyclerView and a ConstraintLayout.
	 */
	public DualModeFormBinding(
			ConstraintLayout root, ExtendedFloatingActionButton submitButton,
			TextInputEditText inputField, ImageButton closeButton,
			ProgressBar secondaryField,
			RecyclerView inputLayout, ConstraintLayout panel,
					SwipeRefreshLayout statusView, LinearLayout linearLayout) {
		this.variant=1;
		this.root = root;
		this.submitButton = submitButton;
		this.inputField = inputField;
		this.closeButton = closeButton;
		this.secondaryField = secondaryField;
		this.inputLayout = inputLayout;
		this.panel = panel;
		this.statusView = statusView;
		this.linearLayout = linearLayout;
	}

	public ConstraintLayout getRoot() {
		return root;
	}
}
