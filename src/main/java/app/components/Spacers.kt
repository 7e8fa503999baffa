package app.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing

/** The medium gap between two items, in a row or a column. */
@Composable
fun DefaultSpacer() {
    Spacer(Modifier.size(LocalSpacing.current.medium))
}

/** The small gap between two items, in a row or a column. */
@Composable
fun SizedSpacer() {
    Spacer(Modifier.size(LocalSpacing.current.small))
}
