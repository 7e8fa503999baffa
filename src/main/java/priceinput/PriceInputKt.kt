/*
 * Renders the price entry screen and connects it to its view model. PriceInputScreen gets a view
 * model keyed by article, bill and the multi-item flag. It collects that view model's state with
 * lifecycle awareness and passes the state, along with onAction, to PriceInputContent.
 * PriceInputContent holds no state of its own: it draws the article name, an optional country
 * input and a continue button, and turns every user gesture into a PriceInputScreenActions value.
 * Confirming the input and pressing the button both send ContinueButtonClick.
 */
package priceinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bill.Bill
import app.bills.ui3.TextButtonWithIcon
import app.compose.ObserveLifecycle
import app.dimens.LocalSpacing
import app.navigation.events.PriceInputScreenActions
import app.payment.inactivity.Screen
import app.priceinput.PriceInputScreenUiState
import app.provider.articles.Article
import settings.country.renderArticle
import settings.country.renderCountryInput

@Composable
fun PriceInputContent(
    state: PriceInputScreenUiState,
    actionHandler: (PriceInputScreenActions) -> Unit,
) {
    Screen(
        onBackButtonClick = {
            actionHandler.invoke(PriceInputScreenActions.NavigateBack)
        }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            renderArticle(articleName = state.articleName)
            // The country input appears only once countryUiState is non-null; until then the
            // screen shows just the article name and the button.
            state.countryUiState?.let {
                renderCountryInput(
                    it,
                    onValueChange = { price ->
                        actionHandler.invoke(PriceInputScreenActions.PriceChange(price))
                    },
                    onValueConfirmed = {
                        actionHandler.invoke(PriceInputScreenActions.ContinueButtonClick)
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Only this button follows state.isContinueEnabled. The same ContinueButtonClick can
            // still arrive from onValueConfirmed above, so the view model repeats its own checks.
            TextButtonWithIcon(
                text = stringResource(R.string.add_article_to_bill),
                onClick = {
                    actionHandler.invoke(PriceInputScreenActions.ContinueButtonClick)
                },
                modifier = Modifier
                    .padding(horizontal = LocalSpacing.current.custom.kioskKeyboardSpacing.keyboardHorizontalSpacing)
                    .fillMaxWidth(),
                enabled = state.isContinueEnabled
            )
        }
    }
}

@Composable
fun PriceInputScreen(
    articleId: Long,
    billId: String,
    allowMultipleBillItems: Boolean,
) {
    // All three arguments go into the key, so a change in any one of them gives a separate view
    // model instead of reusing one built for other arguments. For example, the same article and
    // bill with the flag true and then false produce two different keys.
    val key = "${Article.ArticleId(articleId)} ${Bill.BillId(billId)} $allowMultipleBillItems"
    val viewModel = hiltViewModel<PriceInputViewModel, PriceInputViewModel.Factory>(
        key = key,
    ) { factory ->
        factory.create(
            billId = billId,
            autoAddEnabled = allowMultipleBillItems,
            articleId = articleId,
        )
    }

    val state by viewModel.state.collectAsStateWithLifecycle()
    viewModel.ObserveLifecycle(lifecycleOwner = LocalLifecycleOwner.current)
    PriceInputContent(
        state = state,
        actionHandler = viewModel::onAction,
    )
}
