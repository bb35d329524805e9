package com.telvatra.totalcalculator

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command runs this to start the app under Robolectric, its host
 * here. It points the app at the stand-in currency server, launches the manifest's launcher
 * activity, follows each activity it starts once its delayed work has run, and prints the screen it
 * reached.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("Currency API: ${currencyApiBase()}")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = ""
        while (intent != null) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screen = type.simpleName
            println("Started: $screen")
            idleFor(3000)
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Reached: $screen")
    }
}
