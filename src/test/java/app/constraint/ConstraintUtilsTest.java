/*
 * Checks applyMatchParentConstraints on a child set to MATCH_PARENT on both axes. The first test
 * traces a 300 by 200 parent into anchor values pinned at the child's margins. The second shows
 * that an axis is left alone when the parent wraps its content on it or the child is not
 * MATCH_PARENT on it.
 */
package app.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.solver.EquationSystem;

public class ConstraintUtilsTest {

    /**
     * Each side gets a different margin, so every asserted value shows which margin produced it.
     */
    private static Widget matchParentChild() {
        Widget child = new Widget();
        child.dimensionModes[0] = Widget.DimensionMode.MATCH_PARENT;
        child.dimensionModes[1] = Widget.DimensionMode.MATCH_PARENT;
        child.leftAnchor.margin = 8;
        child.rightAnchor.margin = 16;
        child.topAnchor.margin = 4;
        child.bottomAnchor.margin = 6;
        child.baselineDistance = 10;
        return child;
    }

    @Test
    public void matchParentAxesArePinnedAtTheMargins() {
        WidgetContainer parent = new WidgetContainer();
        parent.width = 300;
        parent.height = 200;
        Widget child = matchParentChild();
        ConstraintUtils.applyMatchParentConstraints(parent, new EquationSystem(), child);

        assertEquals(8, child.leftAnchor.solverVariable.value);
        // Right edge is the parent width less the right margin, 300 - 16 = 284; width is then 284
        // - 8 = 276.
        assertEquals(284, child.rightAnchor.solverVariable.value);
        assertEquals(8, child.x);
        assertEquals(276, child.width);
        assertEquals(2, child.horizontalResolution);
        assertEquals(4, child.topAnchor.solverVariable.value);
        // Bottom is 200 - 6 = 194, and the baseline sits baselineDistance below the top, 4 + 10 =
        // 14.
        assertEquals(194, child.bottomAnchor.solverVariable.value);
        assertEquals(14, child.baselineAnchor.solverVariable.value);
        assertEquals(2, child.verticalResolution);
    }

    @Test
    public void wrapContentParentAndOtherModesAreLeftAlone() {
        WidgetContainer parent = new WidgetContainer();
        parent.width = 300;
        parent.height = 200;
        parent.dimensionModes[0] = Widget.DimensionMode.WRAP_CONTENT;
        Widget child = matchParentChild();
        child.dimensionModes[1] = Widget.DimensionMode.FIXED;
        ConstraintUtils.applyMatchParentConstraints(parent, new EquationSystem(), child);

        // Horizontal is skipped because the parent is WRAP_CONTENT there, vertical because the
        // child is FIXED there, so neither axis gets solver variables.
        assertNull(child.leftAnchor.solverVariable);
        assertNull(child.topAnchor.solverVariable);
        assertEquals(-1, child.horizontalResolution);
        assertEquals(-1, child.verticalResolution);
        assertEquals(0, child.width);
    }
}
