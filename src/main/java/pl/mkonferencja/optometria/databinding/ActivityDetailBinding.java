/*
 * Holds the ten views of the activity_detail layout under a ScrollView root, plus a second field
 * for the register button. inflate creates the layout and passes its root to bind, which finds
 * each view by id in a fixed order and throws for the first one missing. The constructor stores
 * what it is given and fills button from the same argument as buttonRegisterActivity.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_detail: its root and the views the code uses, looked up by id. */
public final class ActivityDetailBinding {
	/** Root layout */
	public final ScrollView root;

	public final MaterialButton buttonRegisterActivity;

	public final FloatingActionButton fabAddActivity;

	public final ImageButton imageButtonFullscreen;

	public final ImageView imageViewActivityDetail;

	public final CircularProgressIndicator progressView;

	public final TextView textViewActivityDetailAvailable;

	public final TextView textViewActivityDetailDescription;

	public final TextView textViewActivityDetailEnd;

	public final TextView textViewActivityDetailName;

	public final TextView textViewActivityDetailStart;

	/** The same view as buttonRegisterActivity, under the name some callers use. */
	public final MaterialButton button;

	/**
	 * Eleven arguments fill twelve fields, and there is no separate argument for button.
	 */
	public ActivityDetailBinding(ScrollView root, MaterialButton buttonRegisterActivity, FloatingActionButton fabAddActivity, ImageButton imageButtonFullscreen, ImageView imageViewActivityDetail, CircularProgressIndicator progressView, TextView textViewActivityDetailAvailable, TextView textViewActivityDetailDescription, TextView textViewActivityDetailEnd, TextView textViewActivityDetailName, TextView textViewActivityDetailStart) {
		this.root = root;
		this.buttonRegisterActivity = buttonRegisterActivity;
		this.fabAddActivity = fabAddActivity;
		this.imageButtonFullscreen = imageButtonFullscreen;
		this.imageViewActivityDetail = imageViewActivityDetail;
		this.progressView = progressView;
		this.textViewActivityDetailAvailable = textViewActivityDetailAvailable;
		this.textViewActivityDetailDescription = textViewActivityDetailDescription;
		this.textViewActivityDetailEnd = textViewActivityDetailEnd;
		this.textViewActivityDetailName = textViewActivityDetailName;
		this.textViewActivityDetailStart = textViewActivityDetailStart;
		// Both fields point to one object, so a listener or text set through either one shows on
		// the same view.
		this.button = buttonRegisterActivity;
	}

	public ScrollView getRoot() {
		return root;
	}

	/**
	 * There is no parent, so the root is neither attached nor given layout params by one.
	 */
	public static ActivityDetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflating with attach set to false and adding the root by hand makes the inflated root, not
	 * the parent, the view that is bound. attachToParent true needs a non-null parent.
	 */
	public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Each findViewById result is cast to its field's class, so a view of another type throws
	 * ClassCastException at that lookup instead of the NullPointerException below.
	 */
	public static ActivityDetailBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// The register button is looked up once, and button needs no lookup because the
			// constructor copies it.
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
			id = R.id.imageViewActivityDetail;
			ImageView imageViewActivityDetail = (ImageView) rootView.findViewById(id);
			if (imageViewActivityDetail == null) {
				break lookup;
			}
			// For this cast to pass, the view must be a CircularProgressIndicator or a subclass of
			// it; a plain ProgressBar fails.
			id = R.id.progressView;
			CircularProgressIndicator progressView = (CircularProgressIndicator) rootView.findViewById(id);
			if (progressView == null) {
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
			id = R.id.textViewActivityDetailEnd;
			TextView textViewActivityDetailEnd = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailEnd == null) {
				break lookup;
			}
			id = R.id.textViewActivityDetailName;
			TextView textViewActivityDetailName = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailName == null) {
				break lookup;
			}
			// textViewActivityDetailStart is checked last, so it is named only when every other
			// view is present.
			id = R.id.textViewActivityDetailStart;
			TextView textViewActivityDetailStart = (TextView) rootView.findViewById(id);
			if (textViewActivityDetailStart == null) {
				break lookup;
			}
			// The root cast throws ClassCastException if the layout's root is not a ScrollView.
			return new ActivityDetailBinding((ScrollView) rootView, buttonRegisterActivity, fabAddActivity, imageButtonFullscreen, imageViewActivityDetail, progressView, textViewActivityDetailAvailable, textViewActivityDetailDescription, textViewActivityDetailEnd, textViewActivityDetailName, textViewActivityDetailStart);
		}
		// getResourceName gives the id in package:type/name form for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
