/*
 * Opens the material behind a tapped row of a MaterialsFragment list by handing the matching
 * AgendaAttachment to the fragment's downloadMaterial.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.AgendaAttachment;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final MaterialsFragment owner;

    public ListItemClickListener(MaterialsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        MaterialsFragment fragment = owner;
        MaterialsFragment.MaterialsCompanion companionHelper = MaterialsFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        AgendaAttachment materialItem = null;
        ArrayList<AgendaAttachment> materialList = fragment.materials;
        if(materialList == null) {
        } else {
            // getOrNull returns null for a position past the end, so a tap with no list or no
            // matching item is ignored.
            materialItem = kotlin.collections.CollectionsKt.getOrNull(materialList, i);
        }
        if(materialItem != null) {
            fragment.downloadMaterial(materialItem, false);
        }
    }
}
