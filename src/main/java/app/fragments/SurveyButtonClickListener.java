/*
 * Click listener bound to one index fixed at construction; a click passes that index to the
 * register fragment's submitPayment.
 */
package app.fragments;

import android.view.View;

public final class SurveyButtonClickListener implements View.OnClickListener
{
	public final RegisterFragment owner;

	public final int index;

	public SurveyButtonClickListener(RegisterFragment owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View view)
	{
		RegisterFragment fragment = this.owner;
		int id = this.index;

		int flags = RegisterFragment.FLAGS;

		fragment.submitPayment(id);
	}
}
