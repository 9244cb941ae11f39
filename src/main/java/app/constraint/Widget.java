/*
 * Holds a child widget's layout state: its size modes, its five anchors, and the position and size
 * it ends up with. The edge setters turn two resolved coordinates into a position plus a length.
 */
package app.constraint;

import app.solver.EquationSystem;

/**
 * A laid-out child: its size mode on each axis, its anchors and the edges resolved for it.
 */
public class Widget {

    public enum DimensionMode {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }

    public static final class Anchor {
        public int margin;
        public EquationSystem.Variable solverVariable;
    }

    public final DimensionMode[] dimensionModes = {DimensionMode.FIXED, DimensionMode.FIXED};
    public final Anchor leftAnchor = new Anchor();
    public final Anchor rightAnchor = new Anchor();
    public final Anchor topAnchor = new Anchor();
    public final Anchor bottomAnchor = new Anchor();
    public final Anchor baselineAnchor = new Anchor();
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int baselineDistance;
    public int visibility;
    public int x;
    public int y;
    public int width;
    public int height;

    public int getVisibility() {
        return visibility;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Example: left 10 and right 50 give x 10 and width 40; the edges are not checked, so right
     * below left yields a negative width.
     */
    public void setHorizontalEdges(int left, int right) {
        x = left;
        width = right - left;
    }

    /**
     * Works like the horizontal setter: top 5 and bottom 25 give y 5 and height 20.
     */
    public void setVerticalEdges(int top, int bottom) {
        y = top;
        height = bottom - top;
    }
}
