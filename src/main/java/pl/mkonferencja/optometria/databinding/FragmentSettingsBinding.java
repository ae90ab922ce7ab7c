/*
 * Binds the inflated fragment_settings layout: a ScrollView root, ten child views found by id, and
 * switchView, a second field holding the checkBoxEmail object. Both inflate variants end in bind.
 * bind checks the children in order and either returns a complete binding or throws, naming the
 * first id missing from the tree.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_settings: its root and the views the code uses, looked up by id. */
public final class FragmentSettingsBinding {
	/** Root layout */
	public final ScrollView root;

	public final CheckBox checkBoxEmail;

	public final LinearLayout linearEmail;

	public final LinearLayout linearLangugage;

	/**
	 * The three radio buttons and radioGroup are four separate fields. bind finds each by its own
	 * id and does not check that the buttons sit inside the group.
	 */
	public final RadioButton radioBtnAll;

	public final RadioButton radioBtnFav;

	public final RadioButton radioBtnNone;

	public final RadioGroup radioGroup;

	public final SeekBar seekBar;

	public final TextView sliderLabel;

	public final Spinner spinnerLang;

	/** The same view as checkBoxEmail, under the name some callers use. */
	public final CheckBox switchView;

	/**
	 * switchView has no parameter of its own; it is filled from checkBoxEmail, so both fields
	 * always name the same CheckBox.
	 */
	public FragmentSettingsBinding(ScrollView root, CheckBox checkBoxEmail, LinearLayout linearEmail, LinearLayout linearLangugage, RadioButton radioBtnAll, RadioButton radioBtnFav, RadioButton radioBtnNone, RadioGroup radioGroup, SeekBar seekBar, TextView sliderLabel, Spinner spinnerLang) {
		this.root = root;
		this.checkBoxEmail = checkBoxEmail;
		this.linearEmail = linearEmail;
		this.linearLangugage = linearLangugage;
		this.radioBtnAll = radioBtnAll;
		this.radioBtnFav = radioBtnFav;
		this.radioBtnNone = radioBtnNone;
		this.radioGroup = radioGroup;
		this.seekBar = seekBar;
		this.sliderLabel = sliderLabel;
		this.spinnerLang = spinnerLang;
		this.switchView = checkBoxEmail;
	}

	public ScrollView getRoot() {
		return root;
	}

	public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * attachToParent true needs a non-null parent, since addView is then called on it; with false,
	 * the parent only supplies layout params.
	 */
	public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_settings, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * For a tree lacking radioGroup and spinnerLang, the walk passes six lookups, stops at
	 * radioGroup and names it; spinnerLang is never checked.
	 */
	public static FragmentSettingsBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.checkBoxEmail;
			CheckBox checkBoxEmail = (CheckBox) rootView.findViewById(id);
			if (checkBoxEmail == null) {
				break lookup;
			}
			id = R.id.linearEmail;
			LinearLayout linearEmail = (LinearLayout) rootView.findViewById(id);
			if (linearEmail == null) {
				break lookup;
			}
			id = R.id.linearLangugage;
			LinearLayout linearLangugage = (LinearLayout) rootView.findViewById(id);
			if (linearLangugage == null) {
				break lookup;
			}
			id = R.id.radioBtnAll;
			RadioButton radioBtnAll = (RadioButton) rootView.findViewById(id);
			if (radioBtnAll == null) {
				break lookup;
			}
			id = R.id.radioBtnFav;
			RadioButton radioBtnFav = (RadioButton) rootView.findViewById(id);
			if (radioBtnFav == null) {
				break lookup;
			}
			id = R.id.radioBtnNone;
			RadioButton radioBtnNone = (RadioButton) rootView.findViewById(id);
			if (radioBtnNone == null) {
				break lookup;
			}
			id = R.id.radioGroup;
			RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
			if (radioGroup == null) {
				break lookup;
			}
			id = R.id.seekBar;
			SeekBar seekBar = (SeekBar) rootView.findViewById(id);
			if (seekBar == null) {
				break lookup;
			}
			id = R.id.sliderLabel;
			TextView sliderLabel = (TextView) rootView.findViewById(id);
			if (sliderLabel == null) {
				break lookup;
			}
			id = R.id.spinnerLang;
			Spinner spinnerLang = (Spinner) rootView.findViewById(id);
			if (spinnerLang == null) {
				break lookup;
			}
			// Everything found above is passed in field order; the ScrollView cast fails with
			// ClassCastException if the layout's root is another type.
			return new FragmentSettingsBinding((ScrollView) rootView, checkBoxEmail, linearEmail, linearLangugage, radioBtnAll, radioBtnFav, radioBtnNone, radioGroup, seekBar, sliderLabel, spinnerLang);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
