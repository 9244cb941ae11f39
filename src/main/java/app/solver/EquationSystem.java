package app.solver;

/**
 * Variables for widget anchors and the equalities that fix their values.
 */
public class EquationSystem {

    /**
     * One anchor's position, as the last equality on it gives it.
     */
    public static final class Variable {
        public final Object anchor;
        public int value;

        Variable(Object anchor) {
            this.anchor = anchor;
        }
    }

    public Variable createVariable(Object anchor) {
        return new Variable(anchor);
    }

    public void addEquality(Variable variable, int value) {
        variable.value = value;
    }
}
