/*
 * Renders one lazy-grid item: a full-width button, padded above by the medium spacing, that sends
 * ConfirmData through the given handler when clicked.
 */
package app.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components2.StyledTextButton
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

internal class CustomerFormItemContent(private val onAction: (FillCustomerDataAction) -> Unit):@Composable (LazyGridItemScope) -> Unit{
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // remember keyed on onAction reuses one ConfirmActionLambda until the handler changes, so
        // recomposition does not hand the button a new click lambda.
        return StyledTextButton(text = stringResource(2131756478), onClick = remember(onAction) { ConfirmActionLambda(onAction) }, modifier = Modifier.padding(top = LocalSpacing.current.medium).fillMaxWidth(), style = LocalExtendedTypography.current.material.button)
    }
}
