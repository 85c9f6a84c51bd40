package com.quarizo.network.model;

/**
 * A language choice: the label shown (key) and the code sent to the server (value).
 */
public class Filter {

    private String key;
    private int value;

    public Filter(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
