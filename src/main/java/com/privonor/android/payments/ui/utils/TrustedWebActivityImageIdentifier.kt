/*
 * Turns a splash-image source into a pipe-delimited string such as
 * "mode:drawable|id:7|content_hash:ab", and parses that string back. Drawable and File build their
 * Pipe in one of two ways: from fields computed by the context-based create methods, which render
 * or decode the image and hash it with TrustedWebActivityUtils.hashBitmap, or from an already
 * parsed Pipe. fromString is the entry point for stored text: it parses a Pipe, picks the
 * create(pipe) that matches the mode, and returns Empty for blank, malformed, unknown or
 * incomplete input. Equality and hashing both compare the Pipe's string form, so the order of keys
 * in a Pipe changes the result.
 */
package com.privonor.android.payments.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import java.io.IOException

/**
 * Identifies an image used for the splash/start screen in the Trusted Web Activity
 *
 * The Image identifier is a discriminated union of different image sources ([Drawable], [File], etc.)
 *
 * There are two key features:
 *    1. This can serialize and deserialize identifier from/into a string
 *    2. This should include the content hash of the image
 */
sealed class TrustedWebActivityImageIdentifier(private val pipe: Pipe) {

    companion object {
        private const val TAG = "ImageIdentifier"

        /**
         * Returns Empty, not null, for any text that cannot become a complete identifier. Callers
         * therefore get a usable value even when the stored text is damaged.
         */
        fun fromString(identifierString: String?): TrustedWebActivityImageIdentifier {
            if (identifierString.isNullOrEmpty()) {
                return Empty
            }
            // parse returns null only when every '|'-separated token is blank, for example for
            // "||".
            val pipe = Pipe.parse(identifierString) ?: run {
                Log.w(TAG, "Failed to parse image identifier")
                return Empty
            }
            return when (pipe.mode) {
                // "mode:empty" maps back to the Empty singleton, so an Empty round-trips through
                // toString and fromString.
                Empty.Mode -> Empty
                // create(pipe) returns null when a key is missing or a number does not parse. For
                // example, "mode:file|path_hash:x" becomes Empty.
                File.Mode -> File.create(pipe) ?: Empty
                Drawable.Mode -> Drawable.create(pipe) ?: Empty
                else -> {
                    Log.e(TAG, "Unknown image identifier mode: ${pipe.mode}")
                    Empty
                }
            }
        }
    }

    /**
     * Empty is matched by type first. Every other identifier compares its pipe text, so a File
     * never equals a Drawable because the mode text differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is TrustedWebActivityImageIdentifier) return false
        if (other is Empty) return this is Empty
        return this.pipe.toString().compareTo(other.pipe.toString()) == 0
    }

    /**
     * Hashes the same string that equals compares, so equal identifiers always hash alike.
     */
    override fun hashCode(): Int {
        return pipe.toString().hashCode()
    }

    override fun toString(): String {
        return pipe.toString()
    }

    /**
     * Holds a mode plus an insertion-ordered key/value map, where a null value means the key is
     * present without a value. cachedString keeps the first toString result.
     */
    data class Pipe(
        val mode: String,
        private val values: Map<String, String?> = linkedMapOf(),
        private var cachedString: String? = null
    ) {
        companion object {
            private const val TAG = "Pipe"

            /**
             * Trace of "mode:file|size:10|:x|flag:": the mode is "file" and size maps to "10".
             * ":x" is dropped because its key is empty, and flag maps to null. Tokens split at
             * their first colon, so "k:a:b" keeps the value "a:b". A token with no colon gets an
             * empty key and is dropped. For duplicate keys, toMap keeps the last value.
             */
            fun parse(str: String): Pipe? {
                val kvPairs = str.split('|')
                    .filter { !it.isBlank() }
                // With no colon, substringAfter returns the whole token, so a first token of
                // "drawable" also yields the mode "drawable".
                val mode = kvPairs.firstOrNull()?.takeIf { !it.isNullOrEmpty() }?.substringAfter(':') ?: run {
                    Log.e(TAG, "Mode is missing")
                    return null
                }
                return Pipe(
                    mode,
                    kvPairs.drop(1)
                        .mapNotNull { token ->
                            val k = token.substringBefore(':', "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                            val v = token.substringAfter(':', "").takeIf { it.isNotEmpty() }
                            k to v
                        }.toMap(LinkedHashMap())
                )
            }
        }

        /**
         * Get a value associated with given key
         * Returns empty string if value is not associated or null if the key is not part of the pipe
         */
        fun get(key: String): String? {
            // A missing key gives null, which lets the create(pipe) methods reject the input.
            if (!values.containsKey(key)) {
                return null
            }
            // A key stored with a null value reads as "". For example, "content_hash:" still
            // passes the null checks in create(pipe).
            return values[key] ?: ""
        }

        /**
         * Append a key-value tuple to the pipe. No effect if the key already exists.
         */
        fun append(key: String, value: String? = null): Pipe {
            // The first value for a key wins. The receiver is never changed; a new Pipe is
            // returned, and that Pipe starts with no cached string.
            if (values.containsKey(key)) {
                return this
            }
            // Map.plus keeps insertion order, so keys serialize in the order they were appended.
            return Pipe(mode, values + linkedMapOf(key to value))
        }

        /**
         * Pipe("file").append("size", "10").append("flag") renders as "mode:file|size:10|flag:". A
         * null value writes a trailing colon, which parse reads back as null.
         */
        override fun toString(): String {
            cachedString?.let {
                return it
            }
            val str = StringBuilder().let {
                it.append("mode:$mode")
                if (values.isNotEmpty()) {
                    it.append('|')
                    it.append(values.entries.joinToString("|") { (k, v) ->
                        when (v) {
                            null -> "$k:"
                            else -> "$k:$v"
                        }
                    })
                }
                it.toString()
            }
            cachedString = str
            return str
        }
    }

    /**
     * No image is supplied
     */
    object Empty : TrustedWebActivityImageIdentifier(Pipe("empty")) {
        /**
         * Matches the mode passed to the Pipe, so fromString can dispatch on it.
         */
        const val Mode = "empty"
    }

    /**
     * Drawable resource ID within the Android application resource storage
     */
    class Drawable @JvmOverloads constructor(
        val drawableId: Int,
        val contentHash: String,
        pipe: Pipe? = null
    ) : TrustedWebActivityImageIdentifier(pipe = pipe ?: run {
        /**
         * Runs only when no pipe is supplied, appending id before content_hash. A supplied pipe is
         * used as-is, without checking it against drawableId or contentHash.
         */
        Pipe(Mode)
            .append(DrawableIdKey, drawableId.toString())
            .append(ContentHashKey, contentHash)
    }) {
        companion object {
            const val Mode = "drawable"
            private const val DrawableIdKey = "id"
            private const val ContentHashKey = "content_hash"
            
            private const val MAX_SIZE = 512 // Maximum dimension (256 * 2)
            private const val DEFAULT_SIZE = 256
            
            /**
             * Renders the resource to a bitmap and hashes its pixels. If loading returns null, it
             * returns null. If hashing throws, it still returns an identifier, using a time-based
             * hash.
             */
            @JvmStatic
            fun create(context: Context, drawableId: Int): Drawable? {
                var hash: String? = null
                // Set only for a bitmap created here, so the finally block never recycles a
                // BitmapDrawable's own bitmap.
                var bitmapToRecycle: android.graphics.Bitmap? = null
                try {
                    val drawable = ContextCompat.getDrawable(context, drawableId) ?: run {
                        Log.w(TAG, "Cannot load drawable: $drawableId")
                        return null
                    }

                    // Get or create bitmap from drawable, preserving original dimensions
                    val bitmap: Bitmap = when (drawable) {
                        is BitmapDrawable -> {
                            // BitmapDrawable already has a bitmap - use it directly
                            // No need to recycle it as it may still be in use
                            drawable.bitmap ?: run {
                                Log.w(TAG, "BitmapDrawable has null bitmap: $drawableId")
                                return null
                            }
                        }
                        else -> {
                            // For other drawable types, create bitmap with original size
                            // Or limit size to avoid memory issues with very large drawables
                            val mutableDrawable = DrawableCompat.wrap(drawable).mutate()
                            val intrinsicWidth = mutableDrawable.intrinsicWidth
                            val intrinsicHeight = mutableDrawable.intrinsicHeight
                            
                            // Use original size, but limit to avoid memory issues (max 512x512)
                            val (width, height) = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                // Example: an intrinsic size of 1024x768 gives scale = min(0.5,
                                // 0.667) = 0.5, which yields 512x384. The aspect ratio is kept and
                                // neither side exceeds 512.
                                if (intrinsicWidth <= MAX_SIZE && intrinsicHeight <= MAX_SIZE) {
                                    // Preserve original size
                                    intrinsicWidth to intrinsicHeight
                                } else {
                                    // Scale down to max size while preserving aspect ratio
                                    val scale = minOf(MAX_SIZE.toFloat() / intrinsicWidth, MAX_SIZE.toFloat() / intrinsicHeight)
                                    val scaledWidth = (intrinsicWidth * scale).toInt()
                                    val scaledHeight = (intrinsicHeight * scale).toInt()
                                    Log.d(TAG, "Scaled drawable for hashing to ${scaledWidth}x${scaledHeight}")
                                    scaledWidth to scaledHeight
                                }
                            } else {
                                // Fallback to default size if intrinsic size is invalid
                                Log.d(TAG, "Drawable has no intrinsic size, using default ${DEFAULT_SIZE}x${DEFAULT_SIZE}")
                                // Drawables whose intrinsic width or height is not positive are
                                // drawn at 256x256.
                                DEFAULT_SIZE to DEFAULT_SIZE
                            }
                            
                            val config = android.graphics.Bitmap.Config.ARGB_8888
                            val newBitmap = Bitmap.createBitmap(width, height, config).also {
                                // Recorded before drawing, so the bitmap is recycled even if
                                // drawing or hashing throws.
                                bitmapToRecycle = it
                            }
                            val canvas = Canvas(newBitmap)
                            // Without bounds, draw would have no area to render into the bitmap.
                            mutableDrawable.setBounds(0, 0, width, height)
                            mutableDrawable.draw(canvas)
                            newBitmap
                        }
                    }
                    
                    // Hashing happens before the finally block recycles the bitmap it reads.
                    hash = TrustedWebActivityUtils.hashBitmap(bitmap)
                } catch (e: OutOfMemoryError) {
                    // Out of memory leaves hash null, so the time-based fallback below is used.
                    Log.w(TAG, "Out of memory while hashing drawable $drawableId, using fallback", e)
                    // Fall back to timestamp-based hash
                } catch (e: Exception) {
                    Log.w(TAG, "Error hashing drawable $drawableId", e)
                    // Fall back to timestamp-based hash
                } finally {
                    // Recycle temporary bitmap if we created one
                    if (bitmapToRecycle != null) {
                        try {
                            bitmapToRecycle!!.recycle()
                        } catch (e: Exception) {
                            // Ignore recycling errors
                        }
                    }
                }

                // Example: a time of 4096 ms becomes "1000". Two failed calls give different
                // content hashes unless they fall in the same millisecond.
                return Drawable(drawableId, hash ?: kotlin.run {
                    // Use hex representation of timestamp as fallback
                    val timestamp = System.currentTimeMillis()
                    timestamp.toString(16)
                })
            }

            /**
             * require throws IllegalArgumentException on a mode mismatch. fromString only calls
             * this when the mode already matches. A non-numeric id or a missing key returns null.
             */
            internal fun create(pipe: Pipe): Drawable? {
                require(pipe.mode == Mode) { "Not drawable" }
                return Drawable(
                    drawableId = pipe.get(DrawableIdKey)?.toIntOrNull() ?: return null,
                    contentHash = pipe.get(ContentHashKey) ?: return null,
                    pipe = pipe
                )
            }
        }
    }

    /**
     * File system path to the image
     * Identified by path hash, last modified timestamp, file size and content hash
     */
    class File @JvmOverloads constructor(
        val pathHash: Int,
        val lastModified: Long,
        val size: Long,
        val contentHash: String,
        pipe: Pipe? = null
    ) : TrustedWebActivityImageIdentifier(pipe = pipe ?: run {
        /**
         * Keys are appended as path_hash, last_modified, size and content_hash. That order fixes
         * the string form used for equality.
         */
        Pipe(Mode)
            .append(PathHashKey, pathHash.toString())
            .append(LastModifiedKey, lastModified.toString())
            .append(SizeKey, size.toString())
            .append(ContentHashKey, contentHash)
    }){
        companion object {
            const val Mode = "file"
            private const val PathHashKey = "path_hash"
            private const val LastModifiedKey = "last_modified"
            private const val SizeKey = "size"
            private const val ContentHashKey = "content_hash"

            private const val TAG = "File"

            @JvmStatic
            fun create(context: Context, filepath: String): File? {
                try {
                    // Only String.hashCode of the path is stored, so two different paths can share
                    // a pathHash.
                    val pathHash = filepath.hashCode()
                    var lastModified: Long
                    var size: Long
                    // java.io.File reports a length and time of 0 for a missing file instead of
                    // throwing. FileInputStream throws FileNotFoundException, an IOException,
                    // which switches to the asset lookup with size and lastModified set to 0.
                    val fileStream = try {
                        val file = java.io.File(filepath)
                        size = file.length()
                        lastModified = file.lastModified()
                        java.io.FileInputStream(file)
                    } catch (e: IOException) {
                        size = 0
                        lastModified = 0
                        try {
                            context.assets.open(filepath)
                        } catch (e: IOException) {
                            Log.e(TAG, "Failed to locate splash screen image at: $filepath", e)
                            // A null here makes the enclosing expression return null from create.
                            null
                        }
                    } ?: return null

                    // Try to load bitmap from file path first
                    var bitmap: android.graphics.Bitmap? = null
                    try {
                        // decodeFile returns null when the path cannot be decoded, which triggers
                        // the asset attempt below.
                        bitmap = android.graphics.BitmapFactory.decodeFile(filepath)
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to load from file path using factory: $filepath", e)
                    }
                    
                    // If that fails, try assets
                    if (bitmap == null) {
                        try {
                            // Assets are looked up by the same filepath string, relative to the
                            // app's asset folder.
                            val assetStream = context.assets.open(filepath)
                            bitmap = android.graphics.BitmapFactory.decodeStream(assetStream)
                            assetStream.close()
                        } catch (e: Exception) {
                            Log.w(TAG, "Failed to load from assets: $filepath", e)
                        }
                    }
                    
                    // The hash is null only when neither the file nor the asset decoded to a
                    // bitmap.
                    val hash = bitmap?.let { TrustedWebActivityUtils.hashBitmap(it) }
                    fileStream.close()
                    
                    // Without a content hash there is nothing to compare, so no identifier is
                    // built.
                    if (hash == null) {
                        Log.e(TAG, "Failed to hash the contents: $filepath")
                        return null
                    }

                    return File(
                        pathHash = pathHash,
                        lastModified = lastModified,
                        size = size,
                        contentHash = hash
                    )
                } catch (e: Exception) {
                    // Any other exception while reading or hashing also gives null.
                    Log.w(TAG, "Failed to get file info: $filepath", e)
                    return null
                }
            }

            /**
             * Every field must be present and numeric where needed, otherwise the result is null.
             * The parsed pipe is kept, so the text form stays exactly as it was read.
             */
            internal fun create(pipe: Pipe): File? {
                require(pipe.mode == Mode) { "Not file" }
                return File(
                    pathHash = pipe.get(PathHashKey)?.toIntOrNull() ?: return null,
                    lastModified = pipe.get(LastModifiedKey)?.toLongOrNull() ?: return null,
                    size = pipe.get(SizeKey)?.toLongOrNull() ?: return null,
                    contentHash = pipe.get(ContentHashKey) ?: return null,
                    pipe = pipe
                )
            }
        }
    }
}
