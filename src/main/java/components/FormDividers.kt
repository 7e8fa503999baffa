package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalSpacing
import ui.dividers.PaddedBox

/** The line between a form's sections, across the width. */
@Composable
fun FormDivider() = PaddedBox()

/** The line between a form's side-by-side parts, along the height. */
@Composable
fun FormVerticalDivider() = PaddedBox(Modifier.fillMaxHeight().width(1.dp))

/** The space above a form's first field. */
@Composable
fun FormSpacer() = Spacer(Modifier.height(LocalSpacing.current.medium))
