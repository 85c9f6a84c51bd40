/*
 * Stand-in for the Crashlytics kit (not served by any registry): it is only handed to
 * Fabric.with, and reports no crashes anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
