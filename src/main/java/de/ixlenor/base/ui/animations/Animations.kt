/*
 * Starts the bounce animation resource on a view with a damped, oscillating interpolator.
 */
package de.ixlenor.base.ui.animations

import android.view.View
import android.view.animation.AnimationUtils
import de.ixlenor.base.R

fun View.bounce() {
	val animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
	animation.interpolator = BounceInterpolator(0.2, 20.0)
	startAnimation(animation)
}
