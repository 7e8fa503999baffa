/*
 * Shows a dialog asking for a number, prefilled with the formatted maximum, and confirms only
 * input that passes validation. Each edit goes through NumericTextChangeHandler, which filters
 * characters and clears the error. Confirm runs NumberValidationAction, which either sets an error
 * state on the field or passes the absolute value to onConfirm. Both callbacks share the text and
 * error states.
 */
package app.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import app.datepicker.ConfirmDialogContent
import app.datepicker.ContentPanel
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.format.FormatDoubleUseCase
import app.textfield.plainText
import app.textfield.stringTextField
import app.textfield.UiState
import app.dimens.LocalSpacing
import layout.StringResources

@Composable
fun NumberInputDialog(
  name: String,
  maxValue: Double,
  onCancel: () -> Unit,
  onConfirm: (Double) -> Unit
) {
  // Recomputed only when maxValue changes, but textState below is remembered without a key, so a
  // new maximum does not reset text already entered.
  val defaultValue = remember(maxValue) { FormatDoubleUseCase.formatDouble(maxValue, true) }
  val textState = remember { mutableStateOf(defaultValue) }
  // LoadingState is the state the change handler restores on valid edits, so the field starts
  // without an error.
  val errorState = remember { mutableStateOf<UiState>(UiState.LoadingState) }
  ContentPanel(
    headline = ErrorMessageComposables.errorMessageLambda,
    content = {
      Column(
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.Start
      ) {
        Text(text = StringResources.text(id = R.string.enterNumberDialogLabel))
        stringTextField(
          value = textState.value,
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
          uiState = errorState.value,
          label = { plainText(name) },
          onValueChange = remember(textState, errorState) { NumericTextChangeHandler(textState, errorState) },
        )
      }
    },
    supportingContent = {
      ConfirmDialogContent(
        onCancel = onCancel,
        onConfirm = remember(textState, errorState, maxValue, defaultValue, onConfirm) {
          // defaultValue fills the action's name slot, so the over-maximum error message shows the
          // formatted maximum.
          NumberValidationAction(maxValue, defaultValue, onConfirm, textState, errorState)
        },
        confirmText = StringResources.text(id = R.string.confirmButtonTitle),
        confirmColor = LocalExtendedColors.current.material.primary,
        cancelText = StringResources.text(id = R.string.numberInputCancelButtonTitle),
        colors = LocalExtendedTypography.current.material.body1.copy(
          color = LocalExtendedColors.current.material.onSurface,
        ),
      )
    },
    onDismiss = onCancel,
  )
}
