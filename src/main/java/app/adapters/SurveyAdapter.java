/*
 * Shows surveys as a RecyclerView list, each row with the survey name, an optional second line and
 * an icon tinted with the current conference's accent color. A tap is handled inside the holder.
 * It casts the listener to TargetCallback and takes its target as the SurveyFragment. It then
 * finds the course at the index stored at the last bind in that fragment's adapter and launches
 * SurveyActivity with the course id through the fragment's result launcher. The listener therefore
 * has to be a TargetCallback wrapping a SurveyFragment whose adapter holds the same items.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import app.fragments.SurveyFragment;

import callbacks.TargetCallback;

import app.model.Course;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

import app.tasks.MediaDrmFactory;

public final class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {
    public ArrayList<Course> items;
    /**
     * Read once at construction; its accent color tints the icon of every holder created later.
     */
    public final ConferenceConfig userColorSource;
    public final SurveyClickListener listener;

    public SurveyAdapter(ArrayList<Course> items, SurveyClickListener listener) {
        this.items = items;
        this.listener = listener;
        // requireNonNull throws if the application instance is not yet set.
        userColorSource = Objects.requireNonNull(MKApp.instance).getCurrentConferenceState();
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = MediaDrmFactory.inflateView(viewGroup, R.layout.item_survey, viewGroup, false);
        return new SurveyViewHolder(userColorSource, view, listener);
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder viewHolder, int position) {
        Course item = items.get(position);
        // Saved for the click handler, which looks the course up by this index rather than asking
        // RecyclerView for the current position.
        viewHolder.position = position;
        viewHolder.nameText.setText(item.name);

        // Subject wins over description, and with neither the second line is hidden. A course with
        // only a description therefore shows that description.
        if (!TextUtils.isEmpty(item.subject)) {
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
            viewHolder.descriptionText.setText(item.subject);
        } else if (!TextUtils.isEmpty(item.description)) {
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
            viewHolder.descriptionText.setText(item.description);
        } else {
            viewHolder.descriptionText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface SurveyClickListener {
        /** The tapped survey. */
        void onSurveyClick(Course course);
    }

    public static final class SurveyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SurveyClickListener listener;
        public final TextView nameText;
        public final TextView descriptionText;
        public int position;

        public SurveyViewHolder(
            ConferenceConfig userColorSource,
            View view,
            SurveyClickListener listener
        ) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            this.nameText = view.findViewById(R.id.textViewSurveyName);
            this.descriptionText = view.findViewById(R.id.textViewSurveyDescription);
            ImageView imageView4 = view.findViewById(R.id.imageView4);
            // Tinted once at creation, since the color does not depend on the bound survey.
            imageView4.setColorFilter(
                userColorSource.accentColor, PorterDuff.Mode.SRC_ATOP
            );
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                final int pos = position;
                // The listener wraps the fragment that owns this adapter
                SurveyFragment fragment = (SurveyFragment) ((TargetCallback) listener).target;
                SurveyAdapter adapter = fragment.adapter;

                if (adapter != null) {
                    // The course comes from the fragment's own adapter, so that adapter and this
                    // one must hold the same list for the index to match.
                    Course course = adapter.items.get(pos);

                    if (course != null) {
                        Intent intent = new Intent(fragment.getActivity(), SurveyActivity.class);
                        intent.putExtra("surveyId", course.id);
                        ActivityResultLauncher<Intent> resultLauncher = fragment.resultLauncher;

                        // Without a launcher no activity is started, yet the transition override
                        // below still runs when the activity exists.
                        if (resultLauncher != null) {
                            resultLauncher.launch(intent, null);
                        }

                        Activity activity = fragment.getActivity();

                        if (activity != null) {
                            // Applied right after the launch, so the survey screen slides in from
                            // the right while the current one moves left.
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    }
                }
            }
        }
    }
}
