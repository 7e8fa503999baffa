/*
 * Internal helpers that check whether a Uri's path is a readable file and turn commas into dots,
 * so "1,5" becomes "1.5".
 */
package app.util

import android.net.Uri
import java.io.File

internal fun Uri.isReadableUri(): Boolean =
    try {
        // Only the path is used, and a null path returns false.
        File(path ?: return false).let { it.exists() && it.canRead() }
    } catch (e: Exception) {
        false
    }

internal fun String.commaToDot(): String = replace(",", ".")
