/*
 * Shows the changed count through showCount, padded by the theme's extra-small spacing.
 */
package app.billing.ui3

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing

@Composable
fun TablesMapContentLambda(
    changed: Int
) {
    showCount(
        changed,
        Modifier.padding(LocalSpacing.current.extraSmall)
    )
}
