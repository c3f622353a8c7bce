/*
 * Finds a view by its text or content description with a depth-first search from the window's
 * decor view, then clicks it. The main looper is idled after each press, so the screen has reacted
 * before the next label is looked up.
 */
package support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/** Presses the views of a screen by the label they show (or describe), as a user would. */
public final class ScreenKeys {

    private ScreenKeys() {
    }

    public static void press(Activity activity, String... labels) {
        for (String label : labels) {
            View view = find(activity.getWindow().getDecorView(), label);
            if (view == null) {
                throw new AssertionError("no key " + label);
            }
            // A matched label is often a text inside a clickable row or button, so the walk climbs
            // to the nearest clickable ancestor.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    public static View find(View view, String label) {
        // The first match in depth-first order wins, invisible views included. Because && binds
        // tighter than ||, a content description match counts for any view type.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())
                || label.equals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
