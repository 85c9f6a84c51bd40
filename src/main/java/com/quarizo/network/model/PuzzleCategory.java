/*
 * Holds one puzzle category, an integer id plus its name, and lets it travel between Android
 * components as a Parcelable rebuilt by CREATOR.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PuzzleCategory implements Parcelable {

    private int id;
    private String category_name;

    /**
     * Stores the values as given; a null name is written to and read back from a Parcel as null.
     */
    public PuzzleCategory(int id, String category_name) {
        this.id = id;
        this.category_name = category_name;
    }

    /**
     * Reads the int id before the name, matching writeToParcel; changing the order in only one of
     * the two would misread the Parcel.
     */
    protected PuzzleCategory(Parcel in) {
        id = in.readInt();
        category_name = in.readString();
    }

    public static final Creator<PuzzleCategory> CREATOR = new Creator<PuzzleCategory>() {
        @Override
        public PuzzleCategory createFromParcel(Parcel in) {
            return new PuzzleCategory(in);
        }

        @Override
        public PuzzleCategory[] newArray(int size) {
            return new PuzzleCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
