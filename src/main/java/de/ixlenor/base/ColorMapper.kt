/*
 * Maps category UUID strings to a pair of hex colour strings for text and bar, falling back to the
 * default pair.
 */
package de.ixlenor.base

import java.util.HashMap

class ColorMapper {

	data class Combination(
			val text_color: String,
			val bar_color: String
	)

	val colors = HashMap<String, Combination>()

	init {

		colors["57711253-f151-4959-bb50-47bc43927d4e"] =
				Combination("3d3d3d", "c4c4c4") // DEFAULT

		colors["a1870ec5-d119-4745-829e-8e12b0ad23f5"] =
				Combination("00704c", "c3e6da")

		colors["fd44a7cd-e8b2-45dc-b581-56144be1837d"] =
				Combination("a63616", "e4c2b9")
	}

	fun getCombination(uuid: String): Combination? {
		// Unknown UUIDs get the DEFAULT entry, so null comes back only if that entry is missing.
		return colors[uuid] ?: colors["57711253-f151-4959-bb50-47bc43927d4e"]
	}

}
