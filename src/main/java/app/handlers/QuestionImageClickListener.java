/*
 * Click listener for a survey question image that passes the stored image URL and image view to
 * the survey activity's openPhotoDetail, whichever view was actually clicked.
 */
package app.handlers;

import android.view.View;
import android.widget.ImageView;

import pl.elnobex.mkonferencja.activities.SurveyActivity;
import support.Checks;

public final class QuestionImageClickListener implements View.OnClickListener {
    public final SurveyActivity activity;
    public final String imageUrl;
    public final ImageView imageView;

    public QuestionImageClickListener(SurveyActivity activity, String imageUrl, ImageView imageView) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        SurveyActivity activity = this.activity;
        String imageUrl = this.imageUrl;
        ImageView imageView = this.imageView;
        int i = SurveyActivity.ZERO;
        Checks.checkParameter(activity, "this$0");
        Checks.checkValue(imageView, "imageViewQuestion");
        // The image view given at construction, not the clicked view, is passed on, so the
        // listener can sit on another view and still open this image.
        activity.openPhotoDetail(imageUrl, imageView);
    }
}
