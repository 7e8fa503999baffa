/*
 * Lays out a horizontal row of top-bar buttons sized to the available width and moves whatever
 * does not fit into a popup menu. BoxWithConstraints supplies maxWidth, from which the number of
 * button slots is derived. The list is then split into firstLineItems, drawn as TopAppBarButtons,
 * and overflowItems, listed in the popup. The remembered expandedState is the only state: the
 * overflow button sets it, and dismissing the popup or choosing an enabled entry clears it.
 */
package app.cashier3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.imageloader.ImageSource

@OptIn ( ExperimentalMaterialApi::class )
@Composable
fun CashierItems(
    items: List<TopAppBarButtonItem>,
    arrangement: Arrangement.Horizontal = Arrangement.spacedBy ( LocalSpacing.current.extraSmall )
) {
    val expandedState = remember { mutableStateOf( false ) }
    BoxWithConstraints {
        val itemSizeDp = LocalDimensions.current.itemSize()
        val extraSmallSpacing = LocalSpacing.current.extraSmall
        // Number of buttons that fit into the available width
        val firstLineCount = ( ( maxWidth + extraSmallSpacing ) / ( itemSizeDp + extraSmallSpacing ) ).toInt ().coerceAtLeast ( 1 )
        // When not all items fit, one slot is reserved for the overflow button
        val maxFirstVisibleItems = when ( items.size > firstLineCount ) {
            // With 3 slots and 5 items, this shows 2 items plus the overflow button and puts 3 in
            // the popup. With a single slot, only the overflow button is shown.
            true -> ( firstLineCount - 1 ).coerceAtLeast ( 0 )
            false -> items.size
        }
        val firstLineItems = items.take ( maxFirstVisibleItems )
        val overflowItems = items.drop ( maxFirstVisibleItems )
        Row (
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.Top
        ) {
            firstLineItems.forEach { item ->
                TopAppBarButton (
                    onClick = item.onClick,
                    icon = item.icon,
                    badge = item.badge,
                    enabled = item.enabled
                )
            }
            if ( overflowItems.isNotEmpty () ) {
                TopAppBarButton (
                    onClick = { expandedState.value = true },
                    icon = ImageSource.Factory.fromResId ( R.drawable.ic_more ),
                    enabled = true
                )
            }
        }
        // Requiring overflow items as well as the flag keeps the popup hidden when the list no
        // longer overflows.
        if ( overflowItems.isNotEmpty () && expandedState.value ) {
            Popup (
                onDismissRequest = { expandedState.value = false },
                properties = PopupProperties (
                    excludeFromSystemGesture = false,
                    usePlatformDefaultWidth = false,
                    focusable = false,
                    dismissOnClickOutside = true
                )
            ) {
                // The top padding of one item size pushes the menu down so it sits below the
                // button row.
                Surface (
                    shape = RoundedCornerShape ( 8.dp ),
                    modifier = Modifier
                        .width ( 240.dp )
                        .padding ( top = itemSizeDp, end = extraSmallSpacing )
                ) {
                    Column {
                        // Disabled entries get no click handler, and their title is tinted with
                        // the primary colour at 20% opacity; enabled entries keep the default text
                        // colour.
                        overflowItems.forEach { item ->
                            val colorModifier = when ( item.enabled ) {
                                true -> Color.Unspecified
                                false -> LocalExtendedColors.current.material.primary.copy ( alpha = 0.2f )
                            }
                            val modifier = when ( item.enabled ) {
                                // Choosing an entry runs its action first and then closes the
                                // popup.
                                true -> Modifier.clickable {
                                    item.onClick.invoke ()
                                    expandedState.value = false
                                }
                                false -> Modifier
                            }
                            ListItem (
                                modifier = modifier,
                                text = { Text ( stringResource ( item.title ), color = colorModifier ) }
                            )
                        }
                    }
                }
            }
        }
    }
}
