/*
 * Shows one Compose dialog, input field, sheet or weight component for the current MarkingAction
 * and turns what the user does into ArticleEvent values passed to a single onAction callback.
 * StateRenderer picks a helper by the state's subtype, and each helper maps its component's
 * confirm and cancel callbacks to events, usually carrying the state's article id. The item-list
 * helper and the two variant-sheet helpers keep a remembered selection (an article id or a
 * barcode). While that selection is non-null they also open the quantity dialog through
 * renderQuantityInput with their own handler. That handler clears the selection on cancel instead
 * of forwarding an event.
 */
package app.marking.quantity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.articles.events.ArticleEvent
import app.articles.events.CancelArticle
import app.articles.events.ConfirmArticle
import app.articles.events.ConfirmArticleWithDocument
import app.articles.events.ScanBarcodeAction
import app.articles.events.ClearBarcodeAction
import app.articles.events.CloseItemListAction
import app.articles.events.SelectArticle
import app.articles.events.SelectArticleWithQuantity
import app.articles.events.DismissBarcodeAction
import app.articles.events.SelectByBarcode
import app.articles.events.SelectWithQuantity
import app.articles.events.ConfirmVatAction
import app.articles.events.SelectQuantity
import app.articles.events.ConfirmSecondaryVat
import app.articles.events.SecondaryVatSelectionFailed
import app.articles.events.ClearSearch
import app.articles.events.Cancel
import app.articles.events.Confirm
import app.ui.dialogs.ConfirmDialog
import app.nortador.showArticlePriceDialog
import app.pricedialog.InputKind
import app.pricedialog.PriceDialog
import app.order.VariantSelectionSheet
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.sale.presentation.SaleOverviewMapper
import app.settings.dialog.showItemList
import buttons2.SelectSecondaryVatDialog
import input.requirement.InputRequirement
import layout.StringResources
import marking.MarkingAction
import ui.resources.StringResource
import textinput.TextInput

@Composable
fun StateRenderer(
    state: MarkingAction,
    onAction: (ArticleEvent) -> Unit
) {
    // The when is used as a statement, so any MarkingAction subtype without a branch falls into
    // else and draws nothing; a new state needs its own branch here to appear at all.
    when (state) {
        is MarkingAction.ConfirmArticlePrice -> renderEditField(state, onAction)
        is MarkingAction.EnableReturnMode -> renderScanButton(onAction)
        is MarkingAction.InputDocumentReference -> renderSearchField(state, onAction)
        is MarkingAction.InputPrice -> renderPriceInput(state, onAction)
        is MarkingAction.InputQuantity -> renderQuantityInput(state, onAction)
        is MarkingAction.InputSerialNumber -> renderSerialField(state, onAction)
        is MarkingAction.MeasureWeight -> renderRangeSlider(state, onAction)
        is MarkingAction.SelectVatIndex -> renderVatSelector(state, onAction)
        is MarkingAction.SelectArticleVariant -> renderBarcodeScanner(state, onAction)
        is MarkingAction.SelectArticleVariantWithCustomQuantity -> renderBarcodeInput(state, onAction)
        is MarkingAction.SelectArticle -> renderItemList(state, onAction)
        else -> {}
    }
}

/**
 * The parameter type is the narrower WeightEvent callback, yet StateRenderer passes its general
 * (ArticleEvent) -> Unit; Kotlin function types accept this because parameter types are
 * contravariant.
 */
@Composable
fun renderRangeSlider(state: MarkingAction.MeasureWeight, onAction: (ArticleEvent.ConfirmableArticleEvent.WeightEvent) -> Unit) {
    // Both callbacks attach state.articleId, so whoever handles the event knows which article was
    // weighed; the measured weight is forwarded unchanged as the first argument.
    WeightMeasurementComponent(
        onMeasured = { weight ->
            onAction(
                ArticleEvent.ConfirmableArticleEvent.WeightEvent.WeightConfirm(weight, state.articleId)
            )
        },
        onManualInputRequested = {
            onAction(ArticleEvent.ConfirmableArticleEvent.WeightEvent.ManualInputRequested(state.articleId))
        }
    )
}

// Helper-Funktionen für die jeweiligen Zustände
@Composable
fun renderScanButton(onAction: (ArticleEvent) -> Unit) {
    // Confirming the return-mode prompt emits ScanBarcodeAction and dismissing it emits
    // ClearBarcodeAction; neither event carries an article id.
    ConfirmDialog(
        title = StringResources.text(ui.resources.R.string.enable_return_mode),
        onConfirm = {
            onAction(ScanBarcodeAction)
        },
        onDismiss = {
            onAction(ClearBarcodeAction)
        }
    )
}

@Composable
fun renderEditField(
    state: MarkingAction.ConfirmArticlePrice,
    onAction: (ArticleEvent) -> Unit
) {
    // The dialog is given the unwrapped articleId.value, while both events carry the wrapped
    // state.articleId.
    showArticlePriceDialog(
        articleId = state.articleId.value,
        onCancel = {
            onAction(CancelArticle(state.articleId))
        },
        onConfirm = {
            onAction(ConfirmArticle(state.articleId))
        }
    )
}

@Composable
fun renderSearchField(
    state: MarkingAction.InputDocumentReference,
    onAction: (ArticleEvent) -> Unit
) {
    // This label string is shadowed inside onTextConfirmed by the lambda parameter of the same
    // name, so the event receives the text the user typed, not the label.
    val documentReference = StringResources.text(ui.resources.R.string.document_reference)

    // Every keystroke emits ClearSearch; only the confirmed text becomes
    // ConfirmArticleWithDocument for this article.
    TextInput(
        label = documentReference,
        requirement = InputRequirement.Required(StringResource(resId = ui.resources.R.string.document_reference_hint)),
        onTextChanged = {
            onAction(ClearSearch)
        },
        onTextConfirmed = { documentReference ->
            onAction(
                ConfirmArticleWithDocument(
                    articleId = state.articleId,
                    documentReference = documentReference
                )
            )
        }
    )
}

@Composable
fun renderPriceInput(
    state: MarkingAction.InputPrice,
    onAction: (ArticleEvent.ConfirmableArticleEvent.PriceEvent) -> Unit
) {
    // The confirmed value is passed as the first argument of NortaDor together with the article
    // id; cancelling emits PriceCancel, which carries no id.
    PriceDialog(
        articleId = state.articleId.value,
        dialogType = InputKind.Price,
        onConfirm = { quantity ->
            onAction(
                ArticleEvent.ConfirmableArticleEvent.PriceEvent.NortaDor(quantity, state.articleId)
            )
        },
        onCancel = {
            onAction(ArticleEvent.ConfirmableArticleEvent.PriceEvent.PriceCancel)
        }
    )
}

@Composable
fun renderQuantityInput(
    state: MarkingAction.InputQuantity,
    onAction: (ArticleEvent.ConfirmableArticleEvent.QuantityEvent) -> Unit
) {
    // This is the same PriceDialog used for prices, switched to Quantity mode and given the
    // barcode, which is null when opened from renderItemList. The item list and both variant
    // helpers reuse this function with their own handlers, so they receive only the two
    // QuantityEvent cases.
    PriceDialog(
        articleId = state.articleId.value,
        dialogType = InputKind.Quantity,
        barcode = state.barcode,
        onConfirm = { quantity ->
            onAction(
                ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm(quantity, state.articleId)
            )
        },
        onCancel = {
            onAction(ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityCancel)
        }
    )
}

@Composable
fun renderSerialField(
    state: MarkingAction.InputSerialNumber,
    onAction: (ArticleEvent) -> Unit
) {
    // The label is resolved from string resources on each composition; the required hint asks for
    // a scanned serial number.
    val serialNumber = StringResources.text(ui.resources.R.string.serial_number)

    // Any text change emits Cancel for the article, and the confirmed text is sent with the id in
    // Confirm, so only a confirmed entry counts as the serial number.
    TextInput(
        label = serialNumber,
        requirement = InputRequirement.Required(StringResource(resId = ui.resources.R.string.scan_serial_number_hint)),
        onTextChanged = {
            onAction(Cancel(state.articleId))
        },
        onTextConfirmed = {
            onAction(Confirm(state.articleId, it))
        }
    )
}

@Composable
fun renderItemList(
    state: MarkingAction.SelectArticle,
    onAction: (ArticleEvent) -> Unit
) {

    // Each article is mapped to a sale item through the SaleOverviewMapper extension on every
    // recomposition. The result is copied into an ArrayList for showItemList. The remembered
    // selection below has no key, so it survives recompositions but is not reset when
    // state.articles changes.
    val saleItems = state.articles.map { with(SaleOverviewMapper) { it.toSaleItem() } }

    // State to track which article needs quantity dialog
    val selectedArticleId = remember { mutableStateOf<Article.ArticleId?>(null) }

    // Show the item list
    showItemList(
        list = ArrayList(saleItems),
        onItemClick = { catalogItem ->
            onAction(SelectArticle(catalogItem.articleId))
        },
        onItemLongClick = { catalogItem ->
            selectedArticleId.value = catalogItem.articleId
        },
        onCancel = {
            onAction(CloseItemListAction)
        }
    )

    // Show quantity dialog if user selected an article
    selectedArticleId.value?.let { articleId ->
        renderQuantityInput(
            state = MarkingAction.InputQuantity(articleId = articleId, barcode = null),
            onAction = { quantityEvent ->
                when(quantityEvent) {
                    // Cancel only clears the local selection, which hides the dialog and sends no
                    // event. Confirm forwards SelectArticleWithQuantity but leaves the selection
                    // set, so the dialog stays visible until this composable leaves the
                    // composition or the selection is cleared.
                    ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityCancel -> {
                        // User cancelled - go back to item list
                        selectedArticleId.value = null
                    }
                    is ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm -> {
                        // User confirmed quantity - mark article with this quantity
                        onAction(SelectArticleWithQuantity(quantityEvent.quantity, articleId))
                    }
                }

            }
        )
    }
}

/**
 * A tap on a variant (onVariantSelected) emits SelectByBarcode at once without a quantity. A
 * change of variant (onVariantChanged) only stores the barcode, and that opens the quantity dialog
 * below. The trailing 0 is passed positionally as the sheet's last argument.
 */
@Composable
fun renderBarcodeScanner(
    state: MarkingAction.SelectArticleVariant,
    onAction: (ArticleEvent) -> Unit
) {
    // A non-null value means the quantity dialog is open for that barcode; it is kept across
    // recompositions by remember.
    val selectedBarcode = remember { mutableStateOf<Barcode?>(null) }
    val article = state.article

    VariantSelectionSheet(
        article = article,
        onVariantSelected = {
            onAction(
                SelectByBarcode(article, it)
            )
        },
        onVariantChanged = {
            selectedBarcode.value = it

        },
        onDismiss = {
            onAction(DismissBarcodeAction)
        },
        0
    )

    // A fresh InputQuantity is built here rather than coming from the parent, so the quantity
    // dialog shows the variant the user just picked.
    selectedBarcode.value?.let { barcode ->
        val quantityAction = MarkingAction.InputQuantity(
            articleId = article.id,
            barcode = barcode
        )

        val quantityHandler : (ArticleEvent.ConfirmableArticleEvent.QuantityEvent) -> Unit = { quantityEvent ->
            when (quantityEvent)  {
                ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityCancel -> {
                    // Clearing the barcode closes only the quantity dialog; the variant sheet
                    // stays and no event is sent.
                    selectedBarcode.value = null
                }
                is ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm -> {
                    // The barcode captured in let is sent, and the selection is not cleared, so
                    // the dialog remains until the parent state or this selection changes.
                    onAction(
                        SelectWithQuantity(
                            article = article,
                            barcode = barcode,
                            quantity = quantityEvent.quantity,
                        )
                    )
                }
            }
        }

        renderQuantityInput(
            state = quantityAction,
            onAction = quantityHandler
        )
    }
}

/**
 * This works like renderBarcodeScanner, except that both sheet callbacks store the barcode, so
 * every pick goes through the quantity dialog. Dismissing the sheet emits ConfirmVatAction, and a
 * confirmed quantity becomes SelectQuantity rather than SelectWithQuantity.
 */
@Composable
fun renderBarcodeInput(
    state: MarkingAction.SelectArticleVariantWithCustomQuantity,
    onAction: (ArticleEvent) -> Unit
) {
    val selectedBarcode = remember { mutableStateOf<Barcode?>(null) }
    val article = state.article

    VariantSelectionSheet(
        article = article,
        onVariantSelected = {
            selectedBarcode.value = it

        },
        onVariantChanged = {
            selectedBarcode.value = it
        },
        onDismiss = {
           onAction(ConfirmVatAction)
        },
        0
    )

    selectedBarcode.value?.let { barcode ->
        val quantityAction = MarkingAction.InputQuantity(
            articleId = article.id,
            barcode = barcode
        )

        val quantityHandler : (ArticleEvent.ConfirmableArticleEvent.QuantityEvent) -> Unit = { quantityEvent ->
            when (quantityEvent)  {
                ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityCancel -> {
                    // As in the scanner helper, cancelling the quantity only drops the local
                    // barcode and leaves the sheet open without notifying onAction.
                    selectedBarcode.value = null
                }
                is ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm -> {
                    onAction(
                        SelectQuantity(
                            article = article,
                            barcode = barcode,
                            quantity = quantityEvent.quantity,
                        )
                    )
                }
            }
        }

        renderQuantityInput(
            state = quantityAction,
            onAction = quantityHandler
        )
    }
}

@Composable
fun renderVatSelector(
    state: MarkingAction.SelectVatIndex,
    onAction: (ArticleEvent) -> Unit
) {
    // A chosen VAT group is sent with the article id as ConfirmSecondaryVat; dismissing without a
    // choice reports SecondaryVatSelectionFailed for the same article.
    SelectSecondaryVatDialog(
        articleId = state.articleId,
        onVatSelected = { vatGroup -> onAction(ConfirmSecondaryVat(state.articleId, vatGroup)) },
        onDismiss = { onAction(SecondaryVatSelectionFailed(state.articleId)) }
    )
}
