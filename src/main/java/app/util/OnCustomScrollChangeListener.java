package app.util;

/**
 * Listener a scrolling web view takes for its scroll changes.
 */
public interface OnCustomScrollChangeListener {
}
