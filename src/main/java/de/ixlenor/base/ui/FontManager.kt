/*
 * Loads fonts from the app assets and caches each Typeface by its asset path.
 */
package de.ixlenor.base.ui

import android.content.res.AssetManager
import android.graphics.Typeface

class FontManager(private val mgr : AssetManager) {
	private val fonts = HashMap<String, Typeface>()
	fun getFont(asset : String) : Typeface = when {
		fonts.containsKey(asset) -> fonts[asset]!!
		else -> {
			// Runs only on a cache miss, storing the new Typeface before returning it.
			Typeface.createFromAsset(mgr, asset)
				.also{ fonts[asset] = it }
		}
	}
}
