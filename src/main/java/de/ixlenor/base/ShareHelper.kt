/*
 * Builds a plain-text share message from a per-ShareType string resource and a percentage, then
 * starts an ACTION_SEND activity with it.
 */
package de.ixlenor.base

import android.content.Context
import android.content.Intent

class ShareHelper(private val msgs: Map<ShareType, Int>) {

    enum class ShareType { LAST, OVERALL, EXAM_SUCCESS, EXAM_FAIL }

    fun send(context: Context, type: ShareType, percent: Int) {
        // Types without a resource in msgs send nothing.
        msgs[type]?.let { resId ->
            val msg = String.format(context.resources.getString(resId), "$percent%")

            var shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
            shareIntent.type = "text/plain"
            context.startActivity(shareIntent)
        }
    }

}
