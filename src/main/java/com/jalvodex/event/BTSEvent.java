/*
 * Pooled event carrying a name or an AdapterId track, an action string and a positional parameter
 * list. Constructors and resetData fill these fields, and resetData clears the list first so a
 * reused instance holds only the new values. Typed getters read a position back, with defaults for
 * an out-of-range index. The four-parameter resetData overloads skip null arguments, so later ones
 * shift left: resetData(n, a, null, 5, null, 7) stores [5, 7], and getInt(0) returns 5.
 */
package com.jalvodex.event;

import com.jalvodex.util.BTSBundle;

import eventbus.AdapterId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import poolable.PoolableObject;

import org.json.JSONObject;

/**
 * 有一定限制的消息，主要是4个参数而已。
 * 为了处理常用的情况。
 */
public class BTSEvent extends PoolableObject {

    public String mEventName;
    public AdapterId mEventTrack;

    public String mEventAction;
    /**
     * Never null itself, but it can hold null entries from the varargs constructor or the one- and
     * two-value resetData overloads.
     */
    private final List<Object> mList = new ArrayList<>();

    public BTSEvent() {
    }

    /**
     * Index-0 shortcuts: on an empty list getInt gives 0, getObject null and getString "".
     */
    public int getInt() {
        return getInt(0);
    }

    public Object getObject() {
        return getObject(0);
    }

    public String getString() {
        return getString(0);
    }

    /**
     * 注意所有的传递进来的必须都在列表里。
     * 值不能为空======不为空才行。
     */
    public BTSEvent(String eventName, String eventAction,
                    Object... params) {
        mEventName = eventName;
        mEventAction = eventAction;
        // A null array leaves the list empty. Null elements inside the array are kept.
        if (params != null) {
            mList.addAll(Arrays.asList(params));
        }
    }

    public BTSEvent(String eventName, String eventAction) {
        mEventName = eventName;
        mEventAction = eventAction;
    }

    public BTSEvent(AdapterId eventTrack, String eventAction) {
        mEventTrack = eventTrack;
        mEventAction = eventAction;
    }

    /**
     * Always stores exactly two entries, name at 0 and param at 1, even when either is null.
     * mEventTrack is left unchanged.
     */
    public void resetData(String eventName, String eventAction, String name, BTSBundle param) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(name);
        mList.add(param);
    }

    public void resetData(String eventName, String eventAction, String name, JSONObject param) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(name);
        mList.add(param);
    }

    public void resetData(String eventName, String eventAction, Object param1, Object param2, Object param3, Object param4) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        if (param1 != null) {
            mList.add(param1);
        }
        if (param2 != null) {
            mList.add(param2);
        }
        if (param3 != null) {
            mList.add(param3);
        }
        if (param4 != null) {
            mList.add(param4);
        }
    }

    public void resetData(String eventName, String eventAction, Object param) {
        mEventName = eventName;
        mEventAction = eventAction;
        mList.clear();
        mList.add(param);
    }

    /**
     * Packs parameters like the string overload, but sets mEventTrack and leaves mEventName
     * unchanged.
     */
    public void resetData(AdapterId eventTrack, String eventAction, Object param1, Object param2, Object param3, Object param4) {
        mEventTrack = eventTrack;
        mEventAction = eventAction;
        mList.clear();
        if (param1 != null) {
            mList.add(param1);
        }
        if (param2 != null) {
            mList.add(param2);
        }
        if (param3 != null) {
            mList.add(param3);
        }
        if (param4 != null) {
            mList.add(param4);
        }
    }

    /**
     * Clears every field so a reused pooled instance carries nothing from its previous use. The
     * pool calls it when the event is handed back.
     */
    @Override
    public void clear() {
        mEventName = null;
        mEventTrack = null;
        mEventAction = null;
        mList.clear();
    }

    /**
     * Unboxes by cast, so a null entry throws NullPointerException and a non-Boolean entry throws
     * ClassCastException. A negative index passes the size check and throws from get. Only an
     * index at or past the end gives false.
     */
    public boolean getBool(int index) {
        if (mList.size() > index) {
            return (boolean) mList.get(index);
        }
        return false;
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * The entry must be a boxed Double; a stored Integer throws ClassCastException rather than
     * widening. A null entry or an index past the end gives 0.
     */
    public double getDouble(int index) {
        if (mList.size() > index) {
            if (mList.get(index) != null) {
                return (double) mList.get(index);
            } else {
                return 0;
            }
        } else
            return 0;
    }

    /**
     * Same rules as getDouble, but the entry must be a boxed Integer.
     */
    public int getInt(int index) {
        if (mList.size() > index) {
            if (mList.get(index) != null) {
                return (int) mList.get(index);
            } else {
                return 0;
            }
        } else
            return 0;
    }

    public long getLong(int index) {
        if (mList.size() > index) {
            if (mList.get(index) != null) {
                return (long) mList.get(index);
            } else {
                return 0;
            }
        } else
            return 0;
    }

    public Object getObject(int index) {
        if (mList.size() > index) {
            return mList.get(index);
        } else
            return null;
    }

    /**
     * Calls toString on the entry, so a null at an in-range index throws NullPointerException.
     */
    public String getString(int index) {
        if (mList.size() > index) {
            return mList.get(index).toString();
        } else
            return "";
    }
}
