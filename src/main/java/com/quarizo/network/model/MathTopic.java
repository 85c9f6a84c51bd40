/*
 * Holds one topic together with the id of its category, and can be parcelled for passing in a
 * Bundle or Intent. An instance is built either directly from the three values or from a parcel
 * through CREATOR, and both paths fill the same fields.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic within a maths-trick category.
 */
public class MathTopic implements Parcelable {

    private int id;
    /**
     * Named like the snake_case JSON key so that Gson can fill it by name.
     */
    private int category_id;
    private String title;

    public MathTopic(int id, int category_id, String title) {
        this.id = id;
        this.category_id = category_id;
        this.title = title;
    }

    /**
     * Reads id, category_id and then title, matching writeToParcel.
     */
    protected MathTopic(Parcel in) {
        id = in.readInt();
        category_id = in.readInt();
        title = in.readString();
    }

    public static final Creator<MathTopic> CREATOR = new Creator<MathTopic>() {
        @Override
        public MathTopic createFromParcel(Parcel in) {
            return new MathTopic(in);
        }

        @Override
        public MathTopic[] newArray(int size) {
            return new MathTopic[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order changes without the same change in the Parcel constructor, id and
        // category_id swap silently, because both are ints.
        dest.writeInt(id);
        dest.writeInt(category_id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
