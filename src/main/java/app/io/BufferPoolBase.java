package app.io;

import java.util.ArrayDeque;

/**
 * Keeps released buffers for reuse, up to maxSize of them; acquire makes a new one when none is
 * kept.
 */
public abstract class BufferPoolBase implements BufferPool {

    private final int maxSize;
    private final ArrayDeque<Object> buffers = new ArrayDeque<>();

    protected BufferPoolBase(int maxSize) {
        this.maxSize = maxSize;
    }

    protected abstract Object createBuffer();

    @Override
    public synchronized Object acquire() {
        Object buffer = buffers.poll();
        return buffer != null ? buffer : createBuffer();
    }

    @Override
    public synchronized void release(Object buffer) {
        if (buffer != null && buffers.size() < maxSize) {
            buffers.push(buffer);
        }
    }

    @Override
    public synchronized void clear() {
        buffers.clear();
    }

    @Override
    public void close() {
        clear();
    }
}
