"""Bill-domain call sites.

- Bill.Id / BillItem.Id are declared in app/bill/Bill.kt and BillItem.kt; the rest of the tree says
  Bill.BillId / BillItem.BillItemId (more uses), so the declarations are renamed and the few Id callers
  follow. app.bill.BillId / app.bill.BillItemId / bare BillId are the same nested classes.
- Article.Id is declared in app/provider/articles/Article.kt; every caller says Article.ArticleId.
  BillOrder.Id / BillPayment.Id / BillOrderRemovedItem.Id callers point at the declared BillOrderId,
  BillPaymentId and RemovedItemId.
- BillItem.exposableText is read as billItem.describe() by its two readers.
- X.describe(v) / formatId(v) / toStringOf(v) are the decompiled toString of an id value class, and
  BillItem.Id.random() a new random id: written as the value class itself.
- app.money.Money is used as a timestamp everywhere (parse, toLocalDateTime, *_at_utc): kotlinx.datetime.Instant.
- result.ApiResult is what SubscribersDataSourceImpl returns: mobile.waiter.SubscriptionResult.
- result.showResultDialog / result.successOrNull stand in app.ui.result / app.flow.
- app.result.Outcome and app.result.AppError.NativeProtocol (SendCommandsContinuation5), result.AppError.NativeProtocolError
  (SendCommands) are app.status.LoadState and PaymentError.PaymentBlockingError, under the member names that
  ErrorMapping.kt gives the same exceptions: a timeout is HostConnectTimeout, a socket timeout HostResponseTimeout,
  a generic error CommunicationError(message), an unsupported charset UnexpectedResult(message).
"""

_ANY = r"."


def _files(paths):
    return "^(?:%s)$" % "|".join(p.replace(".", r"\.") for p in paths)


# Files that import the timestamp under another Money name (pa.Money is libnames.py's).
_OTHER_MONEY = {
    "money": ["closure/usecase/VatReportGenerator.kt", "bills/data/repository/BillOrderRepository.kt",
              "bills/data/UpdateCancellationData.kt", "app/billing/aggregate/OpenTabUiState.kt",
              "device2/DeviceInfo.kt", "app/bills/usecase/BillItemUpdateUseCase.kt"],
    "common": ["app/bill/OpenTab.kt", "app/documents/SearchExternalDocumentsUseCase.kt"],
    "dates": ["app/document/ExternalDocument.kt"],
    "app.common": ["app/closure/ClosureData.kt"],
}
_BARE_MONEY = ["app/bill/BillOrder.kt", "app/bill/BillOrderAndPrinterItems.kt", "app/bill/BillPaymentCardInfo.kt"]
# Money as a type or Money.parse, not the word in a comment.
_MONEY_TYPE = r"(?<=[:<(,] )Money\b|(?<=[:<(,])Money\b|\bMoney(?=\.parse\b)"

_MONEY_FILES = [
    "closure/usecase/ClosureExtended.kt",
    "app/billing2/ItemFactory.kt",
    "app/billing2/ProductBinder.kt",
    "app/billing2/BillStatusInsertBinder.kt",
    "app/billing2/BillItemEntity.kt",
    "app/billing2/DocumentRowMapper2.kt",
    "app/billing2/ProductRowMapper2.kt",
    "app/billing2/DocumentRowMapperV2.kt",
    "distribution/model/DistributionDocument.kt",
]

RULES = [
    # The declarations.
    (r"^app/bill/Bill\.kt$", r"^    value class Id\(val value: String\)$", "    value class BillId(val value: String)"),
    (r"^app/bill/Bill\.kt$", r"^    val id: Id,$", "    val id: BillId,"),
    (r"^app/bill/Bill\.kt$", r"\bUser\.Id\b", "User.UserId"),
    (r"^app/bill/BillItem\.kt$", r"^    value class Id\(val value: String\)$", "    value class BillItemId(val value: String)"),
    (r"^app/bill/BillItem\.kt$", r"^    val id: Id,$", "    val id: BillItemId,"),
    (r"^app/bill/BillItem\.kt$", r"^    val parentId: Id\? = null,$", "    val parentId: BillItemId? = null,"),
    (r"^app/bill/BillItem\.kt$", r"^    val billId: BillId,$", "    val billId: Bill.BillId,"),
    (r"^app/provider/articles/Article\.kt$", r"^    val id: Id,$", "    val id: ArticleId,"),
    (r"^app/provider/articles/Article\.kt$", r"^    value class Id\($", "    value class ArticleId("),

    # toString of an id, and a new random id.
    (_ANY, r"\bBillItem\.Id\.random\(\)", "BillItem.BillItemId(java.util.UUID.randomUUID().toString())"),
    (_ANY, r"(?<![\w.])((?:Bill\.)?BillId|(?:BillItem\.)?BillItemId|(?:Article\.)?ArticleId|(?:BillOrder\.)?BillOrderId)\.(?:describe|toStringOf)\((\w+)\)", r"\1(\2)"),
    (r"^fenrotec/ItemToSplitClickedLog\.kt$", r"BillItem\.BillItemId\.formatId\((\w+)\)", r"BillItem.BillItemId(\1)"),
    (r"^app/download/ui2/OrderSaleActionHandler\.kt$", r"BillItem\.BillItemId\.formatId\(action\.item\.id\)", "action.item.id.toString()"),

    # Bill.Id / BillItem.Id callers, and the top-level forms.
    (_ANY, r"(?<![\w.])Bill\.Id\b", "Bill.BillId"),
    (_ANY, r"(?<![\w.])BillItem\.Id\b", "BillItem.BillItemId"),
    (_ANY, r"^import app\.bill\.BillId$", "import app.bill.Bill.BillId"),
    (_ANY, r"^import app\.bill\.BillItemId$", "import app.bill.BillItem.BillItemId"),
    (_ANY, r"^import app\.provider\.articles\.ArticleId$", "import app.provider.articles.Article.ArticleId"),
    (_ANY, r"^import app\.keys\.BillKeys\.BillId$", "import app.bill.Bill.BillId"),
    (_ANY, r"^import app\.keys\.BillItemKeys\.BillItemId$", "import app.bill.BillItem.BillItemId"),
    (_ANY, r"^import identifiers\.Identifier\.BillItemId$", "import app.bill.BillItem.BillItemId"),
    (r"^app/billing2/(?:BillPaymentQueries|LockedBillEntity|LockedBillQueries)\.kt$", r"\A(package app\.billing2\n)", r"\1\nimport app.bill.Bill.BillId\n"),
    (r"^(?:app/billing2/BillItemQueryMapper|app/bills/usecase/AddBillItemCancelledQuantityUseCase)\.kt$",
     r"\A(package [\w.]+\n)", r"\1\nimport app.bill.BillItem.BillItemId\n"),
    (r"^app/bill/OpenTab\.kt$", r"\bBill\.OpenTabId\b", "Bill.BillId"),
    # The other bill-domain ids, declared as BillOrder.BillOrderId, BillPayment.BillPaymentId and
    # BillOrderRemovedItem.RemovedItemId.
    (_ANY, r"(?<![\w.])BillOrder\.Id\b", "BillOrder.BillOrderId"),
    (_ANY, r"(?<![\w.])BillPayment\.Id\b", "BillPayment.BillPaymentId"),
    (_ANY, r"(?<![\w.])BillOrderRemovedItem\.Id\b", "BillOrderRemovedItem.RemovedItemId"),
    (_ANY, r"^import (?:app\.bill|app\.keys\.BillOrderKeys)\.BillOrderId$", "import app.bill.BillOrder.BillOrderId"),
    (_ANY, r"^import app\.bill\.BillPaymentId$", "import app.bill.BillPayment.BillPaymentId"),
    (r"^app/billing2/(?:BillFactory|BillPaymentCardInfoQueries)\.kt$", r"\A(package app\.billing2\n)",
     r"\1\nimport app.bill.BillPayment.BillPaymentId\n"),
    (r"^app/bills/ui/CurrentlySelectedTabContinuation\.kt$", r"\bOpenTab\.BillId\b", "app.bill.Bill.BillId"),
    (r"^app/documents/CreateBillFromDocumentUseCase\.kt$", r"\bUser\.Id\(", "User.UserId("),

    # BillType: the decompiled INSTANCE, and the extension called as a function.
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$", r"\bBillType\.InvoiceCancellation\.instance\b", "BillType.InvoiceCancellation"),
    (r"^payment/checkout/CheckoutBillItemsFlatMapContinuation\.kt$", r"\bisInvoiceOrCancellation\(reusableBill\.type\)", "reusableBill.type.isInvoiceOrCancellation()"),

    # Discount: a percentage's value is its percent, a fixed discount is Valuable.
    (r"^bills/data/repository/BillRepositoryImpl\.kt$", r"Discount\.Percentage\)\?\.value\b", "Discount.Percentage)?.percent"),
    (r"^bills/data/repository/BillRepositoryImpl\.kt$", r"\bDiscount\.Amount\b", "Discount.Valuable"),
    (r"^app/printing/NativeProtocolCommandsCreatorImpl\.kt$", r"^(\s*)discount\.amount,$", r"\1discount.value,"),

    # app.money.Money is a timestamp.
    (_files(_MONEY_FILES), r"^import app\.money\.Money$", "import kotlinx.datetime.Instant"),
    (_files(_MONEY_FILES), _MONEY_TYPE, "Instant"),
    (_files(_BARE_MONEY), r"\A(package app\.bill\n)", r"\1\nimport kotlinx.datetime.Instant\n"),
    (_files(_BARE_MONEY), _MONEY_TYPE, "Instant"),

    # BillItem: exposableText is read as describe(); a discount's amount is its value.
    (r"^app/bill/BillItem\.kt$", r"^    val exposableText: String\n        get\(\) = ", "    fun describe(): String = "),
    (r"^closure/usecase/SalesSummaryCalculator\.kt$", r"\babs\(discount\.amount\)", "abs(discount.value)"),
    (r"^app/billing5/(?:AddArticleFailedMessage|ArticlePriceNotFound|BillNotFound|VatRateNotFound)\.kt$",
     r"\b(article\.id|articleId|billId)\.describe\(\)", r"\1.toString()"),
    (r"^app/billing2/BillItemUpdateBinder\.kt$", r"\bunit\.getTypeCode\(\)", "unit.typeCode"),
    (r"^app/billing2/Database\.kt$", r"\bbindLong\(1, type\.code\)", "bindLong(1, type.typeCode)"),
    # Its only caller passes billNumber and date, which the body stores as the bill's ParagonData.
    (r"^app/bills/usecase/BillItemUpdateUseCase\.kt$", r"^        billItemId: BillItemId,$", "        billNumber: String,"),
    (r"^app/bills/usecase/BillItemUpdateUseCase\.kt$", r"\bbillItemId\b", "billNumber"),
    (r"^app/bills/usecase/BillItemUpdateUseCase\.kt$", r"\bamount\b", "date"),

    # result.ApiResult is the subscription result.
    (r"^activation/api/ActivationApi\.kt$", r"^import result\.ApiResult$", "import mobile.waiter.SubscriptionResult"),
    (r"^activation/api/ActivationApi\.kt$", r"\ban ApiResult\b", "a SubscriptionResult"),
    (r"^activation/api/ActivationApi\.kt$", r"\bApiResult\b", "SubscriptionResult"),

    # The native-protocol result and error types.
    (r"^app/nativeprotocol/client/SendCommandsContinuation5\.kt$", r"^import app\.result\.AppError$", "import app.status.PaymentError"),
    (r"^app/nativeprotocol/client/SendCommandsContinuation5\.kt$", r"^import app\.result\.Outcome$", "import app.status.LoadState"),
    (r"^app/nativeprotocol/client/SendCommandsContinuation5\.kt$", r"\bOutcome\b", "LoadState"),
    (r"^app/nativeprotocol/client/SendCommandsContinuation5\.kt$", r"\bAppError\.NativeProtocol\b", "PaymentError.PaymentBlockingError"),
    (r"^app/nativeprotocol/client/SendCommands\.kt$", r"^import result\.AppError\.NativeProtocolError$",
     "import app.status.PaymentError.PaymentBlockingError"),
    (r"^app/nativeprotocol/client/SendCommands\.kt$", r"\bNativeProtocolError\.PaymentBlockingError\(", "PaymentBlockingError.CommunicationError("),
    (r"^app/nativeprotocol/client/SendCommands\.kt$", r"\bNativeProtocolError\.", "PaymentBlockingError."),
    (r"^app/nativeprotocol/client/SendCommands(?:Continuation5)?\.kt$", r"\bPaymentBlockingError\.Timeout\b", "PaymentBlockingError.HostConnectTimeout"),
    (r"^app/nativeprotocol/client/SendCommands(?:Continuation5)?\.kt$", r"\bPaymentBlockingError\.SocketTimeout\b", "PaymentBlockingError.HostResponseTimeout"),
    (r"^app/nativeprotocol/client/SendCommands(?:Continuation5)?\.kt$", r"\bPaymentBlockingError\.Generic\(", "PaymentBlockingError.CommunicationError("),
    (r"^app/nativeprotocol/client/SendCommands(?:Continuation5)?\.kt$", r"\bPaymentBlockingError\.UnsupportedEncodingCharset\(", "PaymentBlockingError.UnexpectedResult("),

    # result.showResultDialog and result.successOrNull are declared in app.ui.result and app.flow.
    (r"^(?:deposit/presentation/DepositScreenKt2|pairdevice/SelectDeviceTypeScreen)\.kt$",
     r"^import result\.showResultDialog$", "import app.ui.result.showResultDialog"),
    (r"^app/bills/vat/UpdateBillVatGroupUseCase\.kt$", r"^import result\.successOrNull$", "import app.flow.successOrNull"),
]

for _pkg, _paths in _OTHER_MONEY.items():
    RULES.append((_files(_paths), r"^import %s\.Money$" % _pkg.replace(".", r"\."), "import kotlinx.datetime.Instant"))
    RULES.append((_files(_paths), _MONEY_TYPE, "Instant"))
