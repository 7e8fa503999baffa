/*
 * Shows a confirmation panel whose title embeds the given message, with confirm and cancel buttons
 * wired to the caller's callbacks.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import layout.StringResources

@Composable
fun ConfirmDialog(
  message: String,
  onCancel: () -> Unit,
  onConfirm: () -> Unit,
) {
  // onCancel and onConfirm go to ConfirmDialogContent unchanged; the confirm button uses the
  // primary color, while the shared button text style is body1 recolored to the surface color.
  MessagePanel(
    title = StringResources.formatted(
      id = R.string.confirmationTitle,
      formatArgs = arrayOf(message),
    ),
    text = StringResources.text(id = R.string.discountCardDialogLabel),
    supportingContent = {
      ConfirmDialogContent(
        onCancel = onCancel,
        onConfirm = onConfirm,
        confirmText = StringResources.text(id = R.string.confirmButtonTitle),
        confirmColor = LocalExtendedColors.current.material.primary,
        cancelText = StringResources.text(id = R.string.cancelButtonTitle),
        colors = LocalExtendedTypography.current.material.body1.copy(
          color = LocalExtendedColors.current.material.surface,
        ),
      )
    },
  )
}
