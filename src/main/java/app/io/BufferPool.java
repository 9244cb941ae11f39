package app.io;

import java.io.Closeable;

/**
 * Extends Closeable, so a pool can sit in try-with-resources.
 */
public interface BufferPool extends Closeable {

    /**
     * Acquire a buffer.
     *
     * @return the buffer
     */
    Object acquire();

    /**
     * Release a buffer back into the pool. The buffer should not be used after this call.
     */
    void release(Object buffer);

    /**
     * Clear all buffers from the pool
     */
    void clear();

    abstract class ClearHelper {

        /**
         * Given a pool, clear all of its buffers
         */
        public static void clearPool(BufferPool pool) {
            // Delegates straight to the pool's own clear.
            pool.clear();
        }
    }
}
