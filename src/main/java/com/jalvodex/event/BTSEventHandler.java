/*
 * Binds a target object to one of its methods and calls that method by reflection for each event.
 * Either constructor stores the pair, makes the method accessible and precomputes a hash. Any
 * failure is logged and leaves the handler invalid instead of throwing. Once invalid, through
 * failure or invalidate(), both dispatch methods throw IllegalStateException.
 */
package com.jalvodex.event;

import com.jalvodex.util.debug.BTSDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class BTSEventHandler {

    private int mHashCode;

    private boolean mValid;

    private Method mMethod;

    private Object mTarget;

    public BTSEventHandler(final Object target, final String methodName) {
        //通过method.invoke调用目标方法，与c++函数指针一样。
        this.mValid = true;
        try {
            Method method;
            if (target == null) {
                throw new NullPointerException("EventHandler target cannot be null.");
            } else if (methodName == null || methodName.isEmpty()) {
                throw new NullPointerException("EventHandler method cannot be null.");
            } else {
                // Finds only a method declared on the target's own class, with exactly one
                // BTSEvent parameter. An inherited or absent method throws NoSuchMethodException,
                // which the catch below turns into an invalid handler.
                method = target.getClass().getDeclaredMethod(methodName, BTSEvent.class);
            }

            this.mTarget = target;
            this.mMethod = method;
            this.mMethod.setAccessible(true);
            // Equals Objects.hash(method, target). Identical targets share a hash, which keeps it
            // consistent with equals.
            this.mHashCode = (31 + this.mMethod.hashCode()) * 31 + this.mTarget.hashCode();
        } catch (Exception e) {
            BTSDebug.LogE("BTSEventHandler=" + e.getMessage());
            this.mValid = false;
        }
    }

    public BTSEventHandler(final Object target, final Method method) {
        this.mValid = true;

        try {
            if (target == null) {
                throw new NullPointerException("EventHandler target cannot be null.");
            }

            if (method == null) {
                throw new NullPointerException("EventHandler method cannot be null.");
            }

            this.mTarget = target;
            this.mMethod = method;
            this.mMethod.setAccessible(true);
            this.mHashCode = (31 + this.mMethod.hashCode()) * 31 + this.mTarget.hashCode();
        } catch (Exception e) {
            BTSDebug.LogE("BTSEventHandler=" + e.getMessage());
            this.mValid = false;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            BTSEventHandler other = (BTSEventHandler) obj;
            // Targets compare by reference, so handlers on equal but distinct objects are
            // different.
            return Objects.equals(this.mMethod, other.mMethod) && this.mTarget == other.mTarget;
        }
    }

    /**
     * Returns what the method returns, or null for a void method. An Exception thrown by the
     * method is dropped and null is returned, while an Error is rethrown unwrapped.
     */
    public Object getHandleEvent(final Object event) {
        if (!this.mValid) {
            throw new IllegalStateException(this.toString() + " has been invalidated and can no longer handle events.");
        } else {
            try {
                return this.mMethod.invoke(this.mTarget, event);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                return null;
            }
        }
    }

    /**
     * Discards the result and logs any Exception the method throws. The IllegalStateException and
     * invoke's IllegalArgumentException are not caught and reach the caller.
     */
    public void handleEvent(final Object event) {
        try {
            if (!this.mValid) {
                throw new IllegalStateException(this.toString() + " has been invalidated and can no longer handle events.");
            } else {
                mMethod.invoke(this.mTarget, event);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            BTSDebug.LogE("bts_common", "handleEvent error=" + e.getMessage() +
                    "; event=" + event.toString() +
                    ";Target=" + mTarget.toString() +
                    ";Method=" + mMethod.toString());
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
        }
    }

    @Override
    public int hashCode() {
        return this.mHashCode;
    }

    public void invalidate() {
        this.mValid = false;
    }

    public boolean isValid() {
        return this.mValid;
    }

    @Override
    public String toString() {
        return "[EventHandler " + this.mMethod + "]";
    }
}
