package app.io;

public abstract class BufferPools {
    /**
     * One shared pool per process; it is final, so every getPool call returns it.
     */
    private static final BufferPool pool = new DefaultBufferPool();

    public static final BufferPool getPool() {
        return pool;
    }

    /**
     * Default buffer pool size of 128, with a buffer size of 4096 bytes.
     */
    private static class DefaultBufferPool extends BufferPoolBase {
        public DefaultBufferPool() {
            super(128);
        }

        @Override
        protected byte[] createBuffer() {
            return new byte[4096];
        }
    }
}
