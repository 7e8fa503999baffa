package app.ui.spacing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing

/** The medium gap between two items of a row. */
@Composable
fun HorizontalSpacer() {
    Spacer(Modifier.width(LocalSpacing.current.medium))
}

/** The medium gap between two items of a column. */
@Composable
fun VerticalSpacer() {
    Spacer(Modifier.height(LocalSpacing.current.medium))
}

/** The small gap between stacked buttons. */
@Composable
fun ButtonSpacer() {
    Spacer(Modifier.height(LocalSpacing.current.small))
}
