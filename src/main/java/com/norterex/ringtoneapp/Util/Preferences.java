/*
 * Wraps one private SharedPreferences file named "ringtoneapp" that holds the session, the
 * balance, the ad limits and the per-tab ad settings. Every instance opens the same file, so
 * screens can create new ones freely and all see the same values. Each getter falls back to a
 * default when nothing is saved: "" for the token, "0" for the balance and the string counters, 0
 * for the click count, and an empty list for the array.
 */
package com.norterex.ringtoneapp.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norterex.ringtoneapp.Model.ModelAllData;

import java.util.ArrayList;

public class Preferences {
    private final SharedPreferences pref;

    public Preferences(Context ctx) {
        pref = ctx.getSharedPreferences("ringtoneapp", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once, so later reads in this process see the change,
     * while the disk write happens in the background.
     */
    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setPRE_Mobile(String value) {
        put("mobile", value);
    }

    public String getPRE_Token() {
        return pref.getString("token", "");
    }

    public void setPRE_Token(String value) {
        put("token", value);
    }

    public void setPRE_Id(String value) {
        put("id", value);
    }

    public String getPRE_Balance() {
        return pref.getString("balance", "0");
    }

    public void setPRE_Balance(String value) {
        put("balance", value);
    }

    /**
     * Holds a number of seconds as a string. Utils.startCounter parses it with Long.valueOf and
     * multiplies by 1000, so "5" becomes 5000 ms; a non-numeric value makes that parse throw.
     */
    public String getPRE_ImapressionSecound() {
        return pref.getString("impression_sec", "0");
    }

    public void setPRE_ImapressionSecound(String value) {
        put("impression_sec", value);
    }

    public String getPRE_G_MaxClick() {
        return pref.getString("g_max_click", "0");
    }

    public void setPRE_G_MaxClick(String value) {
        put("g_max_click", value);
    }

    public void setPRE_F_MaxClick(String value) {
        put("f_max_click", value);
    }

    public void setPRE_Referral(String value) {
        put("referral_code", value);
    }

    /**
     * This key is stored as an int, unlike the string counters, so it must be read and written
     * only through these two int methods.
     */
    public int getPRE_ClickCount() {
        return pref.getInt("click_count", 0);
    }

    public void setPRE_ClickCount(int value) {
        pref.edit().putInt("click_count", value).apply();
    }

    /**
     * The array is parsed from JSON on every call, so each caller gets a fresh list, and changes
     * to it are not stored until setPRE_Array. Index i holds the setting for tab i + 1.
     */
    public ArrayList<ModelAllData> getPRE_Array() {
        return new Gson().fromJson(pref.getString("array", "[]"), new TypeToken<ArrayList<ModelAllData>>() {}.getType());
    }

    public void setPRE_Array(ArrayList<ModelAllData> value) {
        put("array", new Gson().toJson(value));
    }
}
