/*
 * Represents an app user as received from the server and as passed between Android components.
 * Gson fills the fields by matching the JSON key in each @SerializedName to an m-prefixed field,
 * so renaming a field keeps parsing working but changing a key does not. Parceling uses its own
 * field order, different from the declaration order, and the Parcel constructor and writeToParcel
 * share it.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    /**
     * The JSON key id maps to an int, so a reply without that key leaves it at 0.
     */
    @SerializedName("id")               private int mId;
    @SerializedName("name")             private String mName;
    @SerializedName("mobile")           private String mMobileNo;
    @SerializedName("email")            private String mEmail;
    @SerializedName("gender")           private String mGender;
    /**
     * Date of birth stays a raw string; no date parsing happens here.
     */
    @SerializedName("date_of_birth")    private String mDOB;
    @SerializedName("image")            private String mImageUrl;
    /**
     * These hold the values of the facebook_token and google_token keys, which the accessors
     * expose as getFbId and getGoogleId.
     */
    @SerializedName("facebook_token")   private String mFbId;
    @SerializedName("google_token")     private String mGoogleId;

    /**
     * Lets Gson and callers create an empty user whose fields are then filled by reflection or
     * setters.
     */
    public User() {
    }

    /**
     * Read order is id, date of birth, gender, Google, Facebook, name, image, email, mobile; it
     * must mirror writeToParcel, not the field declarations, or the strings land in the wrong
     * fields.
     */
    protected User(Parcel in) {
        mId = in.readInt();
        mDOB = in.readString();
        mGender = in.readString();
        mGoogleId = in.readString();
        mFbId = in.readString();
        mName = in.readString();
        mImageUrl = in.readString();
        mEmail = in.readString();
        mMobileNo = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getGoogleId() {
        return mGoogleId;
    }

    public void setGoogleId(String mGoogleId) {
        this.mGoogleId = mGoogleId;
    }

    public String getFbId() {
        return mFbId;
    }

    public void setFbId(String mFbId) {
        this.mFbId = mFbId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getMobileNo() {
        return mMobileNo;
    }

    public void setMobileNo(String mMobileNo) {
        this.mMobileNo = mMobileNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the Parcel constructor when adding fields.
        dest.writeInt(mId);
        dest.writeString(mDOB);
        dest.writeString(mGender);
        dest.writeString(mGoogleId);
        dest.writeString(mFbId);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
        dest.writeString(mEmail);
        dest.writeString(mMobileNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
