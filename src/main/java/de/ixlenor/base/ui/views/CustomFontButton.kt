/*
 * Button that, outside the layout editor, reads its typo attribute and, when it is non-empty, sets
 * the typeface FontManager returns for that name, keeping the current style. FontManager is
 * fetched from Koin lazily, on first use.
 */
package de.ixlenor.base.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import de.ixlenor.base.R
import de.ixlenor.base.ui.FontManager

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinComponent

class CustomFontButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs), KoinComponent {
    private val fontManager: FontManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<FontManager>() }

    init {
        if (!isInEditMode) {
            val custom_font = context.obtainStyledAttributes(attrs, R.styleable.CustomFontButton)?.run { getString(R.styleable.CustomFontButton_typo).also { recycle() } }
            if (custom_font != null && custom_font.isNotEmpty()) {
                // Style falls back to 0, normal, when no typeface is set yet.
                setTypeface(fontManager.getFont(custom_font), typeface?.style ?: 0)
            }
        }
    }


}
