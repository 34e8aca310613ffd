/*
 * Draws a ring chart: a full background circle outline, an arc for the percent over it, and a
 * blurred shadow circle under both. The view is measured as a square of the smaller given side,
 * and onDraw derives stroke, radius and arc bounds from that side on every pass. Attributes are
 * read before init builds the three stroke paints, so the one-argument constructor gets colour 0,
 * percent 0 and a 1 px stroke.
 */
package de.ixlenor.base.ui.views

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import de.ixlenor.base.R

class CircleChartView : View {

    /**
     * Side length of the square view, set in onMeasure.
     */
    private var size: Int = 0

    private lateinit var shadow_paint: Paint
    private var circle_bg_paint: Paint? = null
    private var circle_paint: Paint? = null
    private var oval: RectF? = null

    private var percent: Int = 0
    private var barColor: Int = 0
    private var bg_color: Int = 0
    private var shadowColor: Int = 0
    private var stroke_width: Int = 1

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleChartView, 0, 0)

        this.percent = a.getInteger(R.styleable.CircleChartView_percent, 10)
        this.barColor = a.getColor(R.styleable.CircleChartView_barColor, ContextCompat.getColor(context, android.R.color.darker_gray))
        this.bg_color = a.getColor(R.styleable.CircleChartView_backgroundColor, ContextCompat.getColor(context, android.R.color.white))
        this.shadowColor = a.getColor(R.styleable.CircleChartView_shadowColor, ContextCompat.getColor(context, android.R.color.black))
        this.stroke_width = a.getDimensionPixelSize(R.styleable.CircleChartView_strokeWidth, 1)

        a.recycle()

        init()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the smaller spec size regardless of mode; 300 by 500 gives 300 by 300.
        val min = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
        size = min
        setMeasuredDimension(size, size)
    }

    private fun init() {

        val scale = resources.displayMetrics

        circle_bg_paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bg_color
            style = Paint.Style.STROKE
            strokeWidth = stroke_width.toFloat()
        }


        circle_paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = barColor
            style = Paint.Style.STROKE
            strokeWidth = stroke_width.toFloat()
        }

        shadow_paint = Paint().apply {
            color = shadowColor
            style = Paint.Style.STROKE
            strokeWidth = stroke_width.toFloat()
            // The shadow's blur radius equals the stroke width.
            maskFilter = BlurMaskFilter(stroke_width.toFloat(), BlurMaskFilter.Blur.NORMAL)
        }
        oval = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Stroke is capped at a tenth of the side; for a side of 300 a 40 px stroke becomes 30 px,
        // and only the two ring paints get the new width.
        val max_stroke_width = size.toFloat() / 10

        if(stroke_width  > max_stroke_width){
            // The clamp overwrites stroke_width itself, so it stays at the clamped value on later
            // draws.
            stroke_width = max_stroke_width.toInt()
            circle_paint!!.strokeWidth = stroke_width.toFloat()
            circle_bg_paint!!.strokeWidth = stroke_width.toFloat()
        }

        // Size of the View
        val xy = size
        val offset = stroke_width
        val avail = xy - offset

        val cx = xy / 2.0f
        val cy = xy / 2.0f
        // Shadow radius is the centre minus 1.5 strokes; side 300 and stroke 20 give centre 150
        // and radius 120.
        val r = cx - offset * 1.5f

        canvas.drawCircle(cx, cy, r, shadow_paint)

        // Arc bounds are inset by one stroke on each side, so side 300 and stroke 20 give 20..280.
        oval!!.set(offset.toFloat(), offset.toFloat(), avail.toFloat(), avail.toFloat())

        val background_degrees = 360f
        // 25 percent gives 90 degrees.
        val percent_as_degree = percent / 100f * background_degrees

        canvas.drawArc(oval!!, 0F, background_degrees, false, circle_bg_paint!!)
        // Starts at the top (-90) and sweeps a negative angle, so the bar grows counter-clockwise.
        canvas.drawArc(oval!!, -90F, -1 * percent_as_degree, false, circle_paint!!)
    }


    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
        requestLayout()
    }

    fun setBarColor(color: Int) {
        // Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
        circle_paint?.color = ContextCompat.getColor(context, color)
        requestLayout()
    }
}
