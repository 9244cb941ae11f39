/*
 * Reuses cleared Bundle objects, keeping at most five idle ones on a stack guarded by its own
 * lock; beyond that, recycled bundles are dropped.
 */
package app.util;

import android.os.Bundle;

import java.util.Stack;

public abstract class BundlePool {

    private static Stack pool = new Stack();

    public static Bundle obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return (Bundle) pool.pop();
            }
            return new Bundle();
        }
    }

    public static void recycle(Bundle bundle) {
        bundle.clear();
        synchronized (pool) {
            if (pool.size() < 5) {
                pool.push(bundle);
            }
        }
    }
}
