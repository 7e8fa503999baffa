package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.cashier3.topBarContent
import app.cashier3.topBarTitle
import app.dimens.LocalExtendedColors

/** The colour of a top bar's title (TextSurface). */
@Composable
fun titleContentColor(): Color = LocalExtendedColors.current.topBarTitle

/** The colour of a top bar's icons and texts that set none of their own (ThemedColumnContent). */
@Composable
fun barContentColor(): Color = LocalExtendedColors.current.topBarContent
