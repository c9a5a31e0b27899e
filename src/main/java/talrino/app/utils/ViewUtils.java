/*
 * Tests whether a point falls inside a child view's bounds once its current translation is
 * applied.
 */
package talrino.app.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {
    public static boolean hitTest(View child, int x, int y) {
        // Adding 0.5 before the int cast rounds non-negative translations to the nearest pixel,
        // e.g. 2.6 becomes 3.
        final int tx = (int) (ViewCompat.getTranslationX(child) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(child) + 0.5f);

        final int left = child.getLeft() + tx;
        final int right = child.getRight() + tx;
        final int top = child.getTop() + ty;
        final int bottom = child.getBottom() + ty;

        // Both edges are inclusive, so a point exactly on the right or bottom edge counts as a
        // hit.
        return (x>= left && x <= right) && (y >= top && y <= bottom);
    }
}
