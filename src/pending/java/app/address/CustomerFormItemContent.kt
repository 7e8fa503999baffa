package app.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import D.w0_2
import F.s_2
import app.ui.components2.StyledTextButton
import app.kiosk.theme.LocalExtendedTypography
import app.kiosk.theme.LocalExtendedColors
import app.kiosk.theme.LocalSpacing

/**
 * Full-width button, padded by the theme's medium spacing, that sends ConfirmData when clicked.
 */
internal class CustomerFormItemContent(private val onAction: (FillCustomerDataAction) -> Unit):@Composable s_2.() -> Unit{
    @Composable
    override fun invoke(scope: s_2) {
        // Keying remember on onAction keeps one click lambda across recompositions until onAction
        // changes.
        return StyledTextButton(text = w0_2.d(2131756478), onClick = remember(onAction) { ConfirmActionLambda(onAction) }, modifier = Modifier.padding(top = LocalSpacing.current.medium).fillMaxWidth(), style = LocalExtendedTypography.current.material.k, color = LocalExtendedColors.current.material.h())
    }
}
