/*
 * Binds the activity_privacy_policy layout, whose root is a SwipeRefreshLayout, to typed fields.
 * Both inflate methods call bind, which needs to find only one child, txtPrivacyPolicy.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout activity_privacy_policy: its root and the views the code uses, looked up by id. */
public final class ActivityPrivacyPolicyBinding {
	/** Root layout */
	public final SwipeRefreshLayout root;

	/**
	 * The same object as root; bind fills both from the cast root view.
	 */
	public final SwipeRefreshLayout swipeRefreshLayout;

	public final TextView txtPrivacyPolicy;

	public ActivityPrivacyPolicyBinding(SwipeRefreshLayout root, SwipeRefreshLayout swipeRefreshLayout, TextView txtPrivacyPolicy) {
		this.root = root;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.txtPrivacyPolicy = txtPrivacyPolicy;
	}

	public SwipeRefreshLayout getRoot() {
		return root;
	}

	public static ActivityPrivacyPolicyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityPrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater never attaches the root itself. addView does it below when asked, which
		// needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityPrivacyPolicyBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			// Casting first means a root of another type fails with a ClassCastException before
			// the text view is looked up.
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
			id = R.id.txtPrivacyPolicy;
			TextView txtPrivacyPolicy = (TextView) rootView.findViewById(id);
			if (txtPrivacyPolicy == null) {
				break lookup;
			}
			return new ActivityPrivacyPolicyBinding((SwipeRefreshLayout) rootView, swipeRefreshLayout, txtPrivacyPolicy);
		}
		// Reached only when txtPrivacyPolicy is missing, since that is the only lookup that can
		// fail.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
