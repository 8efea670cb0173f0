/*
 * Reads and writes single string values in the "session_loginSIALIM" preferences file that the
 * rest of the app also reads directly.
 */
package com.zennotia.siam.almuslim.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagement {

    public void setPreferences(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("session_loginSIALIM", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here.
        editor.commit();
    }

    public String getPreferences(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("session_loginSIALIM", context.MODE_PRIVATE);
        // A missing key gives an empty string, never null.
        return pref.getString(key, "");
    }
}
