/*
 * Two small helpers. One sets the window's fullscreen flag; the other converts dp to pixels with
 * the metrics of Resources.getSystem(), so it needs no Context.
 */
package de.ixlenor.dachtraining.utils

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.WindowManager

/**
 * Hides the status bar.
 */
fun Activity.fullscreen() {
    // Passing the same value as flag and mask turns FLAG_FULLSCREEN on and leaves every other
    // window flag untouched.
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * Density-independent pixels to pixels.
 */
fun Int.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
