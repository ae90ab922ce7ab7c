/*
 * Turns a tap on a row of an ItemListFragment list into an AgendaFragment shown over that list.
 * The row position picks a Choice from the fragment's items. That Choice and the fragment's
 * selectedPosition go to AgendaFragment's factory. The new fragment is then added in a back-stack
 * transaction inside the container whose id is selectedIndex.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.model.Choice;
import pl.mkonferencja.optometria.R;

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
        // Kotlin's check throws a NullPointerException when the fragment reference is null, so a
        // listener built with null fails here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemListFragment, "this$0");
        ArrayList<Choice> itemList = itemListFragment.items;
        if(itemList == null) {
        } else {
            // getOrNull yields null for a position outside the list, e.g. index 5 in a list of 3,
            // so AgendaFragment can receive a null item.
            item = kotlin.collections.CollectionsKt.getOrNull(itemList, i);
        }
        FragmentActivity activity = itemListFragment.getActivity();
        // Without an attached activity there is no fragment manager, so the tap does nothing.
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.supportFragmentManager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The order is enter, exit, pop enter, pop exit: the first pair plays when the agenda
            // is added, the last pair when the back stack is popped.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
            AgendaFragment agendaFragment = AgendaFragment.Companion.newInstance(false, itemListFragment.selectedPosition, item);
            // add keeps the list fragment underneath instead of replacing it.
            transaction.add(itemListFragment.selectedIndex, agendaFragment, null);
            // add the transaction to the back stack under the name "agenda"
            transaction.addToBackStack("agenda");
            transaction.commit();
        }
    }
}
