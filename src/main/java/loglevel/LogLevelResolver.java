package loglevel;

import java.lang.reflect.Method;

/**
 * Resolves the log level set for a switch key through the system property "log.tag.<key>"
 * (set with `adb shell setprop`). Never null: "" when unset or unreadable.
 */
public final class LogLevelResolver {
    private LogLevelResolver() {
    }

    public static String resolve(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, "log.tag." + key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
