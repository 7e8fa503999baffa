/*
 * Shows the signed-in cashier's name under a fixed string-resource label, with an optional action
 * button beside it. CashierInfoContainer is the entry point. At runtime it reads the name from
 * CashierInfoContainerViewModel's state flow and passes it to CashierInfoRow. In inspection mode
 * it renders CashierInfoPreview instead, so no view model is requested. CashierInfoRow holds no
 * state of its own and can be called directly with any text.
 */
package app.cashier3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.dimens.Theme

@Composable
fun CashierInfoContainer ( onAction : ( () -> Unit )? ) {
    // Inspection mode is true in IDE previews, and branching here keeps hiltViewModel out of
    // preview rendering.
    when ( LocalInspectionMode.current ) {
        true -> CashierInfoPreview ()
        false -> {
            val viewModel : CashierInfoContainerViewModel = hiltViewModel ()
            // collectAsStateWithLifecycle recomposes the row each time a new name is emitted;
            // until the first one arrives, the flow's initial value is shown.
            CashierInfoRow ( text = viewModel.cashierName.collectAsStateWithLifecycle ().value, onAction = onAction )
        }
    }
}

@Composable
fun CashierInfoRow ( text : String, onAction : ( () -> Unit )? = null ) {
    Row (
        horizontalArrangement = Arrangement.spacedBy ( LocalSpacing.current.medium ),
        verticalAlignment = Alignment.Top
    ) {
        // The label-over-name column is centred vertically within the row, whose height the action
        // button may set.
        Column (
            modifier = Modifier.align ( Alignment.CenterVertically )
        ) {
            Text (
                text = stringResource ( R.string.warehouse_manager ),
                style = LocalExtendedTypography.current.material.body2
            )
            Text (
                text = text,
                style = LocalExtendedTypography.current.material.body1
            )
        }
        // A null onAction removes the button entirely rather than showing a disabled one.
        onAction?.let {
            IconButton (
                modifier = Modifier
                    .height ( LocalDimensions.current.itemSize () )
                    .background ( color = LocalExtendedColors.current.neutral5, shape = LocalShapes.current.small ),
                onClick = it,
                content = iconPreview
            )
        }
    }
}

@Composable
fun CashierInfoPreview () {
    Theme (
        content = namePreview
    )
}
