/*
 * Holds one book from the API and can be parcelled, so it can be put into a Bundle or Intent. A
 * parcel carries no field names, so writeToParcel and the Parcel constructor match purely by
 * position. CREATOR is what Android calls to rebuild a Books from a parcel.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book. An empty or missing store link means the book is not sold there.
 */
public class Books implements Parcelable {

    private int id;
    private int views;
    /**
     * Gson fills fields by name, so total_comments and the two store-link fields keep the server's
     * snake_case keys.
     */
    private int total_comments;
    private String title;
    private String image;
    private String publication;
    private String description;
    private String amazon_link;
    private String flipkart_link;

    /**
     * Reads the three ints and then the six strings, in the order writeToParcel writes them.
     */
    protected Books(Parcel in) {
        id = in.readInt();
        views = in.readInt();
        total_comments = in.readInt();
        title = in.readString();
        image = in.readString();
        publication = in.readString();
        description = in.readString();
        amazon_link = in.readString();
        flipkart_link = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR; newArray lets it build
     * typed arrays of books.
     */
    public static final Creator<Books> CREATOR = new Creator<Books>() {
        @Override
        public Books createFromParcel(Parcel in) {
            return new Books(in);
        }

        @Override
        public Books[] newArray(int size) {
            return new Books[size];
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

    public String getPublication() {
        return publication;
    }

    public String getDescription() {
        return description;
    }

    public String getAmazon_link() {
        return amazon_link;
    }

    public String getFlipkart_link() {
        return flipkart_link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor, or every
        // later field comes back one slot off.
        dest.writeInt(id);
        dest.writeInt(views);
        dest.writeInt(total_comments);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(publication);
        dest.writeString(description);
        dest.writeString(amazon_link);
        dest.writeString(flipkart_link);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
