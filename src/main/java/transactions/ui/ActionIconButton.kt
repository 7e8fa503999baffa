/*
 * Shows the more-options icon as a button whose form depends on the device class, with both forms
 * calling the given onClick.
 */
package transactions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.cashier3.TopAppBarButton
import app.common.presentation.isTablet
import app.imageloader.ImageSource
import app.ui.components2.labeledCard as LabeledCard
import res.ids.R

@Composable
fun ActionIconButton(onClick: () -> Unit) {

    val imgSrc = ImageSource.Factory.fromResId(R.drawable.ic_more_vert)

    // Tablets show an app bar icon, other devices a labelled card
    if (isTablet())
        // The app bar button gets a wrapping lambda and no description, while the card gets
        // onClick itself plus the hint string as its content description.
        TopAppBarButton(icon = imgSrc, onClick = { onClick() })
    else
        LabeledCard(
            image = imgSrc,
            onClick = onClick,
            contentDescription = stringResource(R.string.select_transaction_type_hint)
        )
}
