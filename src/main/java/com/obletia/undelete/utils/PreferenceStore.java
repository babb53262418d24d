/*
 * Typed getters and setters over one private SharedPreferences file, plus storage of a string
 * array as a size key and one key per element. Each setter uses a fresh editor and commits
 * synchronously. Defaults differ by key: on a fresh install, activity_executed and notifications
 * read as true, and everything else reads as false, zero or a single space.
 */
package com.obletia.undelete.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceStore {

    SharedPreferences prefs;
    Context appContext;

    public PreferenceStore(Context context) {
    this.appContext = context;
    prefs = appContext.getSharedPreferences("NONOTIF_APP", Context.MODE_PRIVATE);
    }

    public void setFirstLineItem(String item) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("first_line_item", item);
        editor.commit();
    }

    public String getFirstLineItem(){
      return   prefs.getString("first_line_item", " ");

    }

    /**
     * Stores each element under array_i and the count under array_size; string concatenation
     * stores a null element as the text null. Keys left beyond the new size by a longer earlier
     * array stay in the file but are ignored by loadArray.
     */
    public void saveArray(CharSequence[] items) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("array_size", items.length);
        for (int i = 0; i < items.length; i++) {
            Log.i("PreferenceStore", "" + items[i]);
            editor.putString("array_" + i, items[i] + "");
        }
        editor.commit();
    }

    /**
     * Overwrites only array_size and array_0, so loadArray then returns just this one item.
     */
    public void saveSingleItem(String item) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("array_size", 1);
        editor.putString("array_" + 0, item);
        editor.commit();
    }

    /**
     * Reads array_size entries in index order; a missing element key comes back as null.
     */
    public CharSequence[] loadArray() {
        int size = prefs.getInt("array_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString("array_" + i, null);
        Log.i("PreferenceStore", array.length + "");
        return array;
    }

    public boolean getActivityExecuted() {
        return prefs.getBoolean("activity_executed", true);
    }

    public void setActivityExecuted(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("activity_executed", value);
        editor.commit();
    }

    public boolean isRated() {
        return prefs.getBoolean("isRated", false);
    }

    public void setRated(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isRated", value);
        editor.commit();
    }

    public void setNotificationsEnabled(boolean enabled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notifications", enabled);
        editor.commit();
    }

    public boolean isNotificationsEnabled(){
        return prefs.getBoolean("notifications", true);
    }

    /**
     * Reads the current count (0 if absent) and stores it plus one, so the first call stores 1.
     */
    public void incrementRunCounter() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("runCounter", getRunCounter() + 1);
        editor.commit();
    }

    public int getRunCounter() {
        return prefs.getInt("runCounter", 0);
    }
  public boolean isBottomSheetDontShow(){
      return prefs.getBoolean("isBottomSheetDontshow", false);
  }

  public void setBottomSheetDontShow(boolean state){
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("isBottomSheetDontshow", state);
      editor.commit();
  }
}
