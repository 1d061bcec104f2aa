/*
 * Builds an inset rectangle whose one non-zero side depends on the display's rotation, and offers
 * a cutout check for subclasses to override. getInsets looks up a dimension resource by name and
 * passes its pixel offset to rectForRotation, which places that size on one edge of a new Rect.
 * The base hasCutout returns false; subclasses replace either method and reuse rectForRotation.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

open class BaseInsetProvider {

    @SuppressLint(
        "DiscouragedApi",
        "InternalInsetResource"
    )
    open fun getInsets(context: Context): Rect {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            Base64DecryptUtils.decrypt(byteArrayOf(), 27),
            HexDecryptUtils.decrypt(byteArrayOf(), 68),
            HexDecryptUtils.decrypt(byteArrayOf(), 187)
        )
        // A resource id of 0 means the named resource was not found, so the inset size falls back
        // to 0.
        val cutout = if (resourceId > 0) resources.getDimensionPixelOffset(resourceId) else 0
        return rectForRotation(context, cutout)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean {
        return false
    }

    fun rectForRotation(context: Context, top: Int): Rect {
        val windowManager = context.getSystemService(
            Base64DecryptUtils.decrypt(byteArrayOf(), 145)
        ) as WindowManager
        val rotation = windowManager.getDefaultDisplay().getRotation()
        var cutout:Rect
        // For top = 80: rotation 0 gives Rect(0, 80, 0, 0), 90 puts 80 on the left, 270 puts it on
        // the right, and 180 or any other value yields an all-zero Rect.
        when(rotation) {
            Surface.ROTATION_0 -> cutout = android.graphics.Rect(0, top, 0, 0)
            Surface.ROTATION_90 -> cutout = android.graphics.Rect(top, 0, 0, 0)
            Surface.ROTATION_180 -> cutout = android.graphics.Rect()
            Surface.ROTATION_270 -> cutout = android.graphics.Rect(0, 0, top, 0)
            else -> cutout = android.graphics.Rect()
        }
        return cutout
    }
}
