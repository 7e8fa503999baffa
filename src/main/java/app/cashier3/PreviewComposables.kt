/*
 * Provides two sample composables for previews, one showing a single icon and one showing a
 * cashier info row.
 */
package app.cashier3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.imageloader.ImageSource

/**
 * Draws the ic_android drawable at the theme's large size with no content description.
 */
public val iconPreview: @Composable () -> Unit = {
    Icon(
        painter = ImageSource.Factory.fromResId(R.drawable.ic_android).rememberPainter(),
        contentDescription = null,
        modifier = Modifier.size(LocalDimensions.current.large),
    )
}

/**
 * Uses a fixed sample name as the row text.
 */
public val namePreview: @Composable () -> Unit = {
    CashierInfoRow(text = "Jane D.")
}
