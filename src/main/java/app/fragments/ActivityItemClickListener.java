/*
 * Handles taps on the fragment's activity list. When the fragment shows one category or has a
 * filter active, a tap logs an event and opens the detail screen for that activity. Otherwise a
 * tap on a category opens the activities screen for that category. Each navigation uses a slide
 * transition. If a header row is present, position 0 is the header and is ignored, and every other
 * position is shifted down by one to index the backing list.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.model.Activity2;
import app.model.ActivityCategory;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity;

public final class ActivityItemClickListener implements AdapterView.OnItemClickListener
{
	public final boolean hasHeader;

	public final ActivitiesFragment fragment;

	public ActivityItemClickListener(boolean hasHeader, ActivitiesFragment fragment) {
		this.hasHeader = hasHeader;
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// A header row takes list position 0, so with hasHeader a tap at position 3 reads backing
		// index 2.
		int offset = this.hasHeader ? 1 : 0;
		ActivitiesFragment owner = this.fragment;
		ActivitiesFragment.Companion companion = ActivitiesFragment.Companion;
		// The tap is skipped only when a header exists and the header itself was tapped.
		if (offset == 0 || position != 0) {
			Activity2 activity;
			Intent intent;
			// A non-negative categoryId or an active filter means the rows are single activities;
			// otherwise the rows are categories.
			if (owner.categoryId >= 0 || owner.filterActive) {
				ArrayList activities = owner.groupedActivities;
				Object item = activities.get(position - offset);
				activity = (Activity2)item;

				Objects.requireNonNull(MKApp.Companion);
				MKApp app = MKApp.instance;

				// The opened activity is logged by its id through the app-wide session logger
				// before any navigation.
				app.getSessionLogger().addEvent(21, 3, 2, activity.id);

				// When the fragment has no host activity, nothing is started.
				if (owner.getActivity() != null) {
					FragmentActivity host = owner.getActivity();
					intent = new Intent(host, ActivityDetailActivity.class);
					intent.putExtra("activity", activity);
					owner.startActivity(intent, null);

					Activity current = owner.getActivity();

					if (current != null) {
						current.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
					}
				}
			} else {
				ArrayList categories = owner.activities;

				Object item = categories.get(position - offset);
				ActivityCategory category = (ActivityCategory)item;

				if (owner.getActivity() != null) {
					FragmentActivity host = owner.getActivity();
					intent = new Intent(host, ActivitiesActivity.class);
					// The next screen receives the category's name as its title and the category's
					// id, which it can use to filter its own list.
					intent.putExtra("title", category.name);
					intent.putExtra("categoryId", category.id);
					owner.startActivity(intent, null);

					Activity current = owner.getActivity();
					if (current != null) {
						current.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
					}
				}
			}
		}
	}
}
