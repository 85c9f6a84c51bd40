/*
 * Stand-in for the Audience Network banner sizes, an ad service that can't run here.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
