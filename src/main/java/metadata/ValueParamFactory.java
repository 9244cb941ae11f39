package metadata;

/** Names for value parameters that the metadata leaves unnamed. */
public final class ValueParamFactory {
    private ValueParamFactory() {
    }

    /** "set-?" at index 0 gives "<set-?>", the name Kotlin gives a setter's parameter. */
    public static String createName(String base, int index) {
        return index == 0 ? "<" + base + ">" : "<" + base + index + ">";
    }
}
