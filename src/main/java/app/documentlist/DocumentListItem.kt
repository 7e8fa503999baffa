/*
 * Renders one row of a document list from a DocumentListItemUiState, choosing a compact bordered
 * row on small screens or a wider card split into weighted columns on large screens. Both layouts
 * read the document type to get the icon, its tint and a status label through iconFor, colorFor
 * and textFor. An optional content slot takes the place of the time text in both. Clicks and
 * optional long-clicks are handled by combinedClickable on the outer container, so the whole row
 * is the touch target, and only the card layout shows the selected flag.
 */
package app.documentlist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.common.presentation.formatElapsedTime
import app.common.presentation.isLargeScreen
import app.dimens.LocalShapes as LocalAppShapes
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.theme.AppTheme
import app.kiosk.theme.ExtendedColors
import ui.status.colorFor
import ui.status.iconFor
import ui.status.textFor

/**
 * Picks the layout during composition; selected is passed only to the card, so on small screens a
 * selected item looks the same as an unselected one.
 */
@Composable
fun DocumentListItem(
    item: DocumentListItemUiState, onClick: () -> Unit, onLongClick: (() -> Unit)? = null,
    selected: Boolean = false, content: (@Composable () -> Unit)? = null
) {
    when (isLargeScreen()) {
        true -> {
            DocumentListItemCard(
                selected = selected,
                item = item,
                onClick = onClick,
                onLongClick = onLongClick,
                content = content
            )
        }

        else -> {
            DocumentListItemContent(
                onClick = onClick,
                onLongClick = onLongClick,
                item = item,
                content = content
            )
        }
    }

}

/**
 * Compact layout: an icon on the left, then a column holding the title and sum, the status label,
 * and the description with the time or custom content.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DocumentListItemContent(
    onClick: () -> Unit, onLongClick: (() -> Unit)?,
    item: DocumentListItemUiState,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {

    // The clip comes before background and combinedClickable so the fill and the press feedback
    // stay inside the rounded shape; padding comes last, so it lies inside the clickable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .border(
                color = AppTheme.colors.border,
                shape = AppTheme.shapes.medium,
                width = LocalBorders.current.small,
            )
            .background(AppTheme.colors.surfaceSecondary)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            )
            .padding(AppTheme.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When iconFor returns null, no icon is emitted and the text column moves to the start of
        // the row; when colorFor returns null, the tint falls back to Color.Unspecified, which
        // leaves the painter's own colours untouched.
        val iconRes = iconFor(item.documentType)
        if (iconRes != null) {
            Icon(
                painter = painterResource(
                    id = iconRes
                ),
                contentDescription = null,
                tint = colorFor(item.documentType) ?: Color.Unspecified,
            )
        }

        Column {
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)) {
                // Weight 1 gives the title all the width the sum does not need, so a long title
                // wraps instead of pushing the sum off the row; an empty title shows a string
                // resource instead.
                Text(
                    text = item.title.ifEmpty { stringResource(2131755684) },
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.material.subtitle2,
                )
                Text(
                    text = item.totalSum,
                    style = AppTheme.typography.material.subtitle2,
                )
            }

            Text(
                text = textFor(item.documentType),
                color = colorFor(item.documentType) ?: Color.Unspecified,
                style = AppTheme.typography.body6,
            )

            Row {
                // A blank description emits no Text, and the weighted Spacer still pushes the
                // trailing element to the right edge.
                if (item.description.isNotBlank()) {
                    Text(
                        text = item.description,
                        style = AppTheme.typography.body6,
                    )
                }
                Spacer(Modifier.weight(1f))

                // Caller content replaces the time text entirely; without it, a non-null
                // elapsedTime is formatted by formatElapsedTime and is shown instead of the
                // preformatted displayDateTime.
                content?.invoke() ?: Text(
                    text = item.elapsedTime?.let { formatElapsedTime(it) } ?: item.displayDateTime,
                    style = AppTheme.typography.body6,
                )
            }
        }
    }
}

/**
 * Large-screen layout on one line with weights 0.45, 0.2, 0.2 and 0.15; every card uses the same
 * weights, so the columns line up across cards of equal width.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DocumentListItemCard(
    item: DocumentListItemUiState,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {
    // Selection changes the fill from surfaceSecondary to saleGroup and the border to the primary
    // colour; unselected cards still draw a border stroke, in Color.Transparent.
    val background =
        if (selected) LocalExtendedColors.current.saleGroup else LocalExtendedColors.current.surfaceSecondary
    val borderColor = if (selected) LocalExtendedColors.current.selectedBorder else Color.Transparent

    // The click handler sits on the outer Box, so the Row's padding is clickable too.
    Box(
        modifier = modifier
            .background(background, LocalAppShapes.current.medium)
            .border(BorderStroke(LocalBorders.current.small, borderColor))
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            )
    ) {
        // minimumInteractiveComponentSize raises the row to the minimum touch-target size before
        // padding is added.
        Row(
            modifier = Modifier
                .minimumInteractiveComponentSize()
                .padding(LocalSpacing.current.small),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(0.45f),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val iconRes = iconFor(item.documentType)
                if (iconRes != null) {
                    Icon(
                        painter = painterResource(
                            id = iconRes
                        ),
                        contentDescription = null,
                        tint = colorFor(item.documentType) ?: Color.Unspecified,
                    )
                }

                Text(
                    text = item.title.ifEmpty { stringResource(2131755684) },
                )
            }

            Text(
                text = textFor(item.documentType),
                modifier = Modifier.weight(0.2f),
                color = colorFor(item.documentType) ?: Color.Unspecified,
                style = LocalExtendedTypography.current.body6,
            )

            // The Box gives the content slot the same 0.2 weight as the time text it replaces, so
            // swapping one for the other keeps the column widths.
            Box(modifier = Modifier.weight(0.2f)) {
                content?.invoke() ?: Text(
                    text = item.elapsedTime?.let { formatElapsedTime(it) } ?: item.displayDateTime,
                    style = LocalExtendedTypography.current.body6,
                )
            }

            Text(
                text = item.totalSum,
                modifier = Modifier.weight(0.15f),
                style = LocalExtendedTypography.current.body6,
            )
        }
    }
}

/** The border of a selected card: the theme's primary colour. */
private val ExtendedColors.selectedBorder: Color get() = material.primary
