/*
 * Shows badges as a list of checkboxes labeled with the badge name, checked when the badge is
 * earned and disabled while its progress is 0. The checkboxes ignore taps and focus, so a click
 * lands on the row, whose ClickDispatcher2 is attached once per inflated view. Each bind stores
 * the row position as a string in the checkbox tag. Checkbox colors come from one ColorStateList
 * built in the constructor from the manager's accent color.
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
import app.handlers.ClickDispatcher2;
import app.tasks.MediaDrmFactory;

import app.model.Badge;

public final class TagCheckBoxAdapter extends BaseContextAdapter {
    public static final int DEFAULT_VALUE;
    public final ArrayList<Badge> tags;
    public final SelectionListener selectionListener;
    public final ColorStateList checkColors;

    static {
        DEFAULT_VALUE = 0;
    }

    public TagCheckBoxAdapter(
        Context context,
        ArrayList<Badge> tags,
        SelectionListener selectionListener
    ) {
        super(context);
        ColorStateList colorStateList;
        this.tags = tags;
        this.selectionListener = selectionListener;
        // ColorStateList uses the first matching state set. A disabled box therefore gets the
        // fixed translucent color whether checked or not, and an enabled one gets the accent color
        // in both states.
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

    public Badge getItem(int position) {
        return tags.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return tags != null ? tags.size() : 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_tag, parent, false);
            viewHolder = new TagViewHolder();
            viewHolder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkBoxName);
            // Taps reach the row's click listener instead of toggling the box directly, so the
            // earned flag alone decides the checked state.
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setFocusable(false);
            viewHolder.checkBox.setButtonTintList(checkColors);
            FrameLayout frameIndicator = (FrameLayout) convertView.findViewById(R.id.frameIndicator);
            convertView.setTag(viewHolder);
            convertView.setOnClickListener(new ClickDispatcher2(this, 9));
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }

        Badge tag = getItem(position);
        viewHolder.checkBox.setText(tag.name);
        // Rewritten on every bind because the view is reused; the fourth row, for example, stores
        // "3".
        viewHolder.checkBox.setTag("" + position);
        viewHolder.checkBox.setChecked(tag.earned);

        // Both branches are needed because a recycled view disabled for a badge with progress 0
        // must be enabled again for one with progress.
        if (tag.progress == 0) {
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
        }

        return convertView;
    }

    public static final class TagViewHolder {
        public AppCompatCheckBox checkBox;
    }
}
