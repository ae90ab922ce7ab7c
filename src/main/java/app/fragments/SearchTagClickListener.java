/*
 * Runs a search for a tag picked from a dialog list in an AgendaFragment. The clicked index
 * selects the tag. The fragment's search view is expanded, its focus is cleared and the tag is set
 * as its query with submit.
 */
package app.fragments;

import android.content.DialogInterface;

import androidx.appcompat.widget.SearchView;

public final class SearchTagClickListener implements DialogInterface.OnClickListener {

    public final String[] tags;
    public final AgendaFragment host;

    public SearchTagClickListener(String[] tags, AgendaFragment host) {
        this.tags = tags;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        AgendaFragment fragment = host;
        String[] stringTags = tags;
        AgendaFragment.AgendaFragmentFactory companionHelper = AgendaFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stringTags, "$stringTags");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The dialog index is used directly on the array, so the dialog items must be in the same
        // order as tags.
        String tag = stringTags[i];
        SearchView searchView = fragment.searchView;
        if(searchView != null) {
            // setIconified(false) expands the view first, so the query appears in an open field.
            searchView.setIconified(false);
        }
        SearchView searchView2 = fragment.searchView;
        if(searchView2 != null) {
            searchView2.clearFocus();
        }
        SearchView searchView3 = fragment.searchView;
        if(searchView3 != null) {
            // Passing true submits the query, which fires the search view's submit listener.
            searchView3.setQuery(tag, true);
        }
    }
}
