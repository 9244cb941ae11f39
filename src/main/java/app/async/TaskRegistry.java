/*
 * Declares a registry that takes a tag with a cancel function and returns a cancelable Handle;
 * entries are checked, fetched by tag or read as a Map.
 */
package app.async;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public interface TaskRegistry {

    public interface Handle {
        void cancel();
    }

    public Handle register(String tag, Function0 cancel);

    public boolean isRegistered(Object handleOrTag);

    public Map snapshot();
    
    public Object get(String tag);
}
