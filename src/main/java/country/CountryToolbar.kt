/*
 * Lays out the loaded country screen: a scaffold with a title bar over a column that holds an
 * explanatory text and a titled card. The card lists the available countries as a choice group
 * labelled by LocalizedCountryNameLambda, followed by a Next button. It holds no state of its own.
 * Selection and confirm events go out through the two callbacks, and the selected item and the
 * button's enabled flag come straight from the Success state.
 */
package country

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.provider.articles.Country
import app.cashier3.ToolbarTitle
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewXLargeSpacing
import app.ui.components.TitledCard
import app.ui.components2.ChoiceGroup
import app.ui.components2.ToggleTextButton
import app.common.presentation.optionalPadding

@Composable
fun CountryToolbar(
    toolbarTitle: String,
    state: CountryScreenState.Success,
    onSelectCountry: (Country) -> Unit,
    onConfirmCard: () -> Unit,
) {
    // The scaffold's innerPadding is applied to the column so the content sits below the top bar.
    Scaffold(
        topBar = { ToolbarTitle(title = toolbarTitle) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.Country_ifyouknowyourcardissuingcountry),
                style = LocalExtendedTypography.current.body5,
                modifier = Modifier.optionalPadding(
                    start = LocalSpacing.current.medium,
                    end = LocalSpacing.current.small
                )
            )
            // The highlighted country and the Next button's enabled flag are both read from the
            // state passed in, and taps are only forwarded to the callbacks.
            TitledCard(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.Global_mixcase_helpmesettlemycard),
                content = {
                    ChoiceGroup(
                        items = state.availableCountries,
                        selected = state.selectedCountry,
                        getItemLabel = LocalizedCountryNameLambda,
                        onSelect = onSelectCountry
                    )
                    PreviewXLargeSpacing()
                    ToggleTextButton(
                        text = stringResource(R.string.Global_next),
                        onClick = onConfirmCard,
                        enabled = state.isConfirmEnabled
                    )
                }
            )
        }
    }
}
