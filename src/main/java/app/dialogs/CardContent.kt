/*
 * Builds the body of a confirmation card as a lambda that a Card can take as its content. The
 * lambda draws a centered, full-width column holding a title, a description, a fixed gap and a row
 * of cancel and confirm buttons. All texts and click handlers come from the caller, and
 * ConfirmButtons lays out the buttons.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedTypography

/**
 * The card's content. The ColumnScope receiver is ignored. All content goes into a new Column of
 * its own.
 */
internal fun CardContent(
    title: String,
    description: String,
    cancelButtonText: String,
    confirmButtonText: String,
    cancelClick: () -> Unit,
    confirmClick: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    run {
        // Large spacing sits between every child, so the spacer below gets a large gap on both of
        // its sides as well as its own height.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = LocalSpacing.current.medium)
                .padding(bottom = LocalSpacing.current.large),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Text(
                title,
                color = LocalExtendedColors.current.material.primary,
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.material.body1
            )

            Text(
                description,
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.material.body2
            )

            // A fixed 140 dp of blank space separates the text from the buttons on every screen
            // size.
            Spacer(modifier = Modifier.height(140.dp))

            ConfirmButtons.buttonRow(
                cancelButtonText,
                confirmButtonText,
                cancelClick,
                confirmClick)
        }
    }
}
