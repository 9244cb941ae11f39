/*
 * Declares a single accessor reporting an element's Nullability value.
 */
package gallalia;

import nullability.Nullability;

public interface Annotated {
    Nullability nullability();
}
