package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.optometria.R;

/** View binding for layout view_switch_conference: its root and the views the code uses, looked up by id. */
public final class ViewSwitchConferenceBinding {
	/** Root layout */
	public final LinearLayout root;

	public final MaterialButton buttonChangeConf;

	public ViewSwitchConferenceBinding(LinearLayout root, MaterialButton buttonChangeConf) {
		this.root = root;
		this.buttonChangeConf = buttonChangeConf;
	}

	public LinearLayout getRoot() {
		return root;
	}

	public static ViewSwitchConferenceBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ViewSwitchConferenceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.view_switch_conference, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ViewSwitchConferenceBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.buttonChangeConf;
			MaterialButton buttonChangeConf = (MaterialButton) rootView.findViewById(id);
			if (buttonChangeConf == null) {
				break lookup;
			}
			return new ViewSwitchConferenceBinding((LinearLayout) rootView, buttonChangeConf);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
