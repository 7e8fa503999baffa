/*
 * Draws a label chosen by kind: kind 0 shows a resource string and then the given text through
 * showTextLabel, and any other kind shows the text with a plain Text. Both branches skip drawing
 * when the composer is skipping and the flags pass the mask check.
 */
package app.payment.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

class LabelLambda(private val text: String, private val kind: Int) :
    Function3<Any, Composer, Int, Unit> {
    override fun invoke(
        modifier2: Any,
        composer: Composer,
        dimens: Int
    ) {
        when (kind) {
            // Example: dimens 16 masks to 16, so a skipping composer skips; dimens 17 masks to 17,
            // so it draws.
            0 -> if ((dimens and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The boolean of the first label is left at its default (mask 2).
                showTextLabel(
                    stringResource(2131756268),
                    false,
                    composer,
                    0,
                    2
                )
                showTextLabel(
                    text,
                    true,
                    composer,
                    48,
                    0
                )
            }

            else -> if ((dimens and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                Text(text)
            }
        }
    }
}
