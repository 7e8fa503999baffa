/*
 * Renders the detail screen for one document from a GalmeRioUiState. DocumentDetailContent wraps
 * everything in a Scaffold: the top bar's navigation icon calls onPrimary, and the title is built
 * from the document number. Below the bar it stacks the summary and a full-width payment button
 * that calls onSecondary. DocumentSummary puts the document-type heading above a two-column row,
 * with company name, company id and due date on the left and price and date on the right. Both
 * composables only read the state, so any behaviour comes from the callbacks the caller passes in.
 */
package galmerio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.topbar.TopAppBar
import app.ui.components.PreviewColumnSpacer
import app.ui.components.PreviewTinySpacing
import app.ui.components2.StyledTextButton
import app.ui.components2.iconButton
import ui.status.textFor

/**
 * Stateless: the caller decides what the back action and the payment button do, and these just
 * forward the clicks.
 */
@Composable
fun DocumentDetailContent(
    state: GalmeRioUiState,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                navigationIcon = { iconButton(onPrimary) },
                title = stringResource(R.string.detail_title, state.documentNumber)
            )
        }
    ) {
        // padding(it) applies the Scaffold's inner padding, so the content starts below the top
        // bar instead of underneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart

        ) {
            Column(
                modifier = Modifier.padding(vertical = LocalSpacing.current.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Horizontal padding goes on each child rather than on the Column, so
                // PreviewColumnSpacer between them is not inset.
                DocumentSummary(state = state, modifier = Modifier
                        .padding(horizontal = LocalSpacing.current.medium))
                PreviewColumnSpacer()
                // Payment action; fillMaxWidth comes after the horizontal padding, so the button
                // spans the width minus the medium inset on each side.
                StyledTextButton(
                    modifier =Modifier
                        .padding(horizontal = LocalSpacing.current.medium)
                        .fillMaxWidth(),
                    text = stringResource(R.string.payment),
                    onClick = onSecondary,
                    style = LocalExtendedTypography.current.material.button,
                    backgroundColor = LocalExtendedColors.current.material.primary
                )
            }
        }

    }
}

@Composable
fun DocumentSummary(state: GalmeRioUiState, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // textFor turns the SaleState into the heading text, so the heading changes with the
        // document's sale state.
        Text(
            text = textFor(state.documentType),
            style = LocalExtendedTypography.current.material.h6,
        )
        PreviewTinySpacing()
        // Setting the height to IntrinsicSize.Max makes the row as tall as its taller column, so
        // both columns share one bounded height rather than each wrapping its own content.
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weights split the row width two to one; in a 300 dp wide row the left column
            // gets 200 dp and the right column 100 dp.
            Column(
                modifier = Modifier.weight(2f / 3f, fill = true),
            ) {
                Text(
                    text = state.companyName,
                    style = LocalExtendedTypography.current.body3
                )
                Text(
                    text = state.companyId,
                    style = LocalExtendedTypography.current.body3
                )
                Text(
                    text = stringResource(R.string.due_date, state.dueDateFormatted),
                    style = LocalExtendedTypography.current.body3
                )


            }
            // End alignment right-aligns the price and the date inside the narrower right column.
            Column(
                modifier = Modifier.weight(1f / 3f, fill = true),
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = state.priceFormatted,
                    style = LocalExtendedTypography.current.material.h6
                )
                // Weighted spacer between the price and the date; the row's intrinsic height gives
                // it a definite height to fill.
                PreviewColumnSpacer(1f)
                Text(
                    text = state.dateFormatted,
                    style = LocalExtendedTypography.current.body3
                )
            }
        }
    }
}
