package app.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * Variables for widget anchors and the equalities that fix their values.
 */
public class EquationSystem {

    /**
     * One anchor's position; fixed once an equality gives it a value.
     */
    public static final class Variable {
        public final Object anchor;
        public int value;
        public boolean fixed;

        Variable(Object anchor) {
            this.anchor = anchor;
        }
    }

    private final List<Variable> variables = new ArrayList<>();

    public Variable createVariable(Object anchor) {
        Variable variable = new Variable(anchor);
        variables.add(variable);
        return variable;
    }

    public void addEquality(Variable variable, int value) {
        variable.value = value;
        variable.fixed = true;
    }
}
