/*
 * Draws the amount part of the expanded invoice screen inside a caller's Row: a weighted spacer, a
 * divider, then a nested row holding the amount input with its keyboard. The amount value,
 * currency hint, focus requester and key listener all come from the constructor, so a new instance
 * is needed to show a changed state.
 */
package invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.keyboard.KeyboardAction
import app.reason.ui.showKeyboardWithInput
import androidx.compose.material.Divider as SectionDivider

/**
 * Row content of the expanded invoice screen with the amount input
 */
internal class InvoiceExpandedContent(
    private val state: InvoiceScreenUiState,
    private val styleProvider: PaddingProvider,
    private val amountRequester: FocusRequester,
    private val onKeyEvent: (KeyboardAction) -> Boolean
) {

    @Composable
    operator fun RowScope.invoke() {
        // The weights 0.39999998 and 0.6 split the space left after the unweighted divider, so
        // about two fifths stay empty on the left.
        Spacer(Modifier.weight(0.39999998f))

        SectionDivider()
        Row(
            modifier = Modifier.weight(0.6f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.weight(0.2837968f))

            val label = stringResource(layout.R.string.AmountLabel)
            val keysPadding = styleProvider.getPadding()
            // A null currency symbol becomes an empty hint, and the input's colors come from the
            // injected style provider.
            showKeyboardWithInput(
                value = state.amount,
                hint = state.currencySymbol.orEmpty(),
                label = label,
                onKeyEventListener = onKeyEvent,
                state = amountRequester,
                colors = keysPadding,
            )
        }
    }
}
