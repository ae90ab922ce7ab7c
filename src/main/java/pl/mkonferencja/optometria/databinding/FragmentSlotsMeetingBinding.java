package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_slots_meeting: its root and the views the code uses, looked up by id. */
public final class FragmentSlotsMeetingBinding {
	/** Root layout */
	public final ConstraintLayout root;

	public final RecyclerView recyclerView;

	public FragmentSlotsMeetingBinding(ConstraintLayout root, RecyclerView recyclerView) {
		this.root = root;
		this.recyclerView = recyclerView;
	}

	public ConstraintLayout getRoot() {
		return root;
	}

	public static FragmentSlotsMeetingBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FragmentSlotsMeetingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_slots_meeting, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentSlotsMeetingBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
			if (recyclerView == null) {
				break lookup;
			}
			return new FragmentSlotsMeetingBinding((ConstraintLayout) rootView, recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
