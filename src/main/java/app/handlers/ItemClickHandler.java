/*
 * Handles list-item clicks by kind, casting the single untyped owner in onItemClick. Kind 0 hands
 * only the clicked position to the participants activity. Otherwise the position is looked up in
 * the fragment's speaker adapter, and the resulting profile is opened in ProfileActivity. The
 * row's speaker image serves as the shared element of the scene transition, which is followed by a
 * slide animation.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.SpeakerListAdapter;
import app.fragments.ParticipantsFragment;
import app.model.UserProfile2;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;

/**
 * Kind 0 selects a participant in {@link ParticipantsActivity}; any other kind opens the clicked
 * profile from {@link ParticipantsFragment} with a shared-element transition.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * For both kinds, relativePosition indexes the adapter directly.
     */
    public final void onItemClick(AdapterView adapterView, View view, int relativePosition, long id) {
        switch (kind) {
            case 0: {
                ParticipantsActivity activity = (ParticipantsActivity) owner;
                int defaultInt = ParticipantsActivity.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.selectParticipant(relativePosition);
                break;
            }
            default: {
                ParticipantsFragment fragment = (ParticipantsFragment) owner;
                ParticipantsFragment.Companion companion = ParticipantsFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The clicked row view must be non-null, since its image view is looked up.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view1");
                UserProfile2 item = null;
                SpeakerListAdapter adapter = fragment.adapter;
                if(adapter != null) {
                    item = adapter.getItem(relativePosition);
                }
                // With no adapter or no item at that position, the click does nothing.
                if (item != null) {
                    FragmentActivity requireActivity = fragment.requireActivity();
                    // The speaker image inside the clicked row becomes the shared element.
                    View findViewById = view.findViewById(R.id.imageViewSpeaker);
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached.
                    Bundle bundle = transition.SharedElementOptions.INSTANCE.makeSceneTransition(requireActivity, findViewById).toBundle();
                    if (fragment.getActivity() != null) {
                        FragmentActivity host = fragment.getActivity();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(host);
                        Intent intent = new Intent(host, ProfileActivity.class);
                        // The profile travels under the "object" extra.
                        intent.putExtra("object", item);
                        fragment.startActivity(intent, bundle);
                        Activity current = fragment.getActivity();
                        // The slide animation is skipped if the fragment has lost its activity
                        // after starting.
                        if (current != null) {
                            current.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    }
                }
                break;
            }
        }
    }
}
