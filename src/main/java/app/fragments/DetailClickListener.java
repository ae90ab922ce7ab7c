/*
 * Records on the register fragment which form item and view the tap came from, then launches that
 * fragment's image picker.
 */
package app.fragments;

import android.view.View;

import org.json.JSONObject;

public final class DetailClickListener implements View.OnClickListener
{
	public final RegisterFragment owner;

	public final JSONObject item;

	public final View itemView;

	public DetailClickListener(RegisterFragment owner, JSONObject item, View itemView)
	{
		this.owner = owner;
		this.item = item;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view)
	{
		RegisterFragment fragment = owner;

		JSONObject item = this.item;
		View itemView = this.itemView;

		// Any field holding focus inside the form's scroll view loses it before the picker opens.
		View focused = fragment.scrollView.findFocus();

		if(focused != null)
			focused.clearFocus();

		fragment.formData = item;
		fragment.photoField = itemView;

		fragment.imagePicker.launch();
	}
}
