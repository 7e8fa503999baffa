/*
 * Lays out the detail screen for a parked document. It shows an optional header that describes the
 * document, a list of its bill items and a close button. parkedDocumentDetailScreen adds the
 * header only when documentDetail is set. It gives the item list all the remaining height and
 * sends the button press to onBack. The header takes the icon, colour and label for the document
 * type from the status helpers, and then adds the description, elapsed time and user lines when
 * they are present.
 */
package app.parked.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.billing.state.BillUiStateWithLazyData
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components2.StyledTextButton
import ui.datetime.ElapsedTimeText
import ui.status.colorFor
import ui.status.iconFor
import ui.status.textFor

@Composable
internal fun documentDetailContent(detail: ParkedDocumentDetailScreenUiState.DocumentDetailUiState) {
    val docUi = detail.listItemUiState.documentListItemUiState
    val documentType = docUi.documentType
    val extendedTypo = LocalExtendedTypography.current

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)
    ) {
        // The icon is left out when iconFor returns null. When colorFor returns null, the
        // Unspecified tint leaves the icon untinted.
        iconFor(documentType)?.let { iconId ->
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                tint = colorFor(documentType) ?: Color.Unspecified
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            ) {
                // The weight lets the title take the free width and pushes totalSum to the right
                // edge. An empty title falls back to the document string resource.
                Text(
                    text = docUi.title.ifEmpty { stringResource(R.string.document) },
                    modifier = Modifier.weight(1f),
                    style = extendedTypo.material.body1,
                )

                Text(
                    text = docUi.totalSum,
                    style = extendedTypo.material.body1,
                )
            }

            Text(
                text = textFor(documentType),
                color = colorFor(documentType) ?: Color.Unspecified,
                style = extendedTypo.body3,
            )

            // A description that is empty or only whitespace adds no line.
            if (docUi.description.isNotBlank()) {
                Text(
                    text = docUi.description,
                    style = extendedTypo.body3,
                )
            }

            // The elapsed time is aligned to the column's end edge.
            docUi.elapsedTime?.let { created ->
                ElapsedTimeText(
                    elapsedTime = created,
                    modifier = Modifier.align(Alignment.End)
                )
            }

            // Shows name and id together, for example name X with id 7 gives "X [7]".
            detail.user?.let { u ->
                Text(
                    text = "${u.name} [${u.id.value}]",
                    style = extendedTypo.body3,
                )
            }
        }
    }
}

@Composable
internal fun documentItemList(items: List<BillUiStateWithLazyData.Loaded.Item>, modifier: Modifier) {
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        modifier = modifier
    ) {
        // A new builder runs in the LazyColumn's scope on each recomposition, so it always reads
        // the current items.
        LazyListBuilder(items = items)(this)
    }
}

@Composable
internal fun parkedDocumentDetailScreen(
    parkedDocumentDetailScreenUiState: ParkedDocumentDetailScreenUiState,
    onBack: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        horizontalAlignment = Alignment.Start
    ) {
        parkedDocumentDetailScreenUiState.documentDetail?.let { documentDetailContent(it) }

        // The weight stretches the list to fill the space between the header and the button, which
        // keeps the button on screen however many items there are.
        documentItemList(
            items = parkedDocumentDetailScreenUiState.documentItems,
            modifier = Modifier.weight(1f)
        )

        StyledTextButton(
            text = stringResource(R.string.close),
            onClick = { onBack() },
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}
