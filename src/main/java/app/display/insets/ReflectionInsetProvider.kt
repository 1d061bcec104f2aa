/*
 * Gets cutout support and size from no-argument static methods of classes loaded by name through
 * the context's class loader. getInsets reads a Boolean and an IntArray from one class and uses
 * the array's second element as the inset size only when the Boolean is true. hasCutout delegates
 * to isReflectivelyEnabled, which invokes a Boolean method on a second class. When these lookups
 * fail, the size stays at 0 or the result is false.
 */
package app.display.insets

import android.content.Context
import android.graphics.Rect

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

class ReflectionInsetProvider : BaseInsetProvider() {
    override fun getInsets(context: Context): Rect {
        var insetSize = 0
        try {
            val clz = context.classLoader.loadClass(
                HexDecryptUtils.decrypt(byteArrayOf(), 15)
            )
            val supported = clz.getMethod(Base64DecryptUtils.decrypt(byteArrayOf(), 204)).invoke(clz) as Boolean
            // Both reflective methods are invoked; the second value is only used when the first is true
            val values = clz.getMethod(Base64DecryptUtils.decrypt(byteArrayOf(), 103)).invoke(clz) as IntArray
            if (supported) {
                // Index 1 holds the size, so values [0, 90] give 90. An array shorter than two
                // elements throws, the catch below handles it, and insetSize stays 0.
                insetSize = Integer.parseInt(values[1].toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line runs after both success and failure, so a failed lookup still returns a Rect
        // built from 0, which is all zeros for every rotation.
        return rectForRotation(context, insetSize)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        return isReflectivelyEnabled(context)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isReflectivelyEnabled(context: Context): Boolean {
        val clz: Class<*>
        try {
            clz = context.classLoader.loadClass(
                HexDecryptUtils.decrypt(byteArrayOf(), 198)
            )
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            // A missing class is reported as no cutout rather than thrown to the caller.
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            val method = clz.getMethod(Base64DecryptUtils.decrypt(byteArrayOf(), 174))
            // The Class object is passed as the receiver, which works only for a static method,
            // and the Boolean result is returned directly.
            return method.invoke(clz) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
