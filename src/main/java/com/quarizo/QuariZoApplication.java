/*
 * Sets up app-wide services once, when the process starts: crash reporting, the UserData store
 * that the messaging service later reads, and mobile ads.
 */
package com.quarizo;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.quarizo.databases.UserData;

import io.fabric.sdk.android.Fabric;

public class QuariZoApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Crashlytics
        Fabric.with(this, new Crashlytics());

        // Initialise the userData
        UserData.initialize(getApplicationContext());

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }
}
