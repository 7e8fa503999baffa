package app.printer.ui

import S.p5_2
import S.s1_2
import V.h_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.ThemeKt
import res.ids.R

/**
 * Cached composable lambdas.
 */
object PrinterDialogLambdas {
    /**
     * Shows the preview string in the theme's text style.
     */
    val buttonLambda: @Composable () -> Unit = {
        p5_2.b(
            stringResource(R.string.preview),
            style = ThemeKt.LocalExtendedTypography.current.material.l,
        )
    }

    /**
     * Shows an icon without content description.
     */
    val iconLambda: @Composable () -> Unit = {
        s1_2.b(
            h_2.a(),
            null,
        )
    }
}
