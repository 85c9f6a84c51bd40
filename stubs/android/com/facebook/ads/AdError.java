/*
 * Stand-in for the Audience Network ad error, an ad service that can't run here.
 */
package com.facebook.ads;

public class AdError {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
