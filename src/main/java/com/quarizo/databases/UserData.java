/*
 * Keeps one private shared-preferences file and a Gson instance behind a static singleton. The
 * user and the notification list are stored as JSON strings and parsed again on every read, so
 * each getData or isUserLoggedIn call deserialises. Calling initialize again replaces the
 * instance, and getInstance returns null until the first call.
 */
package com.quarizo.databases;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarizo.network.model.Notifications;
import com.quarizo.network.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, the notification setting and the received notifications, kept in shared
 * preferences as JSON. initialize must run before getInstance.
 */
public class UserData {

    private static final String PREFERENCES = "user_data";
    private static final String KEY_USER = "user";
    private static final String KEY_NOTIFICATION_SETTING = "notification_setting";
    private static final String KEY_NOTIFICATIONS = "notifications";

    /**
     * Static, so one instance and one preferences file are shared by every caller.
     */
    private static UserData mUserData;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private UserData(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        mUserData = new UserData(context);
    }

    public static UserData getInstance() {
        return mUserData;
    }

    public User getData() {
        // A missing key yields a null string, and Gson returns null for it, so no stored user
        // reads as logged out.
        return gson.fromJson(preferences.getString(KEY_USER, null), User.class);
    }

    /**
     * A null user logs out.
     */
    public void saveData(User user) {
        // Putting null under a key removes that key. apply updates the in-memory values at once,
        // so an immediate getData already sees the change even though the disk write happens
        // later.
        preferences.edit().putString(KEY_USER, user != null ? gson.toJson(user) : null).apply();
    }

    public boolean isUserLoggedIn() {
        return getData() != null;
    }

    public boolean getNotificationSetting() {
        // Defaults to true, so notifications count as enabled until false has been stored.
        return preferences.getBoolean(KEY_NOTIFICATION_SETTING, true);
    }

    public void addNotification(Notifications notification) {
        // The "[]" default parses to an empty list for the first notification. Each call reads the
        // whole list, appends to it and writes it all back, keeping every notification in arrival
        // order, duplicates included.
        List<Notifications> list = gson.fromJson(preferences.getString(KEY_NOTIFICATIONS, "[]"),
                new TypeToken<List<Notifications>>() {
                }.getType());
        list.add(notification);
        preferences.edit().putString(KEY_NOTIFICATIONS, gson.toJson(list)).apply();
    }
}
