/*
 * Holds stateless helpers for three jobs: joining list elements with a separator, building a text
 * field value with the cursor at the end, and finding the first cause of an exception that is not
 * a cancellation.
 */
package app.io.channel

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.util.concurrent.CancellationException

object CollectionUtils {
    fun joinToString(
        separator: String,
        elements: List<*>
    ): String {
        val builder = StringBuilder()
        builder.append("")
        var count = 0
        for (index in 0 until elements.size) {
            val element = elements[index]
            count += 1
            // The separator goes before every element but the first, and null elements print as
            // "null"; for example, [1, null, "a"] with ", " gives "1, null, a".
            if (count > 1) {
                builder.append(separator)
            }
            when (element) {
                null, is CharSequence -> builder.append(element)
                is Char -> builder.append(element)
                else -> builder.append(element.toString())
            }
        }
        builder.append("")
        return builder.toString()
    }

    /**
     * The text with the cursor after its last character.
     */
    fun textContent(text: String): TextFieldValue {
        val length = text.length
        return TextFieldValue(text, TextRange(length, length))
    }

    /**
     * Retrieve a non-cancellation exception by unwrapping [CancellationException]'s cause recursively.
     */
    fun unwrapCancellation(e: Throwable): Throwable {
        var current: Throwable? = e

        while (current is CancellationException) {
            // A cancellation that is its own cause would loop forever, so the original exception
            // is returned; a chain that ends in null also returns the original.
            if (current == current.cause) {
                return e
            }
            current = current.cause
        }

        return current ?: e
    }
}
