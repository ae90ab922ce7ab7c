/*
 * Reacts to a radio choice in a register form question. It finds the tag of the checked button and
 * stores it as the question's answer. When the question is marked as a dependency, each dependent
 * view is shown or hidden depending on whether its showIf list holds that tag. Each dependent
 * view's JSON tag gets an active flag that matches its visibility. Any focused field in the form
 * loses focus at the end.
 */
package app.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
	public final RegisterFragment owner;

	public final JSONObject answerJson;

	public RadioChangeListener(RegisterFragment owner, JSONObject answerJson)
	{
		this.owner = owner;
		this.answerJson = answerJson;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId)
	{
		RegisterFragment fragment = owner;
		JSONObject answerJson = this.answerJson;
		int flags = RegisterFragment.FLAGS;
		Objects.requireNonNull(fragment);
		String optString = answerJson.optString("id");

		// Dependent views are looked up by this question's id.
		ArrayList<View> dependants = fragment.findDependentViews(optString);

		int count = radioGroup.getChildCount();

		ArrayList unchecked = new ArrayList();

		String selected = "";

		for(int i = 0; i < count; ++i)
		{
			View child = radioGroup.getChildAt(i);

			if(child instanceof RadioButton)
			{
				RadioButton button = (RadioButton) child;

				// Each button carries its option value as a String tag; any other tag type throws
				// ClassCastException here.
				String tag = (String) button.getTag();

				if(button.isChecked())
					selected = tag;
				else
					unchecked.add(tag);
			}
		}

		if(answerJson.optBoolean("dependency"))
		{
			for(int i = 0; i < dependants.size(); ++i)
			{
				View dep = dependants.get(i);

				// Each dependent view's tag must be its JSONObject descriptor.
				JSONObject depData = (JSONObject) dep.getTag();

				// Exact match against each entry of the array.
				if(talrolia.JsonUtils.contains(depData.optJSONArray("showIf"), selected))
				{
					dep.setVisibility(View.VISIBLE);

					try
					{
						depData.put("active", true);
					}

					catch(JSONException ex)
					{
						ex.printStackTrace();
					}
				}

				else
				{
					dep.setVisibility(View.GONE);

					try
					{
						depData.put("active", false);
					}

					catch(JSONException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}

		try
		{
			// The answer is stored whether or not the dependency step ran, so it always reflects
			// the latest selection.
			answerJson.put("answer", selected);
		}

		catch(JSONException ex)
		{
			ex.printStackTrace();
		}

		View focused = fragment.scrollView.findFocus();
		if(focused != null)
			focused.clearFocus();
	}
}
