/*
 * Stand-in for Fabric (not served by any registry): with() starts no kit and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
