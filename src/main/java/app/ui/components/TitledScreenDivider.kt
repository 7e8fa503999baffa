package app.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalDimensions

/** The upright rule that parts a titled screen's bar: the title and status before it, the actions after. */
@Composable
fun showTitledScreenWithDivider() {
    Divider(Modifier.height(LocalDimensions.current.iconSize).width(1.dp))
}
