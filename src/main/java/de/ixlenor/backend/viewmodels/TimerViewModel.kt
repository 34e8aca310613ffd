/*
 * Counts down whole seconds from the amount given to startCountdown, working out what is left from
 * SystemClock.elapsedRealtime instead of counting ticks. A java.util.Timer task runs once per
 * second on its own thread, posts the remaining seconds to timeLeftLiveData with postValue, and
 * stops the timer once the count reaches zero.
 */
package de.ixlenor.backend.viewmodels

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Timer
import java.util.TimerTask

class TimerViewModel : ViewModel() {
    companion object {
        const val ONE_SECOND: Long = 1000 // 1000ms
    }

    val timeLeftLiveData = MutableLiveData<Long>()
    private var timer: Timer? = null

    private fun taskFactory(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                timeLeftLiveData.postValue(timeLeft)
                if (hasElapsed) stopCountdown()
            }
        }
    }

    private var startTime: Long = SystemClock.elapsedRealtime()
    private var countDownSeconds: Long = 0

    private val timeLeft: Long
        get() {
            // Integer division drops partial seconds, so 2500 ms into a 10-second count gives 10 -
            // 2 = 8.
            return countDownSeconds - (SystemClock.elapsedRealtime() - startTime) / ONE_SECOND
        }

    val hasElapsed: Boolean
        get() {
            return timeLeft <= 0
        }

    fun startCountdown(seconds: Long) {
        startTime = SystemClock.elapsedRealtime()
        countDownSeconds = seconds
        timeLeftLiveData.value = this.timeLeft
        stopCountdown()
        timer = Timer()
        timer?.scheduleAtFixedRate(taskFactory(), ONE_SECOND, ONE_SECOND)
    }

    fun stopCountdown() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun onCleared() {
        stopCountdown()
    }
}
