package com.coolmix.mobiapp.posusu;

import android.app.Application;

/**
 * The application object; code without a context of its own reaches resources through
 * getInstance().
 */
public class PosusuApplication extends Application {
    private static PosusuApplication instance;

    public static PosusuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
