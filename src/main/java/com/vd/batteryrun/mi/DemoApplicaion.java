/*
 * Keeps the running Application in the static Instance, set when Android creates it.
 */
package com.vd.batteryrun.mi;

import android.app.Application;

public class DemoApplicaion extends Application {
    public static DemoApplicaion Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
    }
}
