/*
 * Carries one notification as a set of string fields and works out which kind of target it points
 * at. Every field is a String, including the numeric ones, so getType and getIntId parse on demand
 * and fall back to 0. getSubtype combines the parsed type with which of category, topic,
 * attribute, video, puzzle and book are set to pick one SUB_TYPE code. The object is passed
 * between Android components as a Parcelable, and the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.quarizo.network.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Notifications implements Parcelable
{
    /**
     * Top-level kinds stored in type; getType returns TYPE_NONE when type is missing or not a
     * number, and isNotification counts only positive values.
     */
    public static final int TYPE_NONE   = 0;
    public static final int TYPE_VIDEO  = 1;
    public static final int TYPE_PUZZLE = 2;
    public static final int TYPE_QUIZ   = 3;
    public static final int TYPE_BOOK   = 4;

    /**
     * Subtype codes start at 11, so they never collide with the TYPE_ values 0 to 4; getSubtype
     * returns one of these or TYPE_NONE.
     */
    public static final int SUB_TYPE_VIDEO_CATEGORY   = 11;
    public static final int SUB_TYPE_VIDEO_TOPIC      = 12;
    public static final int SUB_TYPE_VIDEO_ATTRIBUTE  = 13;
    public static final int SUB_TYPE_VIDEO_DETAIL     = 14;

    public static final int SUB_TYPE_PUZZLE_CATEGORY  = 15;
    public static final int SUB_TYPE_PUZZLE_DETAIL    = 16;

    public static final int SUB_TYPE_QUIZ_CATEGORY    = 17;
    public static final int SUB_TYPE_QUIZ_DETAIL      = 18;

    public static final int SUB_TYPE_BOOK_DETAIL      = 19;
    public static final int SUB_TYPE_BOOK_ATTRIBUTE   = 20;
    public static final int SUB_TYPE_BOOK_LIST        = 21;

    // puzzle list
    public static final int SUB_TYPE_PUZZLE_LIST        = 22;

    private String id;
    /**
     * Numeric kind sent as text, for example "2"; read it through getType, which parses it.
     */
    private String type;

    private String message;
    private String title;
    private String newtitle;

    /**
     * The fields getSubtype checks treat null or "0" as unset, following isValid.
     */
    private String category;
    private String topic;
    private String attribute;
    private String video;
    private String puzzle;
    private String quiz;
    private String book;

    public Notifications() {
    }

    /**
     * Reads title, then newtitle, id, type and the rest; this order must match writeToParcel
     * exactly, or each later field receives its neighbour's value.
     */
    protected Notifications(Parcel in) {

        title = in.readString();
        newtitle = in.readString();
        id = in.readString();
        type = in.readString();
        message = in.readString();
        category = in.readString();
        topic = in.readString();
        attribute = in.readString();
        video = in.readString();
        puzzle = in.readString();
        quiz = in.readString();
        book = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order defines the Parcel layout that the protected constructor reads back, so
        // add any new field at the same position in both.
        dest.writeString(title);
        dest.writeString(newtitle);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(category);
        dest.writeString(topic);
        dest.writeString(attribute);
        dest.writeString(video);
        dest.writeString(puzzle);
        dest.writeString(quiz);
        dest.writeString(book);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notifications> CREATOR = new Creator<Notifications>() {
        @Override
        public Notifications createFromParcel(Parcel in) {
            return new Notifications(in);
        }

        @Override
        public Notifications[] newArray(int size) {
            return new Notifications[size];
        }
    };

    public int getType() {

        // Returned when type is null, empty or unparseable; for example "abc" throws
        // NumberFormatException, which is caught and logged, so the result is 0.
        int parsedType = 0;

        try {
            if(!TextUtils.isEmpty(type)) {
                parsedType = Integer.parseInt(type);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return parsedType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getIntId() {

        // Same rule as getType: null, empty or non-numeric ids such as "12a", and values outside
        // int range, all fail or skip parsing and give 0.
        int parsedId = 0;

        try {
            if(!TextUtils.isEmpty(id)) {
                parsedId = Integer.parseInt(id);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return parsedId;
    }

    /**
     * Negative or unparseable types do not count as notifications, because getType maps parse
     * failures to 0.
     */
    public boolean isNotification() {
        return (getType() > 0);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewTitle() {
        return newtitle;
    }

    public void setNewTitle(String newtitle) {
        this.newtitle = newtitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Picks the most specific target the set fields allow. Example: type "1", category "5",
     * attribute "2", topic "0", video "9" fails the first two tests because topic is "0", so it
     * returns SUB_TYPE_VIDEO_ATTRIBUTE (13).
     */
    public int getSubtype()
    {
        int notificationType = getType();

        // A video notification without a valid category matches none of these tests and falls
        // through to TYPE_NONE.
        if(notificationType == TYPE_VIDEO) {

            // Tests run from the most fields to the fewest, so the fullest match wins; reordering
            // them would return a coarser subtype.
            if(isValid(category) && isValid(attribute) && isValid(topic) && isValid(video)) {
                return SUB_TYPE_VIDEO_DETAIL;
            }
            else if(isValid(category) && isValid(attribute) && isValid(topic)) {
                return SUB_TYPE_VIDEO_TOPIC;
            }
            else if(isValid(category) && isValid(attribute)) {
                return SUB_TYPE_VIDEO_ATTRIBUTE;
            }
            else if(isValid(category)) {
                return SUB_TYPE_VIDEO_CATEGORY;
            }
        }
        else if(notificationType == TYPE_PUZZLE)
        {
            // A puzzle notification always gets a subtype: detail needs category and puzzle, list
            // needs only category, and anything else gives PUZZLE_CATEGORY.
            if(isValid(category) && isValid(puzzle)) {
                return SUB_TYPE_PUZZLE_DETAIL;
            }
            else if(isValid(category)) {
                return SUB_TYPE_PUZZLE_LIST;
            }
            else {
                return SUB_TYPE_PUZZLE_CATEGORY;
            }
        }
        else if(notificationType == TYPE_QUIZ)
        {
            // Only category is checked here; the quiz field plays no part.
            if(isValid(category)) {
                return SUB_TYPE_QUIZ_DETAIL;
            }
            else {
                return SUB_TYPE_QUIZ_CATEGORY;
            }
        }
        else if(notificationType == TYPE_BOOK)
        {
            // Because of the trailing || isValid(book), this test is true whenever book is valid,
            // whatever attribute holds.
            if((isValid(book) && isValid(attribute)) || isValid(book)) {
                return SUB_TYPE_BOOK_DETAIL;
            }
            else if(isValid(attribute)) {
                return SUB_TYPE_BOOK_ATTRIBUTE;
            }
            else {
                return SUB_TYPE_BOOK_LIST;
            }
        }

        // Reached for TYPE_NONE, for unknown types and for video notifications without a valid
        // category.
        return TYPE_NONE;
    }

    // "0" means the value is not set
    private boolean isValid(String s) {
        // An empty string counts as valid; only null and the literal "0" are rejected.
        return (s != null && !s.equals("0"));
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }
}
