/*
 * Small Activity and Context helpers for toasts, connectivity checks, system bar styling and a
 * date stamp, plus a no-op logging hook used by the network code.
 */
package com.telvatra.totalcalculator.appUtills

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telvatra.totalcalculator.R
import java.text.SimpleDateFormat
import java.util.Calendar

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun isNetwork(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Only checks that an active network exists, not that it can reach the server.
    val isConnected = cm.activeNetworkInfo != null
    Log.e("connection", isConnected.toString())
    return isConnected
}

fun changeBarColor(context: Activity) {

    // The light status bar flag needs API 23 and bar colors need API 21, so older devices skip
    // those steps; assigning systemUiVisibility replaces any flags already set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        context.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        context.window.statusBarColor = ContextCompat.getColor(context, R.color.white)
        context.window.navigationBarColor = ContextCompat.getColor(context, R.color.white)
    }

}

fun fullScreen(activity: Activity) {
    // requestWindowFeature must run before the Activity's setContentView, so call fullScreen early
    // in onCreate.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun hideTopBar(activity: Activity) {
    activity.requestWindowFeature(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}

fun getCurrentTime(): String {
    // Date only, formatted in the default locale and time zone, so the value changes at local
    // midnight.
    val formatter = SimpleDateFormat("yyyy-MM-dd")
    val calendar = Calendar.getInstance()
    return formatter.format(calendar.time)
}

// Logging is disabled; messages are discarded.
fun message(tag: String, message: String) {
}
