/*
 * Item click handler for a partner list that logs the tap for the tapped partner and opens the
 * partner details activity with that partner attached. The partner is taken from the adapter's
 * list by position, and the screen change uses a slide animation pair.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.PartnerListAdapter;
import app.model.Partner;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity;

public final /* synthetic */ class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ PartnerDetailFragment fragment;
    public final /* synthetic */ PartnerListAdapter adapter;

    public /* synthetic */ PartnerItemClickListener(PartnerListAdapter partnerListAdapter, PartnerDetailFragment partnerDetailFragment) {
        this.fragment = partnerDetailFragment;
        this.adapter = partnerListAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Fragment fragment = this.fragment;
        PartnerListAdapter partnerListAdapter = this.adapter;
        Partner partner = partnerListAdapter.partners.get(position);
        MKApp app = MKApp.instance;
        // Logging runs before the attachment check, so a tap is recorded even when the fragment
        // has no activity and no screen opens.
        app.getSessionLogger().log(7, 3, 2, partner.id);
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, PartnerDetailsActivity.class);
        // The whole Partner object goes into the intent under the key "partner", so it must be one
        // of the types putExtra accepts, such as Parcelable or Serializable.
        intent.putExtra("partner", partner);
        fragment.startActivity(intent, null);
        Activity activity2 = fragment.getActivity();
        if (activity2 != null) {
            // Called right after startActivity so the slide pair replaces the default animation
            // for this launch.
            activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
        }
    }
}
