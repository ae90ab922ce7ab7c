/*
 * Item click handler that starts the profile activity for the tapped row of a speaker list
 * adapter, carrying that row's UserProfile2 under the "object" key. The row's speaker image is
 * passed as a shared element named "photo", and a slide animation pair replaces the default
 * activity transition.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.SpeakerListAdapter;
import app.model.UserProfile2;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.ProfileActivity;

public final /* synthetic */ class ProfileListItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ PartnerDetailFragment fragment;
    public final /* synthetic */ SpeakerListAdapter adapter;

    public /* synthetic */ ProfileListItemClickListener(SpeakerListAdapter speakerListAdapter, PartnerDetailFragment partnerDetailFragment) {
        this.fragment = partnerDetailFragment;
        this.adapter = speakerListAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Fragment fragment = this.fragment;
        SpeakerListAdapter speakerListAdapter = this.adapter;
        UserProfile2 item = speakerListAdapter.getItem(position);
        View findViewById = view.findViewById(R.id.imageViewSpeaker);
        // Built before the attachment check, and requireActivity throws if the fragment has no
        // activity at this point. The row layout is expected to contain imageViewSpeaker to supply
        // the shared view.
        Bundle bundle = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.requireActivity(), findViewById, "photo").toBundle();
        if (fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("object", item);
            fragment.startActivity(intent, bundle);
            Activity activity2 = fragment.getActivity();
            if (activity2 != null) {
                // Called right after startActivity so the slide pair replaces the default
                // animation for this launch.
                activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
            }
        }
    }
}
