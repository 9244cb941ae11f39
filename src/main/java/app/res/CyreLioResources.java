package app.res;

/**
 * Static holder only; resId is non-final, so code can reassign it at runtime.
 */
public abstract class CyreLioResources {

    /**
     * String resource id.
     */
    public static int resId = 2131886117;
}
