/*
 * Context and ViewGroup helpers for a connectivity check and for inflating a layout.
 */
package de.ixlenor.base

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.hasInternet(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = cm.activeNetworkInfo
    // False when there is no active network; a network that is still connecting counts as online.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
}

fun ViewGroup.inflate(layoutRes: Int): View {
    // With attachToRoot false, the parent only supplies layout params; the caller adds the view.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
