/*
 * Wraps showIcon in a class whose invoke draws it during composition.
 */
package app.cashier3

import androidx.compose.runtime.Composable

class IconSectionLambda {
    @Composable
    operator fun invoke() {
        showIcon()
    }
}
