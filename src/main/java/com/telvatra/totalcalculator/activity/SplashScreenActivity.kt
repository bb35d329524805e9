/*
 * Shows a full-screen splash with the logo and title sliding in, then after SPLASH_TIME_OUT
 * milliseconds starts WelcomeActivity and finishes itself, so back does not return to it.
 * DatabaseOpen is created in onCreate, before any following screen starts.
 */
package com.telvatra.totalcalculator.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.telvatra.totalcalculator.R
import com.telvatra.totalcalculator.database.DatabaseOpen

class SplashScreenActivity : AppCompatActivity() {

    private lateinit var databaseOpen: DatabaseOpen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must come before setContentView or the framework throws; the
        // fullscreen flag hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash_screen)

        databaseOpen = DatabaseOpen(this)

        val animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        val animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_translate)

        val imageView = findViewById<ImageView>(R.id.imageView)
        // Both views share one Animation object, so they move in step.
        imageView.animation = animTranslate

        val textView = findViewById<TextView>(R.id.textView)
        textView.animation = animTranslate

        Handler().postDelayed({
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        }, SPLASH_TIME_OUT)
    }

    companion object {
        /**
         * Delay in milliseconds: 3000 gives three seconds before moving on.
         */
        const val SPLASH_TIME_OUT: Long = 3000
    }
}
