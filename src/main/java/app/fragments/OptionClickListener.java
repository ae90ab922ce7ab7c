/*
 * Handles clicks on register fragment options according to kind. Kind 0 opens the privacy policy
 * screen with the regulations extra set to true and a slide-in transition. Any other kind moves
 * the register fragment to its next page.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity;

public final class OptionClickListener implements View.OnClickListener
{
	public final int kind;

	public final RegisterFragment owner;

	public OptionClickListener(RegisterFragment owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		switch(kind)
		{
			case 0:
			{
				Fragment fragment = this.owner;
				int flags = RegisterFragment.FLAGS;
				Objects.requireNonNull(fragment);

				Intent intent = new Intent(fragment.getActivity(), PrivacyPolicyActivity.class);
				intent.putExtra("regulations", true);

				fragment.startActivity(intent);
				// requireActivity throws IllegalStateException if the fragment is detached here,
				// unlike getActivity, which returns null.
				fragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);

				break;
			}

			default:
				{
					RegisterFragment fragment = this.owner;
					int flags = RegisterFragment.FLAGS;
					fragment.nextPage();
				}
			}
	}
}
