package com.alvitra.weriseconf;

import android.app.Application;
import android.content.res.Configuration;
import android.support.v7.app.e;

import com.facebook.stetho.Stetho;

/**
 * Android Application class.
 */
public class WeRiseConfApplication extends Application {

    static {
        // Runs once when the class loads, before onCreate and any activity.
        e.a(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set at application start, before any screen uses the database.
        com.google.firebase.database.e.a().a(true);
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
