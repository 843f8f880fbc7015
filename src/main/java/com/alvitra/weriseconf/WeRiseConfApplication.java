/*
 * Application subclass that does process-wide setup. A static block turns on AppCompat vector
 * support before any instance exists. onCreate() then enables offline disk persistence for
 * Firebase Realtime Database and starts Stetho.
 */
package com.alvitra.weriseconf;

import android.app.Application;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatDelegate;

import com.facebook.stetho.Stetho;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Android Application class.
 */
public class WeRiseConfApplication extends Application {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase requires persistence to be enabled before any other use of the database
        // instance, so it runs first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        Stetho.initializeWithDefaults(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
