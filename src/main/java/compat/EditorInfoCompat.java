/*
 * Clears the hint locales of an EditorInfo by setting them to null.
 */
package compat;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat {
    public static void clearHintLocales(EditorInfo info) {
        info.hintLocales = null;
    }
}
