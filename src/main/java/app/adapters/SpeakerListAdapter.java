/*
 * Shows speakers as rows with a name, a display title, a photo, a checked-in marker and, in ranked
 * mode, a points count with a cup icon. setSpeakers keeps the given list for row order and, when
 * ranking, also a sorted copy used only to find the three leaders, whose cup and points take the
 * place colours from getManager(). The constructor reads the logged-in user's id so that this
 * user's own row gets a darker background. Recycled rows are reset on each bind because colours
 * and visibilities differ between speakers.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;

import pl.mkonferencja.optometria.R;

import app.account.UserManager;
import app.model.UserProfile;
import app.model.UserProfile2;
import sorting.SpeakerRankComparator;
import talrolia.JsonUtils;
import pl.elnobex.mkonferencja.manager.ImageLoader;

public final class SpeakerListAdapter extends BaseContextAdapter {
    /**
     * Serves both as the item id of every row and as the count returned when no list is set.
     */
    public static final int DEFAULT_ID = 0;
    public ArrayList<UserProfile2> speakers;
    public final LayoutInflater inflater;
    public ArrayList<UserProfile2> sortedSpeakers;
    public boolean ranked;
    /**
     * Stays 0 when no user is logged in or the profile is null.
     */
    public int highlightedSpeakerId;

    public SpeakerListAdapter(Context c, boolean ranked2, ArrayList<UserProfile2> speakers2) {
        super(c);
        this.ranked = ranked2;
        this.inflater = (LayoutInflater) c.getSystemService("layout_inflater");
        setSpeakers(speakers2, ranked2);
        final UserManager um = new UserManager(c);
        if (um.isLoggedIn()) {
            final UserProfile up = um.getUserProfile();
            if (up != null) {
                this.highlightedSpeakerId = up.id;
            }
        }
    }

    /**
     * Both arguments replace the current state. The sorted copy is rebuilt only when ranked is
     * true, so an unranked call leaves the previous copy in place, and getView does not read it
     * then.
     */
    public final void setSpeakers(ArrayList<UserProfile2> speakers2, boolean ranked) {
        this.ranked = ranked;
        this.speakers = speakers2;
        if (ranked) {
            // A new list is sorted so that the display order stays as given while
            // SpeakerRankComparator orders only the copy.
            this.sortedSpeakers = new ArrayList<>(this.speakers);
            Collections.sort(this.sortedSpeakers, SpeakerRankComparator.INSTANCE);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpeakerViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new SpeakerViewHolder();
            view = this.inflater.inflate(R.layout.item_speaker, parent, false);
            holder.container = view.findViewById(R.id.item_speaker);
            holder.title = view.findViewById(R.id.textViewSpeakerTitle);
            holder.text = view.findViewById(R.id.textViewSpeakerText);
            holder.points = view.findViewById(R.id.textViewPoints);
            holder.checkedIn = view.findViewById(R.id.textViewCheckedIn);
            holder.cup = view.findViewById(R.id.imageViewCup);
            holder.photo = view.findViewById(R.id.imageViewSpeaker);
            ImageView arrow = view.findViewById(R.id.imageViewArrow);
            holder.cup.setColorFilter(this.getManager().primaryColor);
            holder.points.setTextColor(this.getManager().primaryColor);
            holder.checkedIn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
            holder.checkedIn.setText(view.getContext().getString(R.string.im_here));
            view.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            holder = (SpeakerViewHolder) tag;
            view = convertView;
        }
        UserProfile2 speaker = this.speakers.get(position);
        TextView textView = holder.text;
        // With an empty first name the nickname is shown; otherwise the first and last names are
        // joined by a space.
        textView.setText(JsonUtils.isEmpty(speaker.firstName) ? speaker.getNickname() : speaker.firstName + " " + speaker.lastName);
        TextView textView2 = holder.title;
        textView2.setText(speaker.getDisplayName());
        // 0 and 8 are View.VISIBLE and View.GONE.
        holder.cup.setVisibility(0);
        holder.points.setVisibility(0);
        // Resets the cup and points to the primary colour because a recycled row may still carry a
        // place colour from an earlier speaker.
        holder.cup.setColorFilter(this.getManager().primaryColor);
        holder.points.setTextColor(this.getManager().primaryColor);
        if (this.ranked) {
            holder.cup.setVisibility(0);
            holder.points.setVisibility(0);

            holder.points.setText(String.valueOf(speaker.points));
        } else {
            holder.cup.setVisibility(8);
            holder.points.setVisibility(8);
        }
        // Top three ranked speakers get their place colour
        if (ranked) {
            // Only speakers with points above zero are coloured, matched by id against the first
            // three entries of the sorted copy, and the size checks cover lists shorter than
            // three. With tied scores, whichever tied speaker the comparator placed at index 1
            // gets the second-place colour and the other gets the third.
            if (speaker.points > 0) {
                if (sortedSpeakers.size() > 0 && speaker.id == sortedSpeakers.get(0).id) {
                    holder.cup.setColorFilter(getManager().firstPlaceColor);
                    holder.points.setTextColor(getManager().firstPlaceColor);
                } else if (sortedSpeakers.size() > 1 && speaker.id == sortedSpeakers.get(1).id) {
                    holder.cup.setColorFilter(getManager().secondPlaceColor);
                    holder.points.setTextColor(getManager().secondPlaceColor);
                } else if (sortedSpeakers.size() > 2 && speaker.id == sortedSpeakers.get(2).id) {
                    holder.cup.setColorFilter(getManager().thirdPlaceColor);
                    holder.points.setTextColor(getManager().thirdPlaceColor);
                }
            }
        } else {
            holder.cup.setVisibility(8);
            holder.points.setVisibility(8);
        }

        // Any positive value shows the marker, while 0 or a negative value hides it.
        if (speaker.checkedIn > 0) {
            holder.checkedIn.setVisibility(0);
        } else {
            holder.checkedIn.setVisibility(8);
        }
        // Compares against the id read once in the constructor. setBackground(null) on other rows
        // removes a highlight left over from recycling.
        if (speaker.id == this.highlightedSpeakerId) {
            holder.container.setBackgroundColor(view.getResources().getColor(R.color.section_dark));
        } else {
            holder.container.setBackground(null);
        }
        ImageLoader.Loader.load(holder.photo, speaker.getPhotoUrl(), R.drawable.ic_no_avatar);
        return view;
    }

    @Override
    public final UserProfile2 getItem(int i) {
        // Indexes the display list, not the sorted copy, so positions match those used in getView.
        return this.speakers.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) DEFAULT_ID;
    }

    @Override
    public final int getCount() {
        // A null list gives 0 rows.
        ArrayList<UserProfile2> arrayList = this.speakers;
        if (arrayList != null) {
            return arrayList.size();
        }
        return DEFAULT_ID;
    }

    public static final class SpeakerViewHolder {

        public View container;
        public ImageView cup;
        public ShapeableImageView photo;
        public TextView title;
        public TextView text;
        public TextView points;
        public TextView checkedIn;

    }
}
