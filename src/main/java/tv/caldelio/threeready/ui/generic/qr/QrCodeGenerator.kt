package tv.caldelio.threeready.ui.generic.qr

import android.graphics.Bitmap
import android.graphics.Color
import androidmads.library.qrgenearator.QRGEncoder
import tv.caldelio.threeready.api.log.Log

/**
 * Helper for the qr code generation.
 */
class QrCodeGenerator {
    companion object {

        private val TAG = "tv.caldelio.threeready.ui.generic.qr.QrCodeGenerator"

        /**
         * Generate the qr code image for the given url.
         * @param url The url to generate the qr code for.
         * @param size The size of the qr code image.
         * @return The qr code image bitmap if generation was successful, null otherwise.
         */
        fun getQrCodeImage(url: String, size: Int): Bitmap? {
            // The url is encoded as plain text; size is used for the bitmap's dimensions.
            val qrgEncoder = QRGEncoder(url, null, "TEXT_TYPE", size)
            var visual: Bitmap? = null

            qrgEncoder.colorBlack = Color.BLACK
            qrgEncoder.colorWhite = Color.WHITE

            // An encoding failure is logged at verbose level and the method returns null instead
            // of throwing.
            try {
                visual = qrgEncoder.bitmap
            } catch (e: Exception) {
                Log.v(TAG, e.toString())
            }
            return visual
        }
    }
}
