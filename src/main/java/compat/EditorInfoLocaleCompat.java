/*
 * Stores the given LocaleList as an EditorInfo's hint locales, replacing any earlier value.
 */
package compat;

import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoLocaleCompat {
    public static void setHintLocales(EditorInfo info, LocaleList hintLocales) {
        info.hintLocales = hintLocales;
    }
}
