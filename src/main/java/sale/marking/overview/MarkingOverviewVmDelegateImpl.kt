package sale.marking.overview

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.articles.ArticleRepository
import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.billing5.Aborted
import app.billing5.BillItemAdder
import app.billing5.Failed
import app.billing5.InvalidInput
import app.billing5.MissingBarcode
import app.billing5.Rejected
import app.bills.BillManagerImpl
import app.bills.validation.IsArticleValidForBillUseCase.ValidationResult
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.provider.articles.MeasureUnit
import app.catalog2.CatalogItem
import app.flow.successOrNull
import app.sale.SaleView
import app.ui.toast.ToastMessenger
import app.billing5.ArticleInputParser
import bills.usecase.customer.AddLantaZoCustomerIdToBillUseCase
import app.sale.presentation.SaleOverviewMapper
import app.sale.presentation.SaleOverviewMapper.groupByHeader
import app.sale.presentation.SaleOverviewMapper.toSections
import customer.lookup.SearchCustomerUseCase
import distribution2.DesignationSyncChecker
import domain.scan.result.ScanState
import app.compose.stateInWhileSubscribed
import info.DialogSaleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import marking.MarkingAction
import marking.MarkingOverviewUiState
import navigation.Destination
import navigation.Navigator
import sale.marking.dialog.MarkingDialog
import sale.overview.usecase.ScanArticleUseCase
import sale.overview.usecase.SoundPlayerHolder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import vat.VatGroupIndex

@OptIn(ExperimentalCoroutinesApi::class)
internal class MarkingOverviewVmDelegateImpl(
    val scope: CoroutineScope,
    // The article catalogue; its current list is the sale screen's article pane.
    val billsSource: ArticleRepository,
    val billSession: BillManagerImpl,
    val saveUseCase: Navigator,
    // The sale screen's view: its title and message, and the loading indicator (progressController).
    val navigator: SaleView,
    val billItemUpdater: BillItemAdder,
    // Tells which article types need a document reference when returned.
    val customerLookup: app.bills.validation.IsDocumentReferenceValidUseCase,
    savedStateHandle: SavedStateHandle,
    val articleUseCase: DialogSaleRepository,
    val progressController: SaleView,
    val validator: ToastMessenger,
    val feedbackPlayer: SoundPlayerHolder,
    // A scanned code that names a customer (company id or card) puts the customer on the bill.
    val checkoutUseCase: SearchCustomerUseCase,
    val markingUseCase: AddLantaZoCustomerIdToBillUseCase,
    // Looks a typed or scanned code up: an EAN-13 with a price or weight inside, else a PLU or barcode.
    val scanArticle: ScanArticleUseCase,
    // Locator mode asks for the bill's sales locator number once an article is added.
    val isLocatorModeEnabled: sale.overview.usecase.IsLocatorModeEnabledUseCase,
    // The checkout's way in (the first commit's CheckoutNavigator.openCheckout): it marks the bill's payment started first.
    val openCheckout: sale.overview.usecase.NavigateToCheckoutUseCase,
) {
    // The add's inputs, as BillItemAdder.buildItem takes them: weight is the quantity, quantity the
    // price, articleCode the document reference of a return, scannedCode the line it depends on and
    // selectedArticle the chosen VAT index.
    var articleCode: String? = null
    var selectedArticle: VatGroupIndex? = null
    var isAddingArticle: Boolean = false
    var isRemovingArticle: Boolean = false
    var isProcessing: Boolean = false
    var isCheckingOut: Boolean = false
    var quantity: Double? = null
    var weight: Double? = null
    var barcodeInput: BarcodeInput? = null
    var scannedCode: String? = null

    // The dialog that adding an article opened on the sale screen (null = none).
    val dialog = MutableStateFlow<MarkingDialog?>(null)

    // The destination is built only when navigate is called.
    val navigate: (() -> Destination) -> Unit = { destination -> Navigator.navigate(destination()) }

    fun showDialog(value: MarkingDialog?) {
        dialog.value = value
    }

    // A long press on an article asks for its variant with a quantity of the user's choice.
    suspend fun showVariants(item: CatalogItem.NamedCatalogItem.Item) {
        OnArticleLongClickContinuation(item, this)()
    }

    // The delegate's log, made on first use.
    val navigationEvents = lazy(MarkingOverviewLoggerProvider)

    /**
     * The message lambda runs only when a warning is written. The tag is the class's simple name.
     */
    private val errorLog: (() -> String) -> Unit by lazy {
        { message: () -> String -> Log.w(MarkingOverviewVmDelegateImpl::class.java.simpleName, message()) }
    }

    val route: SaleRoute.Overview =
        savedStateHandle.toRoute<SaleRoute.Overview>(SaleRoute.Overview.typeMap)
    val isSaleReturn: Boolean = route.isPayback
    /**
     * Returns start allowed only when the route opened in return mode. updateProcessing can later
     * turn them off.
     */
    var returnAllowed: Boolean = isSaleReturn
    // What an added article waits for before the add is done (OnAddArticleToBillResultContinuation).
    val tracker = tracking.SaleTracker()
    val loadingState = MutableStateFlow<ScanState>(ScanState.Default)
    val pendingEvent = MutableStateFlow<MarkingAction?>(null)
    var inputText: String = ""
    val isConnectedState = MutableStateFlow(false)
    /**
     * Return mode starts connected, a normal sale starts disconnected.
     */
    val connectedState = MutableStateFlow(isSaleReturn)
    // The group opened in the catalogue, null for the top level.
    val selectedLine = MutableStateFlow<CatalogItem.NamedCatalogItem.Group?>(null)
    val isAddingArticleState = MutableStateFlow(false)
    val isRemovingArticleState = MutableStateFlow(false)
    /**
     * Seeded from the current catalog snapshot so .value is usable before anyone subscribes.
     */
    val billStateFlow = billsSource.observeTransactions()
        .map { it.groupByHeader() }
        .stateInWhileSubscribed(scope, billsSource.observeTransactions().value.groupByHeader())
    val visibleItems = billStateFlow
        .map { it.toSections() }
        .stateInWhileSubscribed(scope, billsSource.observeTransactions().value.groupByHeader().toSections())
    val uiState: StateFlow<MarkingOverviewUiState>

    /**
     * Subcategories and products are recomputed from the latest catalog snapshot each time the
     * selection changes.
     */
    init {
        val subcategories = selectedLine.mapLatest { selected ->
            SaleOverviewMapper.sectionsForBill(billsSource.observeTransactions().value.groupByHeader(), selected?.id)
                .filterIsInstance<CatalogItem.NamedCatalogItem.Group>()
        }
        val combined = combine(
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
            billSession.getPendingItems(),
        ) { values ->
            // With nothing selected the combiner marks the first root, which an empty catalogue
            // lacks: the state then shows no articles and no selection.
            if (values[3] == null && (values[2] as List<*>).isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                return@combine MarkingOverviewUiState(
                    values[0] as List<CatalogItem>, values[1] as List<CatalogItem>, emptyList(), null,
                    values[4] as MarkingAction?, values[5] as Boolean, values[6] as Boolean,
                    values[7] is ScanState.InProgress, values[8] as Boolean,
                    (values[10] as Bill?)?.locatorNumber?.value, values[9] as Boolean,
                )
            }
            @Suppress("UNCHECKED_CAST")
            MarkingUiStateCombiner()(
                values[0] as List<CatalogItem>,
                values[1] as List<CatalogItem.NamedCatalogItem.Item>,
                values[2] as List<CatalogItem>,
                values[3] as CatalogItem.NamedCatalogItem.Group?,
                values[4] as MarkingAction?,
                values[5] as Boolean,
                values[6] as Boolean,
                values[7] as ScanState?,
                values[8] as Boolean,
                values[9] as Boolean,
                values[10] as Bill?,
            )
        }
        // Until the combined flow first emits, the state shows the root-level products with the
        // first root category marked as selected.
        val firstRoot = billsSource.observeTransactions().value.groupByHeader().toSections().firstOrNull()
        val roots = billsSource.observeTransactions().value.groupByHeader().toSections()
        val products = selectedCategoryProducts()
        uiState = combined.stateInWhileSubscribed(
            scope,
            MarkingOverviewUiState(articlesWithoutGroups = products, quareNex = roots, selectedArticleGroup = firstRoot),
        )
    }

    /**
     * Throws IllegalStateException when no bill is open. The navigation flags are cleared only
     * after openCheckout returns.
     */
    suspend fun navigateToCheckout() {
        val billId = checkNotNull(billSession.getSession().value)
        // A destination given in the route wins. Otherwise it follows the sale/return mode.
        val destination = route.afterCheckoutDestination
            ?: if (isSaleReturn) {
                SaleRoute.AfterCheckoutDestination.SALE_RETURN
            } else {
                SaleRoute.AfterCheckoutDestination.SALE
            }
        openCheckout(billId.value, destination, null)
        isRemovingArticle = false
        isProcessing = false
        isCheckingOut = false
    }

    suspend fun handleAction(action: ValidationResult.Failure) {
        when (action) {
            is ValidationResult.Failure.MissingPrice ->
                postEvent(MarkingAction.InputPrice(action.articleId))

            is ValidationResult.Failure.MissingQuantity -> {
                val article = billStateFlow.value.values.flatten()
                    .firstOrNull { it.id == action.articleId }
                // Weighed articles ask for their weight; the input stays as it is then.
                if (article?.measureUnit?.type == MeasureUnit.MeasureUnitType.WEIGHT) {
                    postEvent(MarkingAction.MeasureWeight(action.articleId))
                    return
                }
                postEvent(MarkingAction.InputQuantity(action.articleId, null))
            }

            is ValidationResult.Failure.MaxQuantityExceededForArticle -> {
                articleUseCase.showQuantityNotAllowedMessage()
                resetState()
            }

            is ValidationResult.Failure.MissingSerialNumber ->
                postEvent(MarkingAction.InputSerialNumber(action.articleId))

            is ValidationResult.Failure.InvalidQuantityForArticleWithSerialNumber -> {
                articleUseCase.showQuantityChangeNotAllowed()
                resetState()
            }

            is ValidationResult.Failure.VatIndexSelectionRequired ->
                postEvent(MarkingAction.SelectVatIndex(action.articleId))

            else -> Unit
        }
        // Progress is hidden after every action, including ones this delegate ignores.
        progressController.hideLoading()
    }

    /**
     * Returns true only when the code was recognized and handled. Null and unrecognized codes
     * return false with no side effect.
     */
    suspend fun checkCustomer(code: String?): Boolean {
        if (code == null) {
            return false
        }
        return when (val result = checkoutUseCase(code)) {
            SearchCustomerUseCase.SearchResult.NotFound -> false
            // A code that names several customers opens the customer selection for the current
            // bill, with the code filled in.
            SearchCustomerUseCase.SearchResult.MultipleResults -> {
                submitArticle(code)
                true
            }

            is SearchCustomerUseCase.SearchResult.SingleResult -> {
                addCustomerToBill(result.result)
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
            val article = billsSource.getArticleById(id).successOrNull()
            if (article != null) {
                addArticle(article, false)
            } else {
                onArticleNotFound()
            }
        }
    }

    private fun onArticleNotFound() {
        scope.launch {
            progressController.hideLoading()
            articleUseCase.showInvalidCode()
        }
    }

    suspend fun addArticle(
        article: Article,
        isBilling: Boolean,
    ) {
        // Throws when no bill is open, before any other check.
        val billId = billSession.getSession().value
            ?: error("Bill ID must not be null")
        // An explicit zero weight aborts silently. A null weight still goes on to the add.
        if (weight == 0.0) {
            return
        }
        // Articles that need a marking code stop here and ask for it. The add is expected to be
        // retried once the code is entered.
        if (isDocumentReferenceRequired(article)) {
            postEvent(MarkingAction.InputDocumentReference(article.id))
            return
        }
        // In return mode the return must be confirmed before anything is added.
        if (returnAllowed) {
            postEvent(MarkingAction.ConfirmArticlePrice(article.id))
            return
        }

        // An explicit barcode wins over a lookup by identifier. An identifier with no matching
        // barcode gives null.
        val barcode = barcodeInput?.barcode
            ?: barcodeInput?.barcodeIdentifier?.let { findBarcode(article, it) }
        val result = billItemUpdater.buildItem(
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
        if (result is BillItemAdder.AddResult.Success && isBilling) {
            withContext(Dispatchers.Main) {
                progressController.hideLoading()
            }
            feedbackPlayer.play()
        }

        when (result) {
            Failed -> {
                progressController.hideLoading()
                errorLog { result.toString() }
                resetState()
            }

            is BillItemAdder.AddResult.Success -> {
                scope.launch { isAddingArticleState.value = isLocatorModeEnabled() }
                scope.launch { AddArticleToBillContinuation(this@MarkingOverviewVmDelegateImpl, article)() }
                resetState()
                // isAddingArticle makes a successful add go straight to checkout. It is cleared
                // first so later adds don't trigger it.
                if (isAddingArticle) {
                    isAddingArticle = false
                    scope.launch { navigateToCheckout() }
                }
            }

            // The article needs more input (price, quantity, serial number, VAT index) or breaks a rule.
            is InvalidInput -> scope.launch { OnAddArticleToBillFailureContinuation(this@MarkingOverviewVmDelegateImpl, result)() }

            Rejected -> {
                progressController.hideLoading()
                articleUseCase.showAddFailed()
                resetState()
            }

            Aborted -> {
                progressController.hideLoading()
                articleUseCase.showAddRejected()
                resetState()
            }

            is MissingBarcode -> postEvent(MarkingAction.SelectArticleVariant(result.article))

            else -> Unit
        }
    }

    suspend fun addCustomerToBill(
        code: SearchCustomerUseCase.CustomerMatch,
    ) {
        val billId = billSession.getSession().value
            ?: error("Bill ID must not be null")
        // The customer's kind maps one-to-one onto the bill's customer identifier kind.
        val entry = when (code) {
            is SearchCustomerUseCase.CustomerMatch.Company -> BillLantaZoCustomerId.CompanyIdentifier(code.customer.id)
            is SearchCustomerUseCase.CustomerMatch.Person -> BillLantaZoCustomerId.PersonIdentifier(code.customer.id)
        }
        markingUseCase(billId, entry)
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
        val parsed = ArticleInputParser.parse(inputText)
        if (parsed !is ArticleInputParser.ArticleInput.EmptyInput && parsed !is ArticleInputParser.ArticleInput.Quantity) {
            progressController.hideLoading()
            articleUseCase.showInvalidCode()
        } else {
            if (parsed is ArticleInputParser.ArticleInput.Quantity) {
                weight = parsed.quantity
            }
            addArticleByIdToBill(id)
        }
        isConnectedState.value = true
    }

    /**
     * A null selection lists the products at the root level. Reads the current catalog snapshot,
     * not the flow.
     */
    fun selectedCategoryProducts(): ArrayList<CatalogItem.NamedCatalogItem.Item> {
        val tree = billsSource.observeTransactions().value.groupByHeader()
        val selected = selectedLine.value
        return SaleOverviewMapper.sectionsForBill(tree, selected?.id)
            .filterIsInstanceTo(ArrayList<CatalogItem.NamedCatalogItem.Item>())
    }

    fun findBarcode(article: Article, identifier: String): Barcode? =
        article.barcodes.firstOrNull { it.ean == identifier }

    /**
     * True means a document reference is required for this article: a return of an article type
     * that the designation sync covers, while none was entered yet (BillItemAdder keeps the
     * reference for exactly these items).
     */
    suspend fun isDocumentReferenceRequired(article: Article): Boolean =
        when (customerLookup(article, articleCode, isConnected())) {
            is app.bills.validation.IsDocumentReferenceValidUseCase.ValidationResult.Valid -> false
            is app.bills.validation.IsDocumentReferenceValidUseCase.ValidationResult.InvalidDocumentReference -> true
        }

    fun isConnected(): Boolean = connectedState.value

    suspend fun submitArticle(code: String) {
        val billId = billSession.getSession().value
            ?: error("Bill ID must not be null")
        saveUseCase.navigate(SaleRoute.SelectCustomer(billId, code), null)
    }

    fun checkout() {
        scope.launch { navigateToCheckout() }
    }

    /**
     * A code with a weight sets the weight before the lookup starts, so a later add uses it. A
     * bare weight is not a valid scan.
     */
    fun onBarcodeScanned(code: String) {
        when (val parsed = ArticleInputParser.parse(code)) {
            is ArticleInputParser.ArticleInput.ArticleIdentifier ->
                scope.launch { addScanned(parsed.identifier) }

            is ArticleInputParser.ArticleInput.ArticleIdentifierWithQuantity -> {
                weight = parsed.quantity
                scope.launch { addScanned(parsed.identifier) }
            }

            is ArticleInputParser.ArticleInput.Quantity, ArticleInputParser.ArticleInput.ParsingFailed -> {
                progressController.hideLoading()
                articleUseCase.showInvalidCode()
            }

            ArticleInputParser.ArticleInput.EmptyInput -> Unit
        }
        isConnectedState.value = true
    }

    /**
     * Adds the article that a typed or scanned code names, with the price or weight that an EAN-13
     * holds; a code that names no article goes on as a customer's code, else it is reported.
     */
    suspend fun addScanned(code: String) =
        addScanResult(scanArticle(code).takeUnless { it == ScanState.ScanResult.NoArticle } ?: scanArticle.findArticles(code), code)

    /** Adds what a scan found; a customer's code sets the bill's customer, a code of several opens the customer picker. */
    suspend fun addScanResult(result: ScanState, code: String?) {
        when (result) {
            is ScanState.ScanResult.ArticleResult.WithPrice -> { quantity = result.price; addArticle(result.article, false) }
            is ScanState.ScanResult.ArticleResult.WithQuantity -> { weight = result.quantity; addArticle(result.article, false) }
            is ScanState.ScanResult.ArticleResult.WithBarcode -> { barcodeInput = BarcodeInput(barcode = result.barcode); addArticle(result.article, false) }
            is ScanState.ScanResult.ArticleResult.Default -> addArticle(result.article, false)
            is domain.scan.result.Single -> addCustomerToBill(result.customer)
            is domain.scan.result.Multiple -> submitArticle(result.scannedInput)
            is ScanState.ScanResult -> if (code != null) OnArticleNotFoundContinuation(this, code)() else onArticleNotFound()
            else -> Unit
        }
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
            postEvent(MarkingAction.EnableReturnMode)
        } else {
            // The message is shown only when the state was connected before it gets cleared below.
            if (isConnected() && showBlocking) {
                articleUseCase.showScannerDisconnected()
            }
            connectedState.value = false
            returnAllowed = false
        }
    }

    /**
     * Closes the prompt that an add opened; fill sets the answer and gives the article to add
     * again, or null for a cancelled prompt, which drops the article's inputs.
     */
    fun answerPrompt(fill: () -> Article.ArticleId?) {
        pendingEvent.value = null
        val articleId = fill()
        if (articleId != null) addArticleByIdToBill(articleId.value) else resetState()
    }

    fun postEvent(event: MarkingAction) {
        // Every dialog starts without the value it asks for.
        if (event is MarkingAction.InputPrice) {
            quantity = null
        }
        if (event is MarkingAction.InputQuantity || event is MarkingAction.MeasureWeight) {
            weight = null
        }
        if (event is MarkingAction.InputDocumentReference) {
            articleCode = null
        }
        if (event is MarkingAction.InputSerialNumber) {
            scannedCode = null
        }
        if (event is MarkingAction.SelectVatIndex) {
            selectedArticle = null
        }
        if (event is MarkingAction.SelectArticleVariant) {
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
