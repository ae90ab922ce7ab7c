package pl.elnobex.mkonferencja.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a survey in the survey results, as Gson maps it. surveyId is the id its chart
 * results are loaded with. It is handed to the chart screen as a Parcelable extra.
 */
public final class QuestionsItem implements Parcelable {
    public String name;
    public String surveyId;

    public QuestionsItem() {
    }

    private QuestionsItem(Parcel in) {
        name = in.readString();
        surveyId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(surveyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionsItem> CREATOR = new Creator<QuestionsItem>() {
        @Override
        public QuestionsItem createFromParcel(Parcel in) {
            return new QuestionsItem(in);
        }

        @Override
        public QuestionsItem[] newArray(int size) {
            return new QuestionsItem[size];
        }
    };
}
