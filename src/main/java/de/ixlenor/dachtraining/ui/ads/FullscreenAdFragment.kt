/*
 * Shows a full-screen ad layout and leaves it after seven seconds or when the close button is
 * tapped, whichever comes first, reporting both exits to the hosting activity.
 */
package de.ixlenor.dachtraining.ui.ads

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.Fragment
import de.ixlenor.dachtraining.R

class FullscreenAdFragment : Fragment(R.layout.fragment_fullscreen_ad) {


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val timer = object : CountDownTimer(7000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // do nothing
            }

            // The cast throws if the host activity does not implement FullscreenAdInterface, and a
            // null activity skips the call.
            override fun onFinish() {
                (activity as FullscreenAdInterface?)?.onFullscreenAdExit()
            }

        }
        timer.start()
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            // Cancelling first keeps onFinish from reporting a second exit.
            timer.cancel()
            (activity as FullscreenAdInterface?)?.onFullscreenAdExit()
        }
    }

    interface FullscreenAdInterface {
        fun onFullscreenAdExit()
    }
}
