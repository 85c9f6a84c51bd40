/*
 * Shared fixed values: a minimum password length, page titles paired with string codes, and a
 * filter list.
 */
package com.quarizo.utils;

import com.quarizo.network.model.Filter;

import java.util.ArrayList;

public class Constants {


    public static final int MIN_PASSWORD_LENGTH = 6;
    public static final String PRIVACY = "Privacy Policy";
    public static final String TERMS = "Terms Of Use";
    public static final String CONTACT = "Contact Us";
    public static final String PRIVACY_CODE = "2";
    public static final String TERMS_CODE = "1";
    public static final String CONTACT_CODE = "3";

    /**
     * Builds a fresh list on each call, in the order English, Hindi, All, with ids 1, 2 and 3.
     */
    public static ArrayList<Filter> getFilters() {
        ArrayList<Filter> list = new ArrayList<>();
        list.add(new Filter("English",1));
        list.add(new Filter("Hindi",2));
        list.add(new Filter("All",3));
        return list;
    }

}
