/*
 * Holds one quiz question with its four options and its explanation, and can be parcelled for
 * passing in a Bundle or Intent. selected is the only field with a setter; every other value stays
 * as it was read from the API or from a parcel.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz question. answer is the number (1 to 4) of the right option, timer the minutes allowed
 * and selected the option the user picked (0 when none).
 */
public class Quiz implements Parcelable {

    private int answer;
    private int timer;
    private int selected;
    private String title;
    /**
     * option_1 to option_4 follow the numbering that answer and selected use: a value of 1 means
     * option_1, 4 means option_4.
     */
    private String option_1;
    private String option_2;
    private String option_3;
    private String option_4;
    private String explanation;

    /**
     * Reads the three ints and then the six strings, in the order writeToParcel writes them.
     */
    protected Quiz(Parcel in) {
        answer = in.readInt();
        timer = in.readInt();
        selected = in.readInt();
        title = in.readString();
        option_1 = in.readString();
        option_2 = in.readString();
        option_3 = in.readString();
        option_4 = in.readString();
        explanation = in.readString();
    }

    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    public int getAnswer() {
        return answer;
    }

    public int getTimer() {
        return timer;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Stores whatever is passed, without a range check; following the class rule, 0 means no pick
     * and 1 to 4 name an option.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getExplanation() {
        return explanation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // selected is written too, so a pick made with setSelected survives when the question is
        // rebuilt from a parcel. The order here must match the Parcel constructor field by field.
        dest.writeInt(answer);
        dest.writeInt(timer);
        dest.writeInt(selected);
        dest.writeString(title);
        dest.writeString(option_1);
        dest.writeString(option_2);
        dest.writeString(option_3);
        dest.writeString(option_4);
        dest.writeString(explanation);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
