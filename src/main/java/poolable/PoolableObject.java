package poolable;

/**
 * Base of every object kept in ObjectPool. The pool calls clear when an object is handed back;
 * subclasses reset their fields there.
 */
public class PoolableObject {
    public void clear() {
    }
}
