package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import pl.elnobex.mkonferencja.model.QuestionsItem;

/**
 * One survey of the survey results list, as Gson maps it; answers holds its questions. It is
 * handed from the survey list to the question list as a Parcelable extra.
 */
public final class Survey implements Parcelable {
    public String name;
    public String description;
    public List<QuestionsItem> answers;

    public Survey() {
    }

    private Survey(Parcel in) {
        name = in.readString();
        description = in.readString();
        answers = in.createTypedArrayList(QuestionsItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

}
