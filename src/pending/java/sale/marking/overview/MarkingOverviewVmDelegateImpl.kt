package sale.marking.overview

import analytics.AnalyticsLogger
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.provider.articles.MeasureUnit
import bill.BillRef
import bill.CodeEntry
import billing.AddArticleBlocked
import billing.AddArticleError
import billing.AddArticlePending
import billing.AddArticleRefused
import billing.AddArticleToBill
import billing.BarcodeChoiceRequired
import billing.CodeParser
import catalog.ArticleCatalog
import app.catalog2.CatalogItem
import catalogtree.childrenOf
import catalogtree.groupByParent
import catalogtree.rootItems
import controller.ArticleValidator
import controller.CheckoutNavigator
import controller.ConfigProvider
import controller.EventLog
import controller.ProgressController
import feedback.SaleMessages
import flowcombine.combineAll
import flowresult.firstSuccessOrNull
import flowstate.stateInWhileSubscribed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.status.LoadState
import marking.MarkingCodeCheck
import marking.MarkingCodeRequired
import marking.OverviewDialogs
import markingcode.MarkingCodeResolver
import markingsave.MarkingCodeStore
import navigation.Navigator
import prefs.SalePreferences
import repository.SaleRepository
import results.ResultProvider
import selection.ArticleSelection
import session.BillSession
import settings.SaleSettings
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sound.FeedbackPlayer
import tracking.SaleTracker
import checkout.summary.MarkingOverviewEvent
import checkout.summary.MarkingOverviewState

@OptIn(ExperimentalCoroutinesApi::class)
class MarkingOverviewVmDelegateImpl(
    val scope: CoroutineScope,
    val repository: SaleRepository,
    val billsSource: ArticleCatalog,
    val dispatcherProvider: SaleSettings,
    val billSession: BillSession,
    val saveUseCase: Navigator,
    val navigator: CheckoutNavigator,
    val billItemUpdater: AddArticleToBill,
    val customerLookup: MarkingCodeCheck,
    private val barcodeParser: CodeParser,
    savedStateHandle: SavedStateHandle,
    val articleUseCase: SaleMessages,
    val tracker: SaleTracker,
    val progressController: ProgressController,
    val eventLog: EventLog,
    val validator: ArticleValidator,
    val resultProvider: ResultProvider,
    val feedbackPlayer: FeedbackPlayer,
    val checkoutUseCase: MarkingCodeResolver,
    val markingUseCase: MarkingCodeStore,
    val configProvider: ConfigProvider,
    val analyticsLogger: AnalyticsLogger,
    val preferences: SalePreferences,
) {
    var articleCode: String? = null
    var selectedArticle: ArticleSelection.Item? = null
    var isAddingArticle: Boolean = false
    var isRemovingArticle: Boolean = false
    var isProcessing: Boolean = false
    var isCheckingOut: Boolean = false
    var quantity: Double? = null
    var weight: Double? = null
    var barcodeInput: BarcodeInput? = null
    var scannedCode: String? = null

    /**
     * The message lambda runs only when a warning is written. The tag is the class's simple name.
     */
    private val errorLog: (() -> String) -> Unit by lazy {
        { message: () -> String -> Log.w(MarkingOverviewVmDelegateImpl::class.java.simpleName, message()) }
    }

    val route: SaleRoute.MarkingOverview =
        savedStateHandle.toRoute<SaleRoute.MarkingOverview>(SaleRoute.MarkingOverview.typeMap)
    val isSaleReturn: Boolean = route.isSaleReturn
    /**
     * Returns start allowed only when the route opened in return mode. updateProcessing can later
     * turn them off.
     */
    var returnAllowed: Boolean = isSaleReturn
    val loadingState = MutableStateFlow<LoadState>(LoadState.Initial)
    val pendingEvent = MutableStateFlow<MarkingOverviewEvent?>(null)
    var inputText: String = ""
    val isConnectedState = MutableStateFlow(false)
    /**
     * Return mode starts connected, a normal sale starts disconnected.
     */
    val connectedState = MutableStateFlow(isSaleReturn)
    val selectedLine = MutableStateFlow<CatalogItem.Node.Category?>(null)
    val isAddingArticleState = MutableStateFlow(false)
    val isRemovingArticleState = MutableStateFlow(false)
    /**
     * Seeded from the current catalog snapshot so .value is usable before anyone subscribes.
     */
    val billStateFlow = billsSource.categories()
        .map { groupByParent(it) }
        .stateInWhileSubscribed(scope, groupByParent(billsSource.categories().value))
    val visibleItems = billStateFlow
        .map { rootItems(it) }
        .stateInWhileSubscribed(scope, rootItems(groupByParent(billsSource.categories().value)))
    val uiState: StateFlow<MarkingOverviewState>

    /**
     * Subcategories and products are recomputed from the latest catalog snapshot each time the
     * selection changes.
     */
    init {
        val subcategories = selectedLine.mapLatest { selected ->
            childrenOf(groupByParent(billsSource.categories().value), selected?.id)
                .filterIsInstance<CatalogItem.Node.Category>()
        }
        val combined = combineAll(
            subcategories,
            selectedLine
                .mapLatest { selectedCategoryProducts() }
                .stateInWhileSubscribed(scope, selectedCategoryProducts()),
            visibleItems,
            selectedLine,
            pendingEvent,
            isConnectedState,
            connectedState,
            loadingState,
            isAddingArticleState,
            isRemovingArticleState,
            billSession.observeBill(),
        ) { subcategoryList, productList, roots, selected, event, inputHandled, connected, loadState,
            addingArticle, removingArticle, bill ->
            MarkingOverviewState(
                subcategoryList,
                productList,
                roots,
                selected,
                event,
                inputHandled,
                connected,
                loadState,
                addingArticle,
                removingArticle,
                bill,
            )
        }
        // Until the combined flow first emits, the state shows the root-level products with the
        // first root category marked as selected.
        val firstRoot = rootItems(groupByParent(billsSource.categories().value)).firstOrNull()
        val roots = rootItems(groupByParent(billsSource.categories().value))
        val products = selectedCategoryProducts()
        uiState = combined.stateInWhileSubscribed(
            scope,
            MarkingOverviewState(products = products, roots = roots, selected = firstRoot),
        )
    }

    /**
     * Throws IllegalStateException when no bill is open. The navigation flags are cleared only
     * after openCheckout returns.
     */
    suspend fun checkoutBill() {
        val billId = checkNotNull(billSession.currentBillId()?.let { BillRef.Id(it) })
        // A destination given in the route wins. Otherwise it follows the sale/return mode.
        val destination = route.afterCheckoutDestination
            ?: if (isSaleReturn) {
                SaleRoute.AfterCheckoutDestination.SALE_RETURN
            } else {
                SaleRoute.AfterCheckoutDestination.SALE
            }
        navigator.openCheckout(billId.value, destination, null)
        isRemovingArticle = false
        isProcessing = false
        isCheckingOut = false
    }

    suspend fun handleAction(action: OverviewDialogs.Output.Action) {
        when (action) {
            is OverviewDialogs.Output.Action.EditQuantity ->
                postEvent(MarkingOverviewEvent.EnterQuantity(action.id))

            is OverviewDialogs.Output.Action.EditAmount -> {
                val article = billStateFlow.value.values.flatten()
                    .firstOrNull { it.id == action.articleId }
                // Weighed articles ask for their weight when the setting is on; the input stays as it is then.
                if (dispatcherProvider.weightInputEnabled().first() == true &&
                    article?.unit?.kind == MeasureUnit.Kind.WEIGHT
                ) {
                    postEvent(MarkingOverviewEvent.EnterWeight(action.articleId))
                    return
                }
                postEvent(MarkingOverviewEvent.EnterAmount(action.articleId, null))
            }

            is OverviewDialogs.Output.Action.ShowMessage -> {
                articleUseCase.showMessage(action.message)
                resetState()
            }

            is OverviewDialogs.Output.Action.EditCode ->
                postEvent(MarkingOverviewEvent.EnterCode(action.id))

            is OverviewDialogs.Output.Action.Dismiss -> {
                articleUseCase.showActionDismissed()
                resetState()
            }

            is OverviewDialogs.Output.Action.SelectVariant ->
                postEvent(MarkingOverviewEvent.ChooseVariant(action.id))

            else -> Unit
        }
        // Progress is hidden after every action, including ones this delegate ignores.
        progressController.hide()
    }

    /**
     * Returns true only when the code was recognized and handled. Null and unrecognized codes
     * return false with no side effect.
     */
    suspend fun checkCustomer(code: String?): Boolean {
        if (code == null) {
            return false
        }
        return when (val result = checkoutUseCase.resolve(code)) {
            MarkingCodeResolver.Result.Unrecognized -> false
            // A recognized code not yet tied to an article opens the marking-code screen for the
            // current bill.
            MarkingCodeResolver.Result.Unassigned -> {
                submitArticle(code)
                true
            }

            is MarkingCodeResolver.Result.Resolved -> {
                deleteArticle(result.code)
                true
            }
        }
    }

    /**
     * When the catalog yields no article, progress is hidden and the invalid-code message is
     * shown.
     */
    fun addArticleByIdToBill(id: Long) {
        scope.launch {
            val article = billsSource.articleById(id)
                .firstSuccessOrNull { onArticleNotFound() }
            if (article != null) {
                addArticle(article, false)
            } else {
                onArticleNotFound()
            }
        }
    }

    private fun onArticleNotFound() {
        scope.launch {
            progressController.hide()
            articleUseCase.showInvalidCode()
        }
    }

    suspend fun addArticle(
        article: Article,
        isBilling: Boolean,
    ) {
        // Throws when no bill is open, before any other check.
        val billId = billSession.currentBillId()?.let { BillRef.Id(it) }
            ?: error("Bill ID must not be null")
        // An explicit zero weight aborts silently. A null weight still goes on to the add.
        if (weight == 0.0) {
            return
        }
        // Articles that need a marking code stop here and ask for it. The add is expected to be
        // retried once the code is entered.
        if (isAllowed(article)) {
            postEvent(MarkingOverviewEvent.EnterMarkingCode(article.id))
            return
        }
        // In return mode the return must be confirmed before anything is added.
        if (returnAllowed) {
            postEvent(MarkingOverviewEvent.ConfirmReturn(article.id))
            return
        }

        // An explicit barcode wins over a lookup by identifier. An identifier with no matching
        // barcode gives null.
        val barcode = barcodeInput?.barcode
            ?: barcodeInput?.barcodeIdentifier?.let { findBarcode(article, it) }
        val result = billItemUpdater.add(
            article,
            billId.value,
            weight,
            quantity,
            barcode,
            isConnected(),
            articleCode,
            scannedCode,
            selectedArticle,
        )
        // Progress is hidden on the main thread before the sound plays, and only for successful
        // adds made while billing.
        if (result is AddArticleToBill.Result.Success && isBilling) {
            withContext(Dispatchers.Main) {
                progressController.hide()
            }
            feedbackPlayer.play()
        }

        when (result) {
            is AddArticleError -> {
                progressController.hide()
                errorLog { result.toString() }
                resetState()
            }

            is AddArticleToBill.Result.Success -> {
                scope.launch { isAddingArticleState.value = true }
                resetState()
                // isAddingArticle makes a successful add go straight to checkout. It is cleared
                // first so later adds don't trigger it.
                if (isAddingArticle) {
                    isAddingArticle = false
                    scope.launch { checkoutBill() }
                }
            }

            is AddArticlePending -> scope.launch { errorLog { result.toString() } }

            AddArticleRefused -> {
                progressController.hide()
                articleUseCase.showAddFailed()
                resetState()
            }

            AddArticleBlocked -> {
                articleUseCase.showAddRejected()
                resetState()
            }

            is BarcodeChoiceRequired -> postEvent(MarkingOverviewEvent.ChooseBarcode(result.barcodes))

            else -> Unit
        }
    }

    suspend fun deleteArticle(
        code: MarkingCodeResolver.Code,
    ) {
        val billId = billSession.currentBillId()?.let { BillRef.Id(it) }
            ?: error("Bill ID must not be null")
        // The resolver's code kind maps one-to-one onto the bill entry kind.
        val entry = when (code) {
            is MarkingCodeResolver.Code.Excise -> CodeEntry.Excise(code.data.value)
            is MarkingCodeResolver.Code.Marking -> CodeEntry.Marking(code.data.value)
        }
        markingUseCase.save(billId.value, entry)
        articleUseCase.showCodeSaved()
    }

    /**
     * Ignored while a dialog event is pending, so an open dialog's inputs aren't wiped.
     */
    fun loadBill(id: Long) {
        if (pendingEvent.value != null) return
        quantity = null
        weight = null
        barcodeInput = null
        scannedCode = null
        selectedArticle = null
        articleCode = null

        // Typed input may be empty or a bare weight. For example, a weight parsed from the field
        // becomes the weight of the article added by id. Anything else is rejected.
        val parsed = barcodeParser.parse(inputText)
        if (parsed !is CodeParser.Parsed.Empty && parsed !is CodeParser.Parsed.Weight) {
            progressController.hide()
            articleUseCase.showInvalidCode()
        } else {
            if (parsed is CodeParser.Parsed.Weight) {
                weight = parsed.weight
            }
            addArticleByIdToBill(id)
        }
        isConnectedState.value = true
    }

    /**
     * A null selection lists the products at the root level. Reads the current catalog snapshot,
     * not the flow.
     */
    fun selectedCategoryProducts(): ArrayList<CatalogItem.Node.Product> {
        val tree = groupByParent(billsSource.categories().value)
        val selected = selectedLine.value
        return childrenOf(tree, selected?.id)
            .filterIsInstanceTo(ArrayList<CatalogItem.Node.Product>())
    }

    fun findBarcode(article: Article, identifier: String): Barcode? =
        article.barcodes.firstOrNull { it.identifier == identifier }

    /**
     * True means a marking code is required for this article.
     */
    suspend fun isAllowed(article: Article): Boolean =
        when (customerLookup.check(article, articleCode, isConnected())) {
            is MarkingCodeCheck.Result.NotRequired -> false
            is MarkingCodeRequired -> true
        }

    fun isConnected(): Boolean = connectedState.value

    suspend fun submitArticle(code: String) {
        val billId = billSession.currentBillId()?.let { BillRef.Id(it) }
            ?: error("Bill ID must not be null")
        saveUseCase.navigate(SaleRoute.MarkingCode(billId.value, code), null)
    }

    fun checkout() {
        scope.launch { checkoutBill() }
    }

    /**
     * A code with a weight sets the weight before the lookup starts, so a later add uses it. A
     * bare weight is not a valid scan.
     */
    fun onBarcodeScanned(code: String) {
        when (val parsed = barcodeParser.parse(code)) {
            is CodeParser.Parsed.Code -> scope.launch { checkCustomer(parsed.code) }

            is CodeParser.Parsed.CodeWithWeight -> {
                weight = parsed.weight
                scope.launch { checkCustomer(parsed.code) }
            }

            is CodeParser.Parsed.Weight, CodeParser.Parsed.Invalid -> {
                progressController.hide()
                articleUseCase.showInvalidCode()
            }

            CodeParser.Parsed.Empty -> Unit
        }
        isConnectedState.value = true
    }

    /**
     * Clears all per-article inputs, then reapplies the mode. In return mode this keeps or
     * re-confirms returns. In sale mode it disconnects.
     */
    fun resetState() {
        quantity = null
        weight = null
        barcodeInput = null
        scannedCode = null
        selectedArticle = null
        articleCode = null
        // showBlocking is true, so dropping a connected scanner always shows the disconnect
        // message here.
        updateProcessing(isSaleReturn, true)
    }

    fun updateProcessing(
        processing: Boolean,
        showBlocking: Boolean,
    ) {
        // Processing while connected keeps returns allowed only in return mode.
        if (processing && connectedState.value) {
            returnAllowed = isSaleReturn
        } else if (processing) {
            // Processing without a connection asks the user to confirm a mode switch instead of
            // changing state.
            postEvent(MarkingOverviewEvent.SwitchModeConfirmation)
        } else {
            // The message is shown only when the state was connected before it gets cleared below.
            if (isConnected() && showBlocking) {
                articleUseCase.showScannerDisconnected()
            }
            connectedState.value = false
            returnAllowed = false
        }
    }

    fun postEvent(event: MarkingOverviewEvent) {
        // Every dialog starts without the value it asks for.
        if (event is MarkingOverviewEvent.EnterQuantity) {
            quantity = null
        }
        if (event is MarkingOverviewEvent.EnterAmount || event is MarkingOverviewEvent.EnterWeight) {
            weight = null
        }
        if (event is MarkingOverviewEvent.EnterMarkingCode) {
            articleCode = null
        }
        if (event is MarkingOverviewEvent.EnterCode) {
            scannedCode = null
        }
        if (event is MarkingOverviewEvent.ChooseVariant) {
            selectedArticle = null
        }
        if (event is MarkingOverviewEvent.ChooseBarcode) {
            barcodeInput = null
        }
        pendingEvent.value = event
    }

    /**
     * A known barcode takes precedence over the identifier; see addArticle.
     */
    data class BarcodeInput(
        val barcodeIdentifier: String? = null,
        val barcode: Barcode? = null,
    )
}
