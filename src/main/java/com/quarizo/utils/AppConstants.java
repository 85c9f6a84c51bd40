/*
 * Holds one shared string constant used as the API key.
 */
package com.quarizo.utils;

public class AppConstants {

    public static final String API_KEY="YOUR_API_KEY";
}
