/*
 * Reports a cutout when the package manager says the device has the system feature named by the
 * decrypted string.
 */
package app.display.insets

import android.content.Context

import com.android.lib.string.decrypt.HexDecryptUtils

class FeatureCutoutProvider : BaseInsetProvider() {
    override fun hasCutout(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(
            HexDecryptUtils.decrypt(byteArrayOf(), 242)
        )
    }
}
