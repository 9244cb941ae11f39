package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import poolable.PoolableObject;

/**
 * One free list per class. obtain hands out a pooled instance or a new one made with the class's
 * no-argument constructor, never null; recycle clears an object and keeps it for reuse.
 */
public final class ObjectPool {
    private static final int MAX_PER_CLASS = 64;
    private static final Map<Class<?>, ArrayDeque<PoolableObject>> pools = new HashMap<>();

    private ObjectPool() {
    }

    public static synchronized <T extends PoolableObject> T obtain(Class<T> type) {
        ArrayDeque<PoolableObject> free = pools.get(type);
        PoolableObject obj = free == null ? null : free.pollFirst();
        if (obj != null) {
            return type.cast(obj);
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    public static synchronized void recycle(PoolableObject obj) {
        if (obj == null) {
            return;
        }
        obj.clear();
        ArrayDeque<PoolableObject> free = pools.get(obj.getClass());
        if (free == null) {
            free = new ArrayDeque<>();
            pools.put(obj.getClass(), free);
        }
        // An object handed back twice is kept once, so two callers never share it.
        for (PoolableObject o : free) {
            if (o == obj) {
                return;
            }
        }
        if (free.size() < MAX_PER_CLASS) {
            free.addFirst(obj);
        }
    }
}
