/*
 * Carries one puzzle from the API and can be parcelled for passing in a Bundle or Intent;
 * SeeAnswerDialog reads its answer. writeToParcel and the Parcel constructor agree purely by
 * position, and CREATOR is how Android rebuilds one from a parcel.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A puzzle: its picture, its answer and its view and comment counts.
 */
public class PuzzlesList implements Parcelable {

    private int id;
    private int views;
    /**
     * Gson fills fields by name, so total_comments keeps the reply's snake_case key.
     */
    private int total_comments;
    private String title;
    private String image;
    private String answer;

    /**
     * Reads the three ints and then the three strings, in the order writeToParcel writes them.
     */
    protected PuzzlesList(Parcel in) {
        id = in.readInt();
        views = in.readInt();
        total_comments = in.readInt();
        title = in.readString();
        image = in.readString();
        answer = in.readString();
    }

    public static final Creator<PuzzlesList> CREATOR = new Creator<PuzzlesList>() {
        @Override
        public PuzzlesList createFromParcel(Parcel in) {
            return new PuzzlesList(in);
        }

        @Override
        public PuzzlesList[] newArray(int size) {
            return new PuzzlesList[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getViews() {
        return views;
    }

    public int getTotal_comments() {
        return total_comments;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first and the strings after them. A field added here must be read at the
        // same position in the Parcel constructor, or every string after it is read one slot off,
        // for example image landing in title.
        dest.writeInt(id);
        dest.writeInt(views);
        dest.writeInt(total_comments);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
