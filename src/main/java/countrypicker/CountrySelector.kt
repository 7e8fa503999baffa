/*
 * Shows the selected country as a clickable row with a drop-down arrow, plus a menu listing every
 * country in the given list. Tapping the row sets a shared expanded flag to true. That flag opens
 * the menu and turns the arrow to 180 degrees. Picking an entry runs a SelectCountryAction, which
 * clears the same flag and then passes the chosen country to onSearchQueryChange. The selection is
 * not stored here: the caller must pass the new country back as selectedCountry for the row to
 * change.
 */
package countrypicker

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import app.provider.articles.Country
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

@Composable
public fun CountrySelector(
    modifier: Modifier,
    selectedCountry: Country?,
    countries: List<Country>,
    onSearchQueryChange: (Country) -> Unit,
) {
    // Remembered across recompositions and handed to each SelectCountryAction, so a menu entry can
    // close the menu itself.
    val expanded = remember { mutableStateOf(false) }
    // Rotates the arrow icon while the menu is open
    val angle by animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f,
    )

    val padding = LocalSpacing.current.extraSmall

    val backgroundShape = LocalShapes.current.small

    // The modifier parameter is not used here; it goes to the DropdownMenu. The clip comes before
    // clickable, so the press ripple stays inside the small shape.
    val dropDownModifier =
        Modifier
            .optionalPadding(bottom = padding)
            .clip(
                backgroundShape,
            )
            .clickable(
                onClick = { expanded.value = true },
            )
            .animateContentSize()

    Row(
        modifier = dropDownModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no selection both values are null, so the field shows the placeholder prefix and no
        // flag.
        CountryField(
            modifier = Modifier.optionalPadding(bottom = LocalSpacing.current.small),
            flagUrl = selectedCountry?.flagUrl,
            phoneNumberPrefix = selectedCountry?.phoneNumberPrefix,
        )
        // The description follows the menu state: collapse while open, expand while closed.
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription =
                stringResource(
                    if (expanded.value) R.string.stream_compose_cd_collapse else R.string.stream_compose_cd_expand,
                ),
            modifier = Modifier.rotate(angle),
        )
    }

    val onDismissRequest =
        {
            expanded.value = false
        }

    // An empty countries list still opens the menu, just with no entries in it.
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
    ) {
        for (country in countries) {
            // This local shadows the modifier parameter, so each entry starts from a fresh chain
            // with its own click action.
            val modifier =
                Modifier
                    .clickable(
                        role = Role.Button,
                        onClick =
                            SelectCountryAction(
                                onSearchQueryChange,
                                country,
                                expanded,
                            ),
                    )

            CountryField(
                modifier =
                    modifier.optionalPadding(vertical = LocalSpacing.current.small).fillMaxWidth(1f),
                flagUrl = country.flagUrl,
                phoneNumberPrefix = country.phoneNumberPrefix,
            )
        }
    }
}
