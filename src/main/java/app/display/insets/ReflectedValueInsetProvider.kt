/*
 * Reads cutout data from a dimension resource and from a string-returning method reached by
 * reflection. getInsets prefers its own named dimension and falls back to
 * BaseInsetProvider.getInsets when that size is 0. hasCutout compares the string from readValue
 * with a fixed decrypted value, and readValue loads the class named in className.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

class ReflectedValueInsetProvider : BaseInsetProvider() {
    /**
     * Decrypted once per instance and reused by every readValue call.
     */
    val className: String = Base64DecryptUtils.decrypt(byteArrayOf(), 227)

    override fun getInsets(context: Context): Rect {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            Base64DecryptUtils.decrypt(byteArrayOf(), 159),
            Base64DecryptUtils.decrypt(byteArrayOf(), 173),
            HexDecryptUtils.decrypt(byteArrayOf(), 66)
        )
        val res =
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0

        // A size of 0, whether the resource is missing or defined as 0, defers to the base lookup;
        // a size of, say, 96 goes straight to rectForRotation.
        return if (res == 0) super.getInsets(context) else rectForRotation(context, res)
    }

    override fun hasCutout(context: Context): Boolean {
        return readValue(
            Base64DecryptUtils.decrypt(byteArrayOf(), 65),
            HexDecryptUtils.decrypt(byteArrayOf(), 106)
        ) == HexDecryptUtils.decrypt(byteArrayOf(), 149)
    }

    @SuppressLint("PrivateApi")
    fun readValue(str: String, str2: String): String {
        try {
            try {
                val cls = Class.forName(className)
                val declaredMethod = cls.getMethod(
                    HexDecryptUtils.decrypt(byteArrayOf(), 206),
                    String::class.java,
                    String::class.java
                )
                // Both String arguments are passed in order to the static method, and its result
                // is cast to String.
                return declaredMethod.invoke(cls, str, str2) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // Any other failure also falls back to the default value
        }
        // str2 also serves as the default: if loading, finding or invoking the method fails, str2
        // is returned unchanged.
        return str2
    }
}
