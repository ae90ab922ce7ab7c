/*
 * Click listener whose three untyped values are cast according to mode. Mode 0 opens a survey
 * question image in the photo detail view. Any other mode toggles a workshop check box in a
 * registration fragment, keeping the fragment's selectedCount and selectedIds in step with the box
 * and capping the number of selections. It then writes the choice into the event's isCancelled
 * field and has the fragment refresh its agenda states.
 */
package app.handlers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.fragments.RegisterFragment;
import talrolia.JsonUtils;
import app.model.Event;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import support.Checks;

public final class SurveyClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The casts in onClick need first, second and third to hold the types that the mode expects;
     * otherwise a ClassCastException is thrown.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SurveyClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SurveyActivity activity = (SurveyActivity) this.first;
                String imageUrl = (String) this.second;
                ImageView imageView = (ImageView) this.third;
                int i = SurveyActivity.ZERO;
                Checks.checkParameter(activity, "this$0");
                Checks.checkValue(imageView, "imageViewQuestion");
                activity.openPhotoDetail(imageUrl, imageView);
                return;
            }
            default: {
                RegisterFragment registerFragment = (RegisterFragment) this.first;
                CheckBox checkBox = (CheckBox) this.second;
                Event event = (Event) this.third;
                int i2 = RegisterFragment.INITIAL_INDEX;
                // checked is the inverse of the box's current state, that is, the state the click
                // asks for.
                boolean checked = !checkBox.isChecked();
                if (checked) {
                    // At most three workshops can be selected.
                    int count = registerFragment.selectedCount + 1;
                    // With selectedCount at 3, a fourth request gives count 4, shows the limit
                    // error and leaves both the count and the box unchanged, because checked
                    // becomes false.
                    if (count > 3) {
                        JsonUtils.showSnackbar(registerFragment.rootView, registerFragment.getString(R.string.error_workshops_limit), 0);
                        checked = false;
                    } else {
                        registerFragment.selectedCount = count;
                    }
                } else {
                    registerFragment.selectedCount--;
                }
                // selectedIds holds only checked events, keyed by event id; a refused selection is
                // deleted the same way as an uncheck.
                if (checked) {
                    registerFragment.selectedIds.put(event.id, true);
                } else {
                    registerFragment.selectedIds.delete(event.id);
                }
                checkBox.setChecked(checked);
                // isCancelled receives the final checked state, so it is true only when the
                // workshop ends up selected.
                event.isCancelled = checked;
                registerFragment.updateAgendaStates();
                return;
            }
        }
    }
}
