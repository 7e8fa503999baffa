/*
 * Text for the UI that is either a literal string or a string resource, resolved against a Context
 * only when it is shown.
 */
package notification2

import android.content.Context
import androidx.annotation.StringRes

sealed interface UiText {
    fun resolve(context: Context): String {
        return when (this) {
            is Text -> value
            is Resource -> context.getString(resId)
            is FormattedResource -> context.getString(resId, *args.toTypedArray())
        }
    }

    data class Text(val value: String) : UiText

    data class Resource(@StringRes val resId: Int) : UiText

    data class FormattedResource(
        @StringRes val resId: Int = R.string.message_replacement_dynamic,
        val args: List<Any>,
    ) : UiText
}
