/*
 * Packages a PriceComparisonRow call as a (Composer, Int) function object, holding its three
 * Double values plus content and footer lambdas so the row renders later through invokeComposable
 * with the supplied composer.
 */
package app.pricing2

import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import app.io.channel.ByteBufferUtils

internal class CardContentWrapper(
    private val left: Double,
    private val top: Double,
    private val size: Double,
    private val content: () -> Unit,
    private val footer: () -> Unit,
    private val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        invokeComposable(composer) {
            PriceComparisonRow(
                left,
                top,
                size,
                content,
                footer,
            )
        }
    }
}
