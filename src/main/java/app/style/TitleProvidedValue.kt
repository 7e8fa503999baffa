package app.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.cashier3.topBarTitle
import app.dimens.LocalExtendedColors

/** The content colour of a screen's title (gallatro.ScreenBodyContent): the top bar's title colour. */
@Composable
fun titleProvidedValue(): Color = LocalExtendedColors.current.topBarTitle
