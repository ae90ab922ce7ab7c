/*
 * Gives typed access to the views of the activity_product_detail layout, whose root is a
 * ScrollView. The inflate methods inflate that layout and pass the result to bind, which can also
 * take a tree inflated elsewhere. bind resolves eight child views by id in a fixed order, stops at
 * the first one absent and throws naming it, so every field of a returned instance is non-null.
 * Each view must also have the type its cast expects, such as MaterialButton for
 * buttonRegisterActivity and RadioGroup for radioGroupProductsAttr, or bind fails with a
 * ClassCastException.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_product_detail: its root and the views the code uses, looked up by id. */
public final class ActivityProductDetailBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonRegisterActivity;

	/**
	 * A FloatingActionButton, distinct from the MaterialButton above, with its own id
	 * fabAddActivity.
	 */
	public final FloatingActionButton fabAddActivity;

	public final ImageButton imageButtonFullscreen;

	public final ImageView imageViewProductDetail;

	/**
	 * Only the group is bound here; none of its individual buttons is a field of this class.
	 */
	public final RadioGroup radioGroupProductsAttr;

	public final TextView textViewActivityDetailAvailable;

	public final TextView textViewActivityDetailDescription;

	public final TextView textViewActivityDetailName;

	public ActivityProductDetailBinding(ScrollView root, MaterialButton buttonRegisterActivity, FloatingActionButton fabAddActivity, ImageButton imageButtonFullscreen, ImageView imageViewProductDetail, RadioGroup radioGroupProductsAttr, TextView textViewActivityDetailAvailable, TextView textViewActivityDetailDescription, TextView textViewActivityDetailName) {
		this.root = root;
		this.buttonRegisterActivity = buttonRegisterActivity;
		this.fabAddActivity = fabAddActivity;
		this.imageButtonFullscreen = imageButtonFullscreen;
		this.imageViewProductDetail = imageViewProductDetail;
		this.radioGroupProductsAttr = radioGroupProductsAttr;
		this.textViewActivityDetailAvailable = textViewActivityDetailAvailable;
		this.textViewActivityDetailDescription = textViewActivityDetailDescription;
		this.textViewActivityDetailName = textViewActivityDetailName;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static ActivityProductDetailBinding inflate(LayoutInflater inflater) {
		// With no parent, the inflated root gets no layout params from a container and stays
		// detached.
		return inflate(inflater, null, false);
	}

	public static ActivityProductDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// attachToParent is applied by addView below rather than by the inflater, so passing true
		// with a null parent fails there.
		View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * The lookups search rootView and its descendants. The root's own type is checked only by the
	 * final cast.
	 */
	public static ActivityProductDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// Order follows the constructor parameters. A missing buttonRegisterActivity is
			// reported even if later views are missing too.
			id = R.id.buttonRegisterActivity;
			MaterialButton buttonRegisterActivity = (MaterialButton) rootView.findViewById(id);
			if (buttonRegisterActivity == null) {
				break lookup;
			}
			id = R.id.fabAddActivity;
			FloatingActionButton fabAddActivity = (FloatingActionButton) rootView.findViewById(id);
			if (fabAddActivity == null) {
				break lookup;
			}
			id = R.id.imageButtonFullscreen;
			ImageButton imageButtonFullscreen = (ImageButton) rootView.findViewById(id);
			if (imageButtonFullscreen == null) {
				break lookup;
			}
			id = R.id.imageViewProductDetail;
			ImageView imageViewProductDetail = (ImageView) rootView.findViewById(id);
			if (imageViewProductDetail == null) {
				break lookup;
			}
			id = R.id.radioGroupProductsAttr;
			RadioGroup radioGroupProductsAttr = (RadioGroup) rootView.findViewById(id);
			if (radioGroupProductsAttr == null) {
				break lookup;
			}
			id = R.id.textViewActivityDetailAvailable;
			TextView textViewActivityDetailAvailable = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailAvailable == null) {
				break lookup;
			}
			id = R.id.textViewActivityDetailDescription;
			TextView textViewActivityDetailDescription = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailDescription == null) {
				break lookup;
			}
			id = R.id.textViewActivityDetailName;
			TextView textViewActivityDetailName = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailName == null) {
				break lookup;
			}
			// Every lookup passed, and the ScrollView cast of the root is the last check.
			return new ActivityProductDetailBinding((ScrollView) rootView, buttonRegisterActivity, fabAddActivity, imageButtonFullscreen, imageViewProductDetail, radioGroupProductsAttr, textViewActivityDetailAvailable, textViewActivityDetailDescription, textViewActivityDetailName);
		}
		// Each step sets id just before its search, so id names the lookup that returned null.
		String missingId = rootView.getResources().getResourceName(id);
		// The message joins the fixed text with the full resource name from getResourceName.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
