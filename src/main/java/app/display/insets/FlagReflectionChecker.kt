/*
 * Decides cutout support by calling, through reflection, a method that takes an int flag on a
 * class loaded by name. hasCutout checks two flag values and reports true if either check is true,
 * while insets come unchanged from BaseInsetProvider.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

class FlagReflectionChecker : BaseInsetProvider() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        // The infix or does not short-circuit, so checkFlag runs for both 0x20 and 0x08 even when
        // the first call returns true.
        return checkFlag(
            0x00000020
        ) or checkFlag(
            0x00000008
        )
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkFlag(flag: Int): Boolean {
        val c: Class<*>
        try {
            // If the class cannot be found, the check returns false instead of throwing.
            c = Class.forName(
                HexDecryptUtils.decrypt(byteArrayOf(), 96)
            )
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            val get = c.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 221), Integer.TYPE)
            // The Class object is passed as the receiver, which Method.invoke ignores only when
            // the method is static; the result is cast to Boolean.
            return get.invoke(c, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
