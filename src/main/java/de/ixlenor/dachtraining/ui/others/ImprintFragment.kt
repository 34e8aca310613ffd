/*
 * Shows the imprint as a local HTML page. onCreateView only inflates the layout, and onViewCreated
 * loads the page once the WebView exists.
 */
package de.ixlenor.dachtraining.ui.others

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import de.ixlenor.dachtraining.R

class ImprintFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_imprint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webview = view.findViewById<WebView>(R.id.webview)
        // The cache is cleared so the bundled imprint page is always loaded from assets.
        webview.clearCache(true)
        webview.loadUrl("file:///android_asset/imprint.html")
    }
}
