package app.ui.amount

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedTypography

/** A formatted amount, shown large. */
@Composable
fun AmountDisplay(amount: String) {
    Text(text = amount, style = LocalExtendedTypography.current.material.h4)
}
