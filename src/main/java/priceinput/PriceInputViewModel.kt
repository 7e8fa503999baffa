/*
 * Holds the state and handles the actions for the price entry screen. The article lookup, the
 * typed price and the country list are combined into one UI state, which stays active while it is
 * collected. Each action from onAction runs in its own coroutine. Continue clicks pass through a
 * mutex, so only one add-to-bill attempt runs at a time. An add checks the price, the article and
 * whether the bill is empty, then asks BillItemAdder to add the item. On success it navigates to
 * checkout and removes this screen from the back stack.
 */
package priceinput

import androidx.lifecycle.viewModelScope
import app.articles.ArticleRepository
import app.bill.Bill
import app.provider.articles.Article
import app.bill.BillManager
import app.billing4.IsBillEmptyUseCase
import app.billing5.Aborted
import app.billing5.BillItemAdder
import app.billing5.BillItemAdder.AddResult
import app.billing5.InvalidInput
import app.billing5.MissingBarcode
import app.billing5.Failed
import app.billing5.Rejected
import app.compose.stateInWhileSubscribed
import app.country.CountryRepository
import app.flow.getOrNull
import app.events.EventSink as NavigationManager
import app.navigation.events.PriceInputScreenActions
import app.payment.inactivity.InactivityViewModel
import app.priceinput.PriceInputScreenUiState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.mode.payment.PaymentRoute

@HiltViewModel(assistedFactory = PriceInputViewModel.Factory::class)
class PriceInputViewModel @AssistedInject constructor(
    articlesRepository: ArticleRepository,
    countryRepository: CountryRepository,
    private val billManager: BillManager,
    private val navigationManager: NavigationManager,
    private val billItemAdder: BillItemAdder,
    private val isBillEmptyUseCase: IsBillEmptyUseCase,
    @Assisted("articleId") val articleId: Long,
    @Assisted("billId") billIdValue: String,
    @Assisted("autoAddEnabled") val autoAddEnabled: Boolean,
): InactivityViewModel(navigationManager) {

    private val navigationEvents by lazy { LogEventHandler("PriceInputViewModel") }

    val billId: String = billIdValue

    /**
     * A failed or absent lookup becomes null. The value also starts as null until the repository
     * emits, and addArticleToBill refuses to add while it is null.
     */
    private val articles = articlesRepository.getArticleById(articleId)
        .map { it.getOrNull() }
        .stateInWhileSubscribed(viewModelScope, null)

    /**
     * Starts at 0.0, so continuing before any PriceChange fails the positive-price check.
     */
    private val price = MutableStateFlow(0.0)

    private val addArticleMutex = Mutex()

    /**
     * combine emits only after all three sources have produced a value. Until then, subscribers
     * see the default PriceInputScreenUiState().
     */
    val state: StateFlow<PriceInputScreenUiState> = combine(
        articles,
        price,
        countryRepository.countriesFlow,
        ::PriceInputState
    ).stateInWhileSubscribed(viewModelScope, PriceInputScreenUiState())

    init {
        // Runs at construction, so billManager has this bill id before any action can be handled.
        billManager.setBillId(billIdValue)
    }

    private suspend fun addArticleToBill() {
        // The values are read once, so every check and the add itself use the same price and
        // article even if a PriceChange lands during the suspending calls below.
        val priceSnapshot = price.value
        val articleSnapshot = articles.value
        // Zero and negative prices are logged and dropped; a price of 0.0 or -1.5 never reaches
        // BillItemAdder.
        if (priceSnapshot <= 0) {
            navigationEvents {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Add article to bill error, price is zero or negative: $priceSnapshot"
                )
            }
            return
        }
        if (articleSnapshot == null) {
            navigationEvents {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Add article to bill error, article is null."
                )
            }
            return
        }
        // Do not allow to add article to not-empty bill.
        if (!isBillEmptyUseCase.isBillEmpty(billId) && !autoAddEnabled) {
            // Reached only when the bill already has items and autoAddEnabled is false. With the
            // flag true, items can be added to a non-empty bill.
            navigationEvents {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Add article to bill error," +
                            " bill is not empty, can't add article." +
                            " Bill id: ${Bill.BillId(billId)}."
                )
            }
            return
        }
        val result = billItemAdder.addArticle(
            article = articleSnapshot,
            billId = billId,
            barcode = null,
            price = priceSnapshot,
        )
        // Every result other than Success is only logged. No navigation happens, so the user stays
        // on this screen with the typed price kept.
        when (result) {
            is Aborted,
            is InvalidInput,
            is Failed,
            is MissingBarcode,
            is Rejected -> {
                navigationEvents {
                    LogEvent.MessageEvent.ErrorMessageEvent(
                        message = "Failed to add article. Result: $result"
                    )
                }
            }
            is AddResult.Success -> {
                // popUpToRoute with inclusive removes the PriceInput route built from the same
                // three arguments, so going back from checkout does not return here. This route
                // must match the one used to open the screen for the pop to find it.
                navigationManager.navigate(
                    route = PaymentRoute.Checkout(
                        billId = Bill.BillId(billId),
                        quantityControlsEnabled = true,
                        allowMultipleBillItems = autoAddEnabled,
                    ),
                    navOptions = {
                        val destinationRoute = PaymentRoute.PriceInput(
                            billId = Bill.BillId(billId),
                            allowMultipleBillItems = autoAddEnabled,
                            articleId = Article.ArticleId(articleId)
                        )
                        popUpToRoute = destinationRoute
                        inclusive = true
                    }
                )
            }
        }
    }

    fun onAction(action: PriceInputScreenActions) {
        // Because each action gets its own coroutine, a PriceChange is never held up by an add
        // that is in progress.
        viewModelScope.launch {
            when (action) {
                is PriceInputScreenActions.PriceChange -> price.value = action.price
                is PriceInputScreenActions.ContinueButtonClick -> {
                    // Clicks wait on the lock instead of running adds at the same time. Each
                    // waiting click repeats all checks against fresh values once it gets the lock.
                    addArticleMutex.withLock { addArticleToBill() }
                }

                is PriceInputScreenActions.NavigateBack -> navigationManager.emitEnd()
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("billId") billId: String,
            @Assisted("autoAddEnabled") autoAddEnabled: Boolean,
            @Assisted("articleId") articleId: Long,
        ) : PriceInputViewModel
    }
}
