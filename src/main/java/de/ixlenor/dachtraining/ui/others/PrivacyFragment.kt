/*
 * Shows the bundled privacy page in a WebView and a checkbox bound to tracking consent. Ticking or
 * unticking the box stores the choice in Settings and switches the injected tracker on or off at
 * the same time.
 */
package de.ixlenor.dachtraining.ui.others

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.model.RMVTracker
import org.koin.android.ext.android.inject

class PrivacyFragment: Fragment() {

    /**
     * Both come from Koin and are resolved lazily on first access.
     */
    private val settings: Settings by inject()
    private val tracker: RMVTracker by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webview = view.findViewById<WebView>(R.id.webview)
        // The cache is cleared so the bundled privacy page is always loaded from assets.
        webview.clearCache(true)
        webview.loadUrl("file:///android_asset/privacy.html")

        view.findViewById<CheckBox>(R.id.checkbox).run {
            // The checked state is set before the listener is attached, so the initial value is
            // not written back to the settings or the tracker.
            isChecked = settings.tracking
            setOnCheckedChangeListener { _, isChecked ->
                settings.setTracking(isChecked)
                tracker.setActivated(isChecked)
            }
        }

    }
}
