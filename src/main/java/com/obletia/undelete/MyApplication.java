package com.obletia.undelete;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.obletia.undelete.utils.db.MessageDatabase;

public class MyApplication extends Application {

    /* Declare a static database variable */
    private static MessageDatabase database;
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    /* This is the accessor to the database */
    public static MessageDatabase getDatabase() {
        return database;
    }
    public static Context getAppContext() {
        return appContext;
    }
    /* Create/Obtain a reference to the database in the onCreate method
     * This is so that is it instantiated when this ‘global android context’ object is created
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        database = MessageDatabase.getInstance(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

    }

}
