/*
 * Lays out sections of partner logos as list rows: a section flagged expanded becomes a text
 * header, and any other becomes a horizontal strip of logo images. Image heights are read once
 * from dimension resources in the constructor and chosen per row from the section's size and
 * position. Each logo image carries its slot object as a tag under buttonTag and shares one click
 * listener. Rows are built anew on every call rather than recycled, and the groups list must be
 * assigned by the caller before any rows appear.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

import app.model.Section;
import pl.elnobex.mkonferencja.manager.ImageLoader;

public final class PartnerLogoAdapter extends BaseAdapter {
    public final Context context;
    public final View.OnClickListener clickListener;
    public final int singleImageHeight;
    public final int doubleImageHeight;
    public final int tripleImageHeight;
    public final int imageMargin;
    /**
     * Starts null, which getCount reports as zero rows. Nothing here calls notifyDataSetChanged,
     * so callers that assign a new list must refresh the adapter themselves.
     */
    public ArrayList<Section> groups = null;

    public PartnerLogoAdapter(Context context2, View.OnClickListener clickListener2) {
        this.context = context2;
        this.clickListener = clickListener2;
        // Pixel sizes are resolved once into final fields, so this adapter keeps them even if the
        // resources later change.
        singleImageHeight = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_1);
        doubleImageHeight = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_2);
        tripleImageHeight = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_3);
        imageMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_standard);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Section group = groups.get(position);
        // convertView is ignored, so header rows and logo rows never get mixed up through
        // recycling, at the cost of a fresh view per call.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (group.expanded) {
            TextView textView = (TextView) inflater.inflate(R.layout.item_partner_header, parent, false);
            textView.setText(group.title);
            return textView;
        }
        LinearLayout linear = new LinearLayout(parent.getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum is the section size while each image takes weight 1. A size-3 section
        // with two logos therefore gives each logo a third of the width, and the gravity centres
        // the pair.
        linear.setWeightSum((float) group.size);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        // Reads the slot spans of every row; the values are not used
        for (int index = 0; index < groups.size(); index++) {
            Section other = groups.get(index);
            for (int otherSlot = 0; otherSlot < other.slots.length; otherSlot++) {
                for (int slot = 0; slot < group.slots.length; slot++) {
                    if (!(other.slots[otherSlot] == null || group.slots[slot] == null)) {
                        int otherSpan = other.slots[otherSlot].position;
                        int span = group.slots[slot].position;
                    }
                }
            }
        }
        int imageHeight = 0;
        switch (group.size) {
            case 1:
                // Single-logo rows grow with the section position: position 3 adds 100 dp and
                // position 2 adds 50 dp, both converted by screen density. With density 2 and a
                // 120 px base, position 3 gives 320 px. Size 2 uses the double height, and any
                // other size, including 0, uses the triple height.
                imageHeight = group.position != 3 ? group.position != 2 ? singleImageHeight : singleImageHeight + (int) (50 * context.getResources().getDisplayMetrics().density) : singleImageHeight + (int) (100 * context.getResources().getDisplayMetrics().density);
                break;
            case 2:
                imageHeight = doubleImageHeight;
                break;
            default:
                imageHeight = tripleImageHeight;
                break;
        }
        for (int slot = 0; slot < group.slots.length; slot++) {
            // Empty slots are skipped and add no view, so their share of the weight sum stays
            // blank.
            if (group.slots[slot] != null) {
                ImageView child = (ImageView) inflater.inflate(R.layout.item_partner_image, parent, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, imageHeight, 1.0f);
                params.gravity = Gravity.CENTER;
                child.setLayoutParams(params);
                int margin = imageMargin;
                child.setPadding(margin, margin, margin, margin);
                // Stores the slot under buttonTag, which is how images sharing the single click
                // listener carry their own data.
                child.setTag(R.id.buttonTag, group.slots[slot]);
                child.setOnClickListener(clickListener);

                ImageLoader.Loader.load(child, group.slots[slot].photo, R.drawable.rect_dash);
                linear.addView(child);
            }
        }
        return linear;
    }

    @Override
    public final int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final Object getItem(int idx) {
        // Returns the Section itself, while getItemId gives 0 for every row.
        return groups.get(idx);
    }

    @Override
    public final long getItemId(int idx) {
        return 0;
    }
}
