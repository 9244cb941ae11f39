/*
 * Builds objects by reflection: plain no-argument construction, JSON parsing through fastjson2,
 * adapter creation through a named static factory, public method lookup, and reading version
 * fields from a class. Lookup and access failures are logged at warning level and turned into null
 * or an empty string, so callers must check results.
 */
package app.util;

import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.util.debug.BTSDebug;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtil {

    /**
     * Needs an accessible no-argument constructor; instantiation and access failures return null,
     * while an exception thrown by the constructor itself is not caught here.
     */
    public static Object newInstance(Class cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    public static Object parseJson(String str, Class cls) {
        return com.alibaba.fastjson2.JSON.parseObject(str, cls);
    }

    public static BTSAdapterBase getInstance(String className, String funName) {
        // Defaults to running the library init on the created adapter.
        return getInstance(className, funName, true);
    }

    /**
     * Calls a public static no-argument factory and runs the library init on a non-null result
     * when initLibrary is set.
     * Lookup, access and invocation failures return null; a result of another type throws
     * ClassCastException to the caller.
     */
    public static BTSAdapterBase getInstance(String className, String funName, boolean initLibrary) {
        Method getInstanceMethod;
        try {
            Class<?> aClass = Class.forName(className);
            getInstanceMethod = aClass.getMethod(funName);
            // A null receiver works only because the factory is static; an instance method would
            // raise NullPointerException, which none of the catch blocks handle.
            BTSAdapterBase adapter = (BTSAdapterBase) getInstanceMethod.invoke(null);
            if (adapter != null) {
                if (initLibrary) {
                    adapter.initInternalLibraryHasExecution();
                }
            }
            return adapter;
        } catch (ClassNotFoundException e) {
            BTSDebug.LogW("bts_common", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", funName);
        } catch (NoSuchMethodException e) {
            BTSDebug.LogW("bts_common", "GetInstanceMethod()=> NoSuchMethodException error", e.getMessage(), " -> ", funName);
        } catch (IllegalAccessException e) {
            BTSDebug.LogW("bts_common", "GetInstanceMethod()=> IllegalAccessException error", e.getMessage(), " -> ", funName);
        } catch (InvocationTargetException e) {
            BTSDebug.LogW("bts_common", "GetInstanceMethod()=> InvocationTargetException error", e.getMessage(), " -> ", funName);
        }
        return null;
    }

    public static Method getStaticMethod(String className, String methodName, Class... params) {
        try {
            Class<?> aClass = Class.forName(className);
            // getMethod finds only public methods, inherited ones included, and does not check
            // that the result is static.
            return aClass.getMethod(methodName, params);
        } catch (ClassNotFoundException e) {
            BTSDebug.LogW("bts_common", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", methodName);
        } catch (NoSuchMethodException e) {
            BTSDebug.LogW("bts_common", "GetStaticMethod()=>", "NoSuchMethodException error", e.getMessage(), " -> ", methodName);
        }
        return null;
    }

    /**
     * 获取静态类的版本变量值
     *
     * @param tag       tag
     * @param className 类名
     * @return 字符串
     */
    public static String getVersionInfo(String tag, String className) {
        try {
            Class<?> aClass = Class.forName(className);
            // Both fields must be public; a missing field or wrong type lands in the catch and
            // yields the empty string.
            Field fieldName = aClass.getField("VERSION_NAME");
            Field fieldCode = aClass.getField("VERSION_CODE");
            String versionName = (String) fieldName.get(null);
            int versionCode = fieldCode.getInt(null);
            // A class with VERSION_NAME "2.1" and VERSION_CODE 21 gives " v:2.1 c:21", logged
            // after the tag.
            String version = " v:" + versionName + " c:" + versionCode;
            BTSDebug.LogI(tag, tag + version);
            return version;
        } catch (Exception e) {
            BTSDebug.LogW(tag, "get versionName error " + e.getMessage());
        }
        return "";
    }
}
