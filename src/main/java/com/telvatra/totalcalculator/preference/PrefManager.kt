/*
 * Stores a query string and a first-launch flag in a private SharedPreferences file, and writes
 * each change synchronously with commit through one shared editor.
 */
package com.telvatra.totalcalculator.preference

import android.content.Context
import android.content.SharedPreferences

class PrefManager(context: Context) {
    private var preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = preferences.edit()

    /**
     * A read returns an empty string when nothing has been stored yet.
     */
    var query: String
        get() = preferences.getString(PREF_USER, "")!!
        set(value) {
            editor.putString(PREF_USER, value).commit()
        }

    fun isFirstTimeLaunch(): Boolean {
        // Defaults to true, so a fresh install counts as its first launch.
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true)
    }

    fun setFirstTimeLaunch(isFirstTime: Boolean) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit()
    }

    companion object {
        private const val PREF_NAME = "welcome"
        private const val IS_FIRST_TIME_LAUNCH = "fl"
        private const val PREF_USER = "user"
    }
}
