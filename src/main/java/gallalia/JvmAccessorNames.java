/*
 * Builds a property's accessor method names from its name by string rules alone. The single shared
 * instance holds no state.
 */
package gallalia;

/** JVM names of a Kotlin property's accessors: getX (isX kept as is), setX, getX$annotations. */
public final class JvmAccessorNames {
    public static final JvmAccessorNames INSTANCE = new JvmAccessorNames();

    private JvmAccessorNames() {
    }

    private static boolean startsWithIs(String name) {
        // Example: "isOpen" qualifies because O is not lowercase, and "island" does not because l
        // is; a bare "is" also qualifies.
        return name.startsWith("is") && (name.length() == 2 || !Character.isLowerCase(name.charAt(2)));
    }

    private static String capitalize(String name) {
        // An empty name stays empty, so its getter name is just "get".
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public String getterName(String propertyName) {
        return startsWithIs(propertyName) ? propertyName : "get" + capitalize(propertyName);
    }

    public String setterName(String propertyName) {
        // Example: "isOpen" gives "setOpen" and "name" gives "setName", while getterName keeps
        // "isOpen" unchanged.
        return "set" + (startsWithIs(propertyName) ? propertyName.substring(2) : capitalize(propertyName));
    }

    public String annotationsMethodName(String propertyName) {
        return getterName(propertyName) + "$annotations";
    }
}
