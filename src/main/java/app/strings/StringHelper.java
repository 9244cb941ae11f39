package app.strings;

public final class StringHelper {

    private StringHelper() {
    }

    /**
     * A string is valid when it holds something other than white space.
     */
    public static boolean check(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
