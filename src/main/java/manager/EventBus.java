package manager;

import com.jalvodex.event.BTSEvent;
import com.jalvodex.util.BTSBundle;

import eventbus.AdapterId;
import events.EventListener;
import pool.ObjectPool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the subscribers registered under an AdapterId. Every call form fills one pooled BTSEvent
 * (the AdapterId, an action key and up to three arguments; null arguments are left out, see
 * BTSEvent.resetData) and hands it to each subscriber synchronously, so callers may recycle what
 * they passed as soon as the call returns. The event goes back to the pool afterwards.
 */
public class EventBus {
    /** The action under which the analytics subscriber logs [event name, bundle]. */
    static final String LOG_EVENT = "5d6c532235f41d1bff2dc1ea1aea57a4";

    private final Map<AdapterId, CopyOnWriteArrayList<EventListener>> subscribers = new ConcurrentHashMap<>();

    /** A listener subscribed twice under one id is called once. */
    public void subscribe(AdapterId id, EventListener listener) {
        subscribers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).addIfAbsent(listener);
    }

    private Object deliver(AdapterId id, String action, boolean wantResult, Object a, Object b, Object c) {
        List<EventListener> list = subscribers.get(id);
        if (list == null || list.isEmpty()) {
            return null;
        }
        BTSEvent event = ObjectPool.obtain(BTSEvent.class);
        try {
            event.resetData(id, action, a, b, c, null);
            return deliver(list, event, wantResult);
        } finally {
            ObjectPool.recycle(event);
        }
    }

    private static Object deliver(List<EventListener> list, BTSEvent event, boolean wantResult) {
        Object result = null;
        for (EventListener listener : list) {
            if (wantResult) {
                Object r = listener.onEventResult(event);
                if (r != null) {
                    result = r;
                }
            } else {
                listener.onEvent(event);
            }
        }
        return result;
    }

    public void callMethod(AdapterId id, String action, Object arg) {
        deliver(id, action, false, arg, null, null);
    }

    public void callMethodWithTwoArgs(AdapterId id, String action, Object arg1, Object arg2) {
        deliver(id, action, false, arg1, arg2, null);
    }

    public void callMethodWithThreeArgs(AdapterId id, String action, Object arg1, Object arg2, Object arg3) {
        deliver(id, action, false, arg1, arg2, arg3);
    }

    public Object getResult(AdapterId id, String action) {
        return deliver(id, action, true, null, null, null);
    }

    public Object getResultWithArg(AdapterId id, String action, Object arg) {
        return deliver(id, action, true, arg, null, null);
    }

    public void post(AdapterId id, String action) {
        deliver(id, action, false, null, null, null);
    }

    /**
     * Logs an analytics event: [name, bundle] at indexes 0 and 1 even when the bundle is null.
     */
    public void dispatchBundle(AdapterId id, String name, BTSBundle bundle) {
        List<EventListener> list = subscribers.get(id);
        if (list == null || list.isEmpty()) {
            return;
        }
        BTSEvent event = ObjectPool.obtain(BTSEvent.class);
        try {
            event.resetData(id.name(), LOG_EVENT, name, bundle);
            event.mEventTrack = id;
            deliver(list, event, false);
        } finally {
            ObjectPool.recycle(event);
        }
    }

    public void track(String eventName, BTSBundle bundle) {
        dispatchBundle(AdapterId.FirebaseEvent, eventName, bundle);
    }
}
