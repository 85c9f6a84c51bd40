/*
 * Stand-in for the Audience Network ad type, an ad service that can't run here.
 */
package com.facebook.ads;

public interface Ad {
}
