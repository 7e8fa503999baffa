/*
 * Draws one of three checkout pieces chosen by kind, casting data to the type that kind expects.
 * Kind 0 shows a clear-bill confirmation dialog tied to a view model. Kind 1 provides a keyboard
 * theme around a composable lambda. Any other value shows a confirmed-checkout message with the
 * sale total under the checkout_card_security title. A data object of the wrong type for its kind
 * throws ClassCastException during composition.
 */
package checkout.presentation

import actions.DismissAction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.catalog2.SalePriceBarUiState
import app.common.presentation.isTablet
import app.dimens.KeyboardTheme
import app.dimens.LocalExtendedColors
import app.dimens.LocalKeyboardTheme
import app.dimens.LocalSpacing
import app.ui.components2.KeyButtonColors
import sale.snackbar.SnackbarActionRunner

class SwitchingComposable(private val kind: Int, private val data: Any) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Both dialog callbacks are built around this view model, and the title and
                // message come from the clear_bill confirmation strings.
                val viewModel = data as BaseCheckoutScreenViewModel
                ConfirmDialogContent(
                    onDismiss = DismissAction((2), viewModel),
                    onConfirm = SnackbarActionRunner((1), viewModel),
                    title = stringResource(R.string.clear_bill_confirmation_title),
                    message = stringResource(R.string.clear_bill_confirmation_message),
                )
            }

            1 -> {
                // Tablets and phones get different key colors and key padding
                val keyboardTheme = if (isTablet()) {
                    KeyboardTheme(
                        ButtonDefaults.d(
                            LocalExtendedColors.current.keyboardKeyBackground,
                            LocalExtendedColors.current.material.j()
                        ),
                        KeyButtonColors(
                            LocalExtendedColors.current.material.h(),
                            LocalExtendedColors.current.material.j(),
                            Color.b(0.5f, LocalExtendedColors.current.material.h()),
                            Color.b(0.5f, LocalExtendedColors.current.material.j()),
                        ),
                        PaddingValues(0.dp)
                    )
                } else {
                    // On phones, the keys use ButtonDefaults.buttonColors with the extended
                    // palette's content colors and the extra-small spacing from LocalSpacing as
                    // padding.
                    KeyboardTheme(
                        ButtonDefaults.buttonColors(
                            backgroundColor = Color.g,
                            contentColor = LocalExtendedColors.current.material.c(),
                            disabledBackgroundColor = Color.g
                        ),
                        ButtonDefaults.buttonColors(
                            contentColor = LocalExtendedColors.current.material.j()
                        ),
                        PaddingValues(LocalSpacing.current.extraSmall)
                    )
                }
                val content = data as @Composable () -> Unit
                // Only composables inside content see this theme through LocalKeyboardTheme. The
                // theme is rebuilt from the current locals on each recomposition.
                CompositionLocalProvider(
                    LocalKeyboardTheme.provides(
                        keyboardTheme
                    )
                ) {
                    content()
                }
            }

            else -> ConfirmedCheckoutMessage(
                titleResId = R.string.checkout_card_security,
                totalText = (data as SalePriceBarUiState).totalText
            )
        }
    }
}
