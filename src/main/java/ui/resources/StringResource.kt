package ui.resources

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * A text for the UI that is resolved late: either a plain [text], or the string resource [resId]
 * formatted with [args]. A plain text wins over a resource; with neither the text is empty.
 */
class StringResource(
    val text: String? = null,
    val resId: Int? = null,
    vararg val args: Any?,
) {
    constructor(id: Int, vararg args: Any?) : this(null, id, *args)

    /** The text, with the format arguments put into the resource string. */
    fun resolve(context: Context): String = when {
        text != null -> text
        resId == null -> ""
        args.isEmpty() -> context.getString(resId)
        else -> context.getString(resId, *args)
    }

    /** The text in the current composition's context; recomposes when the configuration changes. */
    @Composable
    fun resolve(): String {
        LocalConfiguration.current
        return resolve(LocalContext.current)
    }

    override fun equals(other: Any?): Boolean =
        other is StringResource && text == other.text && resId == other.resId && args.contentEquals(other.args)

    override fun hashCode(): Int = (text.hashCode() * 31 + resId.hashCode()) * 31 + args.contentHashCode()

    override fun toString(): String = "StringResource(text=$text, resId=$resId, args=${args.contentToString()})"

    companion object Factory {
        fun of(id: Int): StringResource = StringResource(id)

        fun ofFormatted(id: Int, vararg args: Any?): StringResource = StringResource(id, *args)
    }
}

/** The text in the current composition, as [StringResource.resolve]. */
@Composable
fun StringResource.asString(): String = resolve()
