/*
 * Turns a bitmap into a hex string that is equal for bitmaps with the same size and pixels.
 */
package com.privonor.android.payments.ui.utils

import android.graphics.Bitmap
import android.util.Log
import java.nio.ByteBuffer
import java.security.MessageDigest

internal object TrustedWebActivityUtils {
    private const val TAG = "TrustedWebActivityUtils"

    /** SHA-256 over the bitmap's size and ARGB pixels, as lowercase hex; null when it cannot be read. */
    fun hashBitmap(bitmap: Bitmap): String? {
        return try {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // Eight bytes for width and height, then four per ARGB pixel; a 2x3 bitmap needs 8 +
            // 24 = 32 bytes.
            val buffer = ByteBuffer.allocate(8 + pixels.size * 4)
            // asIntBuffer starts at the current position, byte 8, so the pixels follow the two
            // ints in the same big-endian array.
            buffer.putInt(bitmap.width).putInt(bitmap.height).asIntBuffer().put(pixels)
            // SHA-256 gives 32 bytes, and %02x keeps leading zeros, so the string is always 64
            // characters.
            MessageDigest.getInstance("SHA-256").digest(buffer.array()).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to hash bitmap", e)
            null
        }
    }
}
