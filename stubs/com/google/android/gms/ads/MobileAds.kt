/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: only the members
 * the fragments call. It contacts no ad service; AdView shows a grey "Ad" placeholder and keeps the
 * request it was given.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    /** Nothing to set up, so initialisation completes at once. */
    fun initialize(context: Context?, listener: () -> Unit) {
        listener()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var request: AdRequest? = null
        private set

    init {
        setBackgroundColor(Color.LTGRAY)
        gravity = Gravity.CENTER
    }

    fun loadAd(request: AdRequest) {
        this.request = request
        text = "Ad"
    }
}
