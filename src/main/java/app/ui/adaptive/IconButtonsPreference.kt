package app.ui.adaptive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.common.presentation.isTablet

/** A compact screen has room for a button's icon only; a tablet labels it too. */
@Composable
fun Composer.prefersIconButtons(): Boolean = !isTablet()
