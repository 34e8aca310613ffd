/*
 * Wraps the clock and back views of the exam layout. It turns a count of seconds into an MM:SS
 * string through chained setTime overloads.
 */
package de.ixlenor.dachtraining.ui.exam

import android.content.Context
import android.view.View
import android.widget.TextView
import de.ixlenor.dachtraining.R

class ExamPresenter(view: View) {

    val context: Context = view.context

    val time = view.findViewById<TextView>(R.id.time)
    val back = view.findViewById<View>(R.id.back)

    /**
     * Hours are dropped because minutes wrap at 60. For example, 125 gives 2 and 5, so "02:05".
     * Likewise, 3725 gives 62 % 60 = 2 and 5, so also "02:05".
     */
    fun setTime(timeInSeconds: Long) {
        val seconds = timeInSeconds % 60
        val minutes = timeInSeconds / 60 % 60
        setTime(minutes.toInt(), seconds.toInt())
    }

    private fun setTime(minutes: Int, seconds: Int) {
        val timeDisplay: String = StringBuilder().run {
            append(minutes.toString().padStart(2, '0'))
            append(':')
            append(seconds.toString().padStart(2, '0'))
            toString()
        }
        setTime(timeDisplay)
    }

    private fun setTime(timeDisplay: String) {
        time.text = timeDisplay
    }

}
