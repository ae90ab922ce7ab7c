package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.model.Choice;
import pl.mkonferencja.optometria.R;

/**
 * Opens the agenda for the tapped list item.
 */
public final class AgendaItemClickListener implements AdapterView.OnItemClickListener {

    public final ItemListFragment fragment;

    public AgendaItemClickListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Choice item = null;
        ItemListFragment itemListFragment = fragment;
        ItemListFragment.Companion itemListCompanion = ItemListFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemListFragment, "this$0");
        ArrayList<Choice> itemList = itemListFragment.items;
        // With no items list the item stays null, and the agenda is still opened with a null item.
        if(itemList == null) {
        } else {
            item = ud.l_2.s0(itemList, i);
        }
        FragmentActivity activity = itemListFragment.getActivity();
        // Nothing happens once the fragment is no longer attached.
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.supportFragmentManager");
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
            AgendaFragment agendaFragment = AgendaFragment.Companion.newInstance(false, itemListFragment.selectedPosition, item);
            transaction.c(itemListFragment.selectedIndex, agendaFragment, null, 1);
            // add the transaction to the back stack under the name "agenda"
            if(!transaction.h) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.g = true;
            transaction.i = "agenda";
            transaction.g();
        }
    }
}
