/*
 * Computes the part of an activity's window that display cutouts leave usable. getSafeArea shrinks
 * the visible display frame by cutout insets: above API 28 these come from the platform
 * DisplayCutout, on API 26 to 28 from a brand-chosen strategy's hasCutout and getInsets, and below
 * 26 nothing is subtracted. hasDisplayCutout uses the same version split.
 */
package app.display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout

import androidx.annotation.RequiresApi

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException
import java.util.Locale

object SafeAreaUtils {

    /**
     * Each call fills a fresh Rect, so callers may change the result freely.
     */
    fun getVisibleDisplayFrame(activity: Activity): Rect = Rect().apply {
        activity.window.decorView.getWindowVisibleDisplayFrame(this)
    }

    // Fails when the decor view is not attached yet and has no root insets.
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? =
        (
            activity.window.decorView.rootWindowInsets
                ?: throw NullPointerException(
                    HexDecryptUtils.decrypt(byteArrayOf(), 127),
                )
            ).displayCutout

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity) =
        getDisplayCutout(activity)?.let {
            // Only the safe insets are copied; with no cutout this is an all-zero Rect, which
            // leaves the frame unchanged.
            Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        } ?: Rect()

    fun getBrand(): String {
        return Build.BRAND
    }

    // Picks the cutout strategy for the device brand; other brands get the default one.
    @RequiresApi(Build.VERSION_CODES.O)
    fun resolveStrategy(): EmptyHolder =
        when (getBrand().uppercase(Locale.ROOT)) {
            // The brand is uppercased with Locale.ROOT, so matching does not depend on the device
            // language; the first matching branch wins.
            Base64DecryptUtils.decrypt(byteArrayOf(), 194) -> {
                ActivityTracker()
            }

            HexDecryptUtils.decrypt(byteArrayOf(), 130) -> {
                AccountLevelListener()
            }

            HexDecryptUtils.decrypt(byteArrayOf(), 42) -> {
                CountdownCallback()
            }

            HexDecryptUtils.decrypt(byteArrayOf(), 194) -> {
                ActivityTracker2()
            }

            else -> {
                EmptyHolder()
            }
        }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getInsetsForApi26(activity: Activity): Rect {
        resolveStrategy().let {
            // A strategy reporting no cutout gives zero insets, so the visible frame is returned
            // as is.
            return if (it.hasCutout(activity)) it.getInsets(activity) else Rect()
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeArea(activity: Activity): Rect {
        return getVisibleDisplayFrame(activity).apply {
            val insets = when {
                // The check is strictly above P, so API 28 itself takes the strategy branch.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getCutoutInsets(activity)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    getInsetsForApi26(activity)
                }

                else -> Rect()
            }
            // Left and top move inward and right and bottom move back; a frame (0, 0, 1080, 2340)
            // with a top inset of 80 becomes (0, 80, 1080, 2340).
            left += insets.left
            top += insets.top
            right -= insets.right
            bottom -= insets.bottom
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                val displayCutout = getDisplayCutout(activity)
                // A null cutout falls through to the final return false.
                displayCutout?.let {
                    return true
                }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> return resolveStrategy().hasCutout(
                activity,
            )

            else -> {
                return false
            }
        }
        return false
    }
}
