/*
 * AlertDialog listing Choice items with multiple selection through TagListAdapter, plus cancel and
 * OK buttons. items, adapterListener, positiveListener and the optional title are read when the
 * dialog is created, so they must be set before it is shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.adapters.TagListAdapter;

import app.model.Choice;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

public class SimpleListDialog extends androidx.fragment.app.DialogFragment {
    public SelectionListener adapterListener;
    public ArrayList<Choice> items;
    public DialogInterface.OnClickListener positiveListener;
    public String title;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        ListView listView = new ListView(getActivity());
        builder.setView(listView);
        String str = this.title;
        if (str != null) {
            builder.setTitle(str);
        }
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, this.positiveListener);
        // The dialog is created first and the list's adapter is set afterwards; the ListView was
        // already passed to the builder.
        AlertDialog create = builder.create();
        listView.setAdapter(new TagListAdapter(getActivity(), this.items, this.adapterListener));
        // 2 is ListView.CHOICE_MODE_MULTIPLE.
        listView.setChoiceMode(2);
        return create;
    }
}
