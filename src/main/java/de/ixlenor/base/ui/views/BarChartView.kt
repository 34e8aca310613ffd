/*
 * Draws a horizontal bar chart as a filled bar over a filled background rectangle, with the bar's
 * width a percentage of the view width. Colours, percent and shadow come from XML attributes or
 * defaults, and init builds the paints from them, so attributes must be read before init runs.
 * onSizeChanged and setPercent both recompute the bar width from percent and the current width,
 * and onDraw only paints rectangles from these cached extents. drawBackground and drawChart are
 * open so subclasses can change how each rectangle is painted.
 */
package de.ixlenor.base.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import de.ixlenor.base.R

open class BarChartView : View {
    /**
     * View height from onSizeChanged, used as the bottom edge of every rectangle.
     */
    internal var global_bottom: Int = 0
    /**
     * Paint used to draw the background
     */
    protected var bg_paint: Paint? = null
    protected var bg_stack_paint: Paint? = null
    protected var chart_paint: Paint? = null
    /**
     * View width from onSizeChanged; the background ends 20 px short of it.
     */
    internal var global_right: Int = 0
    /**
     * Width of the Chart
     */
    internal var chartwidth: Int = 0
    /**
     * Should the Chartview draw a Shadow
     */
    private var shadow: Boolean = false
    /**
     * Should the backgound of the Chart view be stacked
     */
    private var stacked: Boolean = false

    /**
     * Whole percent; setPercent truncates, so 42.9 is stored as 42.
     */
    private var percent: Int = 0
    private var color: Int = 0
    private var bg_color: Int = 0
    private var backStackColor: Int = 0

    /**
     * Gets or sets the Percent-Value
     */
    fun getPercent(): Float {
        return percent.toFloat()
    }

    fun setPercent(p: Float) {
        this.percent = p.toInt()
        // Before the first layout global_right is 0, so the width stays 0 until onSizeChanged
        // recomputes it.
        chartwidth = (percent / 100.0f * global_right).toInt()
        invalidate()
        requestLayout()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.BarChartView, 0, 0)

        shadow = true
        stacked = false

        try {
            // Defaults to 10 percent when the attribute is absent.
            this.percent = a.getInteger(R.styleable.BarChartView_percent, 10)
            this.color = a.getColor(R.styleable.BarChartView_barColor, ContextCompat.getColor(context, android.R.color.darker_gray))
            this.bg_color = a.getColor(R.styleable.BarChartView_backgroundColor, ContextCompat.getColor(context, android.R.color.white))
            this.shadow = a.getBoolean(R.styleable.BarChartView_shadow, true)
            this.backStackColor = a.getColor(R.styleable.BarChartView_backStackColor, ContextCompat.getColor(context, android.R.color.background_light))
        } finally {
            // Recycled in finally so the typed array is released even if a getter throws.
            a.recycle()
        }

        // With the one-argument constructor nothing is read, so colours are 0 (transparent),
        // percent is 0 and there is no shadow.
        init()
    }


    override fun onSizeChanged(w: Int, h: Int, prevW: Int, prevH: Int) {
        super.onSizeChanged(w, h, prevW, prevH)
        global_right = w
        // The bar width is recomputed here and in setPercent. For example, 40 percent of a 500 px
        // width gives 200 px.
        chartwidth = (percent / 100.0f * w).toInt()
        global_bottom = h
    }

    private fun init() {
        bg_stack_paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backStackColor
            style = Paint.Style.FILL
        }

        bg_paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bg_color
            style = Paint.Style.FILL
            if (shadow)
                // Blur radius 8 px, shadow offset 2 px right and 2 px up.
                setShadowLayer(8f, 2f, -2f, Color.parseColor("#99000000"))
        }
        // Shadow layers on shapes need software rendering, so the whole view uses a software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, bg_paint)


        chart_paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@BarChartView.color
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val top = 20
        var bottom = global_bottom
        val right = global_right - 20

        // Draws two background-coloured rectangles behind the chart; bottom is lowered 20 px only
        // for them and then restored. For a height of 100 the first spans y 0..80, the second y
        // 10..90.
        if (stacked) {
            bottom -= 20
            canvas.drawRect(20F, 0F, global_right.toFloat(), bottom.toFloat(), bg_paint!!)
            canvas.drawRect(10F, 10F, global_right.toFloat() - 10F, bottom.toFloat() + 10, bg_paint!!)
            bottom += 20
        }

        // Background runs from 0 to width minus 20, while the bar runs from 0 to chartwidth, which
        // at 100 percent is the full width.
        drawBackground(canvas, 0f, top.toFloat(), right.toFloat(), bottom.toFloat())
        drawChart(canvas, 0f, top.toFloat(), chartwidth.toFloat(), bottom.toFloat())

    }

    open fun drawBackground(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRect(left, top, right, bottom, bg_paint!!)
    }

    open fun drawChart(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRect(left, top, right, bottom, chart_paint!!)
    }

    fun setBarColor(hex: String) {
        // Color.parseColor throws IllegalArgumentException for an unknown string.
        this.color = Color.parseColor(hex)
        chart_paint!!.color = this.color
        invalidate()
        requestLayout()
    }

    /**
     * The flag is used the next time onDraw runs.
     */
    fun setStacked(stacked: Boolean) {
        this.stacked = stacked
        requestLayout()
    }
}
