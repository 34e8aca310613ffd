/*
 * Shows a local HTML advertisement from the app's assets in a WebView. The init block reads the ad
 * name and the autoHeight and autoLoad flags from XML attributes. It installs a client that opens
 * http links outside the app and registers a JavaScript bridge named Android, through which the
 * page reports its height. load picks an asset by screen width and sets the initial zoom. It runs
 * from init when autoLoad is set; otherwise the caller sets the ad and then calls load.
 */
package de.ixlenor.dachtraining.ui.views

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import de.ixlenor.dachtraining.R

class AdWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    companion object {
        private const val TAG = "AdWebView"
    }

    private var ad: String? = null
    private var autoHeight: Boolean
    private val autoLoad: Boolean
    private val wm: WindowManager

    inner class WebAppInterface(private val context: Context, val web: AdWebView) {

        var webviewHeight = 0

        /**
         * Page scripts call this as Android.setHeight on a WebView background thread, so the
         * layout change is posted to the UI thread. The context must be an Activity, or the cast
         * throws.
         */
        @JavascriptInterface
        fun setHeight(rawHeight: Int) {
            Log.d(TAG, "got raw height: $rawHeight")
            if (webviewHeight != rawHeight && autoHeight) {
                webviewHeight = getdpPixelsHeight(context, rawHeight)
                Log.d(TAG, "got height: $height")
                (context as Activity).runOnUiThread {
                    web.layoutParams.height = webviewHeight
                    web.requestLayout()
                }
            }
        }

        private fun getdpPixelsHeight(context: Context, value: Int): Int {
            val r = context.resources
            // COMPLEX_UNIT_PX returns the value unchanged, so the result is rawHeight truncated to
            // an Int.
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                value.toFloat(),
                r.displayMetrics
            )
            return px.toInt()
        }

    }

    inner class AdViewClient(private val context: Context) : WebViewClient() {

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Links starting with http, https included, go to an ACTION_VIEW intent, and returning
            // true keeps the WebView from loading them. Anything else, such as file URLs, loads in
            // place.
            if (request?.url?.toString()?.startsWith("http") == true) {
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                context.startActivity(intent)
                return true
            }
            return false
        }

        /**
         * The same rule for older platforms, which call the String overload.
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
                return true
            }
            return false
        }

    }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AdWebView,
            0,
            0
        )

        try {
            ad = typedArray.getString(
                R.styleable.AdWebView_ad
            )
            autoHeight = typedArray.getBoolean(
                R.styleable.AdWebView_autoHeight,
                true
            )
            autoLoad = typedArray.getBoolean(
                R.styleable.AdWebView_autoLoad,
                true
            )
        } finally {
            typedArray.recycle()
        }

        webViewClient = AdViewClient(context)
        webChromeClient = WebChromeClient()

        settings.allowFileAccess = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowFileAccessFromFileURLs = true
        }

        settings.javaScriptEnabled = true

        // With no cache and a cleared cache, each load reads the asset afresh.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        clearCache(true)

        addJavascriptInterface(WebAppInterface(this.context, this), "Android")

        // This is assigned before the autoLoad check because load reads wm.
        wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (autoLoad) {
            Log.d(TAG, "autoload")
            load()
        }

    }

    // Picks the asset variant matching the screen width and scales it to fit
    fun load() {
        val deviceWidth: Double
        val size = Point()
        wm.defaultDisplay.getSize(size)
        deviceWidth = size.x.toDouble()
        Log.d(TAG, "with: $deviceWidth")

        val zoomLevel: Double
        val asset: String

        // Example: a width of 1200 falls in the 1080 band, so the zoom is 1200/1080 ≈ 1.111, the
        // initial scale is 111 percent and the asset suffix is _1080. Widths under 1080 use the
        // 720 variant even below 720, so 480 gives a scale of 66.
        if (deviceWidth >= 1440) {
            zoomLevel = deviceWidth / 1440.0
            asset = "_1440"
        } else if (deviceWidth >= 1080) {
            zoomLevel = deviceWidth / 1080.0
            asset = "_1080"
        } else {
            zoomLevel = deviceWidth / 720.0
            asset = "_720"
        }

        val finalZoomLevel = zoomLevel * 100
        setPadding(0, 0, 0, 0)
        setInitialScale(finalZoomLevel.toInt())

        // ad must be set, from the attribute or from setAdvertisement, before load runs, else the
        // !! throws. So autoLoad without an ad attribute fails in init.
        Log.d(TAG,"${ad!!}$asset")
        loadUrl("file:///android_asset/ad/" + ad + asset + ".html")
    }

    /**
     * Only stores the name; call load afterwards to show it.
     */
    fun setAdvertisement(advertisement: String) {
        this.ad = advertisement
    }

}
