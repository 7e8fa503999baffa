/*
 * Draws a two-column grid of cashiers in which the selected one is highlighted, plus a coloured
 * title box for a cashier name. CashierList passes each element to CashierListItem, which casts it
 * to ContactItem and wraps it in a Banner, a clickable outlined surface showing the name. Clicks
 * pass the original list element back through onCashierClick, so the caller decides what selection
 * means. The selection comes in as a personal-number string, and the list redraws its highlight
 * whenever that value changes.
 */
package app.cashier2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import app.auth.flow.ContactItem
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes as LocalExtendedShapes
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * The grid has two fixed columns filled row by row. With three cashiers, items 0 and 1 share the
 * first row and item 2 sits alone in the left column of the second row.
 */
@Composable
fun CashierList(
    cashierList: List<Any>,
    selectedCashier: String?,
    onCashierClick: (Any) -> Unit,
    modifier: Modifier,
) {
    val spacing = LocalSpacing.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(spacing.medium),
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        horizontalArrangement = Arrangement.spacedBy(spacing.small),
    ) {
        items(cashierList) { cashier ->
            CashierListItem(cashier, selectedCashier, onCashierClick)
        }
    }
}

/** One cashier of the list as a [Banner], highlighted when its personal number is the selected one. */
@Composable
fun CashierListItem(cashier: Any, selectedCashier: String?, onCashierClick: (Any) -> Unit) {
    // Every element of cashierList must be a ContactItem. An element of any other type makes this
    // unchecked cast throw ClassCastException.
    val contact = cashier as ContactItem
    val colors = LocalExtendedColors.current.material
    // Kotlin == is used here, so a null selectedCashier matches only a null personalNumber.
    Banner(
        color = if (contact.personalNumber == selectedCashier) colors.primary else colors.surface,
        contact = contact,
        onClick = { onCashierClick(cashier) },
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Banner(color: Color, contact: ContactItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The clickable Surface overload is experimental in Material, which is why this function needs
    // the opt-in.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = LocalExtendedShapes.current.medium,
        color = color,
        border = BorderStroke(LocalBorders.current.small, LocalExtendedColors.current.outline),
    ) {
        Text(text = contact.name)
    }
}

@Composable
fun CashierTitle(modifier: Modifier, cashierName: String) {
    // Example: if h6 is 20.sp, the box height becomes 60.sp. At a font scale of 1 that converts to
    // 60.dp, and it grows with the user's font scale.
    val textStyle = LocalExtendedTypography.current.material.h6
    val density = LocalDensity.current
    Box(
        modifier = modifier
            .clip(LocalExtendedShapes.current.medium)
            // Three times the font size of the title text.
            .height(with(density) { (textStyle.fontSize * 3).toDp() })
            .background(LocalExtendedColors.current.material.primary),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = cashierName,
            color = LocalExtendedColors.current.material.onPrimary,
            style = textStyle,
        )
    }
}
