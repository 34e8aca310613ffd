/*
 * Interpolator whose output starts at 0 and swings around 1 with shrinking overshoots.
 */
package de.ixlenor.base.ui.animations

import android.view.animation.Interpolator

class BounceInterpolator(private var mAmplitude: Double, private var mFrequency: Double) :
	Interpolator {

	override fun getInterpolation(time: Float): Float {
		// At time 0 this gives 0; smaller amplitude damps faster.
		return (-1 * Math.pow(
			Math.E,
			-time / mAmplitude
		) * Math.cos(mFrequency * time) + 1).toFloat()
	}
}
