/*
 * Pins a child widget's edges inside its parent by adding fixed equalities to the equation system.
 * Each axis is handled separately, and only when the child matches the parent on that axis and the
 * parent does not wrap its content.
 */
package app.constraint;

import android.view.View;

import app.solver.EquationSystem;

// 约束工具类
public abstract class ConstraintUtils {

    static boolean[] flags = new boolean[3];



    static void applyMatchParentConstraints(WidgetContainer parent, EquationSystem system, Widget widget){

        // Both resolutions start at -1 and become 2 only on an axis that gets pinned, so a widget
        // pinned on neither axis keeps -1 for both.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        if (parent.dimensionModes[0] != Widget.DimensionMode.WRAP_CONTENT && widget.dimensionModes[0] == Widget.DimensionMode.MATCH_PARENT) {
            int left = widget.leftAnchor.margin;
            // Example: a parent width of 400 with margins 16 and 24 gives left 16 and right 376.
            int right = parent.getWidth() - widget.rightAnchor.margin;
            widget.leftAnchor.solverVariable = system.createVariable(widget.leftAnchor);
            widget.rightAnchor.solverVariable = system.createVariable(widget.rightAnchor);
            system.addEquality(widget.leftAnchor.solverVariable, left);
            system.addEquality(widget.rightAnchor.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalEdges(left, right);
        }
        if (parent.dimensionModes[1] != Widget.DimensionMode.WRAP_CONTENT && widget.dimensionModes[1] == Widget.DimensionMode.MATCH_PARENT) {
            int top = widget.topAnchor.margin;
            int bottom = parent.getHeight() - widget.bottomAnchor.margin;
            widget.topAnchor.solverVariable = system.createVariable(widget.topAnchor);
            widget.bottomAnchor.solverVariable = system.createVariable(widget.bottomAnchor);
            system.addEquality(widget.topAnchor.solverVariable, top);
            system.addEquality(widget.bottomAnchor.solverVariable, bottom);
            // The baseline is pinned to top plus baselineDistance only when that distance is
            // positive or the widget is GONE.
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baselineAnchor.solverVariable = system.createVariable(widget.baselineAnchor);
                system.addEquality(widget.baselineAnchor.solverVariable, top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalEdges(top, bottom);
        }
    }

    /**
     * True only when every bit of mask is set in flags: flags 6 with mask 4 gives true, flags 6
     * with mask 9 gives false, and mask 0 always gives true.
     */
    public static final boolean hasFlags(int flags, int mask) {
        return (flags & mask) == mask;
    }

}
