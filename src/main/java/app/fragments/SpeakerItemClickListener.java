/*
 * Item click handler for the speakers list that opens a speaker screen for the tapped entry, with
 * a shared-element photo transition. It reads the speaker from the fragment's adapter by position,
 * skips header rows and logs the tap with the speaker's id. It then starts the activity with the
 * speaker under the "tag_speaker" key and a slide animation pair.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.SpeakerAdapter;
import app.model.Speaker;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

public final /* synthetic */ class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ SpeakersListFragment fragment;

    public /* synthetic */ SpeakerItemClickListener(SpeakersListFragment speakersListFragment) {
        this.fragment = speakersListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SpeakersListFragment speakersListFragment = this.fragment;
        SpeakersListFragment.Companion companion = SpeakersListFragment.Companion;
        SpeakerAdapter speakerAdapter = speakersListFragment.adapter;
        // With no adapter the speaker is null, and the check below drops the click.
        Speaker speaker = speakerAdapter == null ? null : (Speaker) speakerAdapter.getSpeakers().get(position);
        // Header entries share the list with speakers but are neither logged nor opened.
        if (speaker == null || speaker.isHeader) {
            return;
        }
        MKApp app = MKApp.instance;
        app.getSessionLogger().log(6, 3, 2, speaker.id);
        View findViewById = view.findViewById(R.id.imageViewSpeaker);
        // requireActivity throws when the fragment is detached, so this needs an attached
        // fragment. The view named "photo" pairs with the same transition name in the opened
        // screen.
        Bundle bundle = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(speakersListFragment.requireActivity(), findViewById, "photo").toBundle();
        if (speakersListFragment.getActivity() != null) {
            FragmentActivity activity = speakersListFragment.getActivity();
            Intent intent = new Intent(activity, SpeakerActivity.class);
            intent.putExtra("tag_speaker", speaker);
            speakersListFragment.startActivity(intent, bundle);
            Activity activity2 = speakersListFragment.getActivity();
            if (activity2 != null) {
                // Called right after startActivity so the slide pair replaces the default
                // animation for this launch.
                activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
            }
        }
    }
}
