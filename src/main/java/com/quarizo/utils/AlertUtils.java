package com.quarizo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages given as a string resource or as text.
 */
public class AlertUtils {

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
