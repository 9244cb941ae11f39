package app.constraint;

/**
 * A widget that lays out children inside its own width and height.
 */
public class WidgetContainer extends Widget {
}
