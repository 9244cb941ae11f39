package model;

import poolable.PoolableObject;

/**
 * Pooled revenue record; eventType names the event the trackers report it under.
 */
public class BaseRevenueData extends PoolableObject {
    public String eventType;

    @Override
    public void clear() {
        eventType = null;
    }
}
