package app.discount.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.discount.Discount
import app.ui.components.PreviewDefaultSpacing
import app.ui.components.PreviewLargeSpacing
import app.ui.components2.StyledTextButton
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

internal object DiscountActionsBar {
    /**
     * Composable function for displaying actions related to a discount.
     *
     * This function displays different text labels and action buttons depending on the type of discount passed to it.
     * The action buttons include options to edit or delete the discount.
     *
     * @param discount A discount object, such as a valuable or a percentage discount.
     * @param onConfirmEdit A function that will be triggered when the user confirms their edit action.
     * @param onConfirmDelete A function that will be triggered when the user confirms their delete action.
     */
    @Composable
    fun Content(
        discount: Discount,
        onConfirmEdit: () -> Unit,
        onConfirmDelete: () -> Unit,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // The title when is exhaustive over the Discount subtypes. A new subtype fails to
            // compile until it gets its own title string here.
            Text(
                text = stringResource(
                    when (discount) {
                        is Discount.Valuable -> R.string.discount_value_title
                        is Discount.Percentage -> R.string.discount_ratio_title
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                style = LocalExtendedTypography.current.material.body1
            )
            // The gap between title and buttons is larger than the gap between the two buttons.
            PreviewLargeSpacing()
            // The click calls the callback at once. This composable asks for no confirmation of
            // its own.
            StyledTextButton(
                text = stringResource(R.string.edit),
                onClick = onConfirmEdit,
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = LocalExtendedColors.current.material.primary,
                style = LocalExtendedTypography.current.material.button
            )
            PreviewDefaultSpacing()
            // Delete uses onSurface, unlike the primary color of edit, so the two buttons look
            // different.
            StyledTextButton(
                text = stringResource(R.string.delete),
                onClick = onConfirmDelete,
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = LocalExtendedColors.current.material.onSurface,
                style = LocalExtendedTypography.current.material.button
            )
        }
    }
}
