package app.cashier3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes

/**
 * [count] badge for [TopAppBarButton].
 *
 * @param count The count.
 * @param modifier The [Modifier] for the [Box].
 */
@Composable
public fun CountBadge(
    count: Int,
    modifier: Modifier = Modifier,
) {
    // The badge size is both the fixed height and only the minimum width, so a count such as
    // 1234 widens the badge. It stays on one line and is ellipsized only when the parent limits
    // the width.
    val containerSize = LocalDimensions.current.iconButtonBadgeMinSize
    // The count is shown as written, so zero and negative values appear as text.
    Box(
        modifier = modifier
            .defaultMinSize(containerSize, containerSize)
            .height(containerSize)
            .background(LocalExtendedColors.current.material.onBackground, LocalShapes.current.small)
            .padding(horizontal = 2.dp),
        contentAlignment = Alignment.Center,
        content = {
            Text(
                text = count.toString(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalExtendedTypography.current.material.body2,
            )
        },
    )
}
