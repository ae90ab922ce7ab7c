/*
 * Shows choices as a list of checkboxes labeled with each choice's label and checked according to
 * its selected flag. The checkboxes ignore taps and focus, so clicks go to the row's ClickHandler,
 * attached once per inflated view. Each bind stores the row position as a string in the checkbox
 * tag. The checkbox tint comes from a ColorStateList built from the manager's accent color.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

import app.dialog.SelectionListener;
import app.listeners.ClickHandler;
import app.tasks.MediaDrmFactory;

import app.model.Choice;

public final class TagListAdapter extends BaseContextAdapter {
    public static final int DEFAULT_VALUE;
    /** The same as DEFAULT_VALUE. */
    public static final int DEFAULT_VIEW_TYPE = 0;
    public final ArrayList<Choice> tags;
    public final SelectionListener selectionListener;
    public final ColorStateList checkColors;

    static {
        DEFAULT_VALUE = 0;
    }

    public TagListAdapter(
        Context context,
        ArrayList<Choice> tags,
        SelectionListener selectionListener
    ) {
        super(context);
        ColorStateList colorStateList;
        this.tags = tags;
        this.selectionListener = selectionListener;
        // The first matching state set wins: disabled boxes get the fixed translucent color, and
        // enabled ones get the accent color whether checked or not.
        colorStateList = new ColorStateList(new int[][]{
            new int[]{-android.R.attr.state_enabled},
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked}
        }, new int[]{
            Color.parseColor("#33d0d0d0"),
            getManager().accentColor,
            getManager().accentColor
        });
        this.checkColors = colorStateList;
    }

    public Choice getItem(int position) {
        return tags.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return tags != null ? tags.size() : 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TagListViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_tag, parent, false);
            viewHolder = new TagListViewHolder();
            viewHolder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkBoxName);
            // Taps go to the row's click listener rather than toggling the box, so the selected
            // flag drives the checked state.
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setFocusable(false);
            viewHolder.checkBox.setButtonTintList(checkColors);
            FrameLayout frameIndicator = (FrameLayout) convertView.findViewById(R.id.frameIndicator);
            convertView.setTag(viewHolder);
            convertView.setOnClickListener(new ClickHandler(this, 7));
        } else {
            viewHolder = (TagListViewHolder) convertView.getTag();
        }

        Choice tag = getItem(position);
        viewHolder.checkBox.setText(tag.label);
        // The view is reused across positions, so the tag is rewritten on each bind; the first row
        // stores "0".
        viewHolder.checkBox.setTag("" + position);
        // The checked state is reapplied from the choice on each bind, so a recycled box never
        // keeps another row's state.
        viewHolder.checkBox.setChecked(tag.selected);
        return convertView;
    }

    public static final class TagListViewHolder {
        public AppCompatCheckBox checkBox;
    }
}
