/*
 * Overrides the base BarChartView's drawing hooks to draw the background and the bar as rounded
 * rectangles, with a stroked border over the background. Each constructor builds the border paint,
 * from the borderColor and borderWidth attributes or from defaults. The fill paints bg_paint and
 * chart_paint come from the base class and must be non-null when drawing.
 */
package de.ixlenor.dachtraining.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.utils.toPx

class BarChartView : de.ixlenor.base.ui.views.BarChartView {

    /**
     * lateinit, so every constructor must assign it before any drawing happens.
     */
    private lateinit var borderPaint: Paint

    /**
     * drawBackground needs borderPaint: without attributes it is a darker gray hairline.
     */
    constructor(context: Context) : super(context) {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, android.R.color.darker_gray)
            style = Paint.Style.STROKE
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BarChartView,
            0,
            0
        )

        try {
            // Holds the color read from borderColor, darker gray by default. The width defaults to
            // 0 pixels, which Paint draws as a hairline.
            val barColor: Int = typedArray.getColor(
                R.styleable.BarChartView_borderColor,
                ContextCompat.getColor(
                    context,
                    android.R.color.darker_gray
                )
            )
            val borderWidth = typedArray.getDimensionPixelSize(
                R.styleable.BarChartView_borderWidth,
                0
            )

            borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = barColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidth.toFloat()
            }

        } finally {
            typedArray.recycle()
        }
    }

    override fun drawBackground(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRoundRect(
            RectF(
                left,
                top,
                right,
                bottom
            ),
            5.toPx(),
            5.toPx(),
            bg_paint!!
        )
        // Drawn after the fill, over the same rectangle with the same radius, so the border lies
        // on top of it.
        canvas.drawRoundRect(
            RectF(
                left,
                top,
                right,
                bottom
            ),
            5.toPx(),
            5.toPx(),
            borderPaint
        )
    }

    override fun drawChart(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        // Uses the same 5.toPx() corner radius as the background so the bar's corners match it.
        canvas.drawRoundRect(
            RectF(
                left,
                top,
                right,
                bottom
            ),
            5.toPx(),
            5.toPx(),
            chart_paint!!
        )
    }

}
