/*
 * Describes one quiz category: an id, a count of quizzes taken, a language and a name, passed
 * between Android components as a Parcelable. The only declared constructor is the protected one
 * that reads a Parcel, so code outside the package and subclasses gets instances through CREATOR.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizCategory implements Parcelable {

    private int id;
    private int quiz_taken;
    private String language;
    private String category_name;

    /**
     * Reads two ints and then two strings, in the same order writeToParcel writes them; both
     * methods must change together.
     */
    protected QuizCategory(Parcel in) {
        id = in.readInt();
        quiz_taken = in.readInt();
        language = in.readString();
        category_name = in.readString();
    }

    public static final Creator<QuizCategory> CREATOR = new Creator<QuizCategory>() {
        @Override
        public QuizCategory createFromParcel(Parcel in) {
            return new QuizCategory(in);
        }

        @Override
        public QuizCategory[] newArray(int size) {
            return new QuizCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuiz_taken() {
        return quiz_taken;
    }

    public void setQuiz_taken(int quiz_taken) {
        this.quiz_taken = quiz_taken;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id and quiz_taken as ints, then language and category_name as strings, which is
        // the layout the Parcel constructor expects.
        dest.writeInt(id);
        dest.writeInt(quiz_taken);
        dest.writeString(language);
        dest.writeString(category_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
