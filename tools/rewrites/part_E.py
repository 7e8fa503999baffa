# Call-site fixes for order mode, the payment kiosk, kiosk cash, coins and banknotes.
RULES = [
    # The intro pushes each route with no options: an empty builder, where EventSink.emitBlock takes no null.
    (r"^app/navigation2/IntroNavigatorForwarder\.kt$", r", null\)$", ") {}"),
    (r"^app/navigation2/IntroNavigatorForwarder\.kt$", r"with null options,", "with empty options,"),
]
# The price input's keyboard spacing is the theme's kioskKeyboardSpacing (already Dp).
RULES += [(r"^priceinput/PriceInputKt\.kt$", r"\bcustom\.keyboardHorizontalSpacing\b", "custom.kioskKeyboardSpacing.keyboardHorizontalSpacing")]
# The variable-symbol input is padded by the theme's input spacing (CustomSpacing holds no Dp itself).
RULES += [(r"^norvoto/NorvoToScreen\.kt$", r"\bLocalSpacing\.current\.custom\)", "LocalSpacing.current.custom.kioskKeyboardSpacing.inputHorizontalSpacing)")]
# The kiosk nav bar's buttons: the back action is the app's back arrow; the close action is the
# labelled text button of app.bills.ui3 (named textButton there).
NAVBAR = r"^app/payment/inactivity/NavBarKt\.kt$"
RULES += [
    (NAVBAR, r"^import app\.bills\.ui3\.IconOutlinedButton$", "import app.ui.navigation.BackButton"),
    (NAVBAR, r"^import app\.bills\.ui3\.TextButton$", "import app.bills.ui3.textButton"),
    (NAVBAR, r"\bIconOutlinedButton\(onClick, modifier, false, null\)", "Box(modifier) { BackButton(onClick) }"),
    (NAVBAR, r"\bTextButton\((stringResource\(\d+\)), onClick, modifier\)", r"textButton(\1, onClick, modifier)"),
]
# The order mode's UI states (obfuscated package Yj, or bare in the order sale's package) are the
# readable classes of app.sale.ui, named Order*; the callers keep their short names as import aliases.
ORDER_UI = ["SaleScreenUiState", "ArticleGroupUiState", "ArticleItemUiState", "BillItemUiState", "TotalBarUiState"]
RULES += [(r".*\.kt$", r"^import Yj\.(%s)$" % "|".join(ORDER_UI), r"import app.sale.ui.Order\1 as \1")]
RULES += [(r"^app/download/ui2/.*\.kt$", r"^package app\.download\.ui2$",
           "package app.download.ui2\n\n" + "\n".join("import app.sale.ui.Order%s as %s" % (n, n) for n in ORDER_UI))]
# The order checkout's bill and total (OrderContainer) is app.billing.BillSection, whose crossfade
# is labelled "OrderContainerLoadingCrossfade" and whose parameters the call passes in order.
RULES += [(r"^checkout/OrderCheckoutScreen\.kt$", r"^import app\.billing\.OrderContainer$", "import app.billing.BillSection as OrderContainer")]
# The catalogue's groups and articles are the nested classes of catalog.Item.
RULES += [(r"^app/catalog/scroll/.*\.kt$", r"^import catalog\.(Group|Article)$", r"import catalog.Item.\1")]
# The catalogue search's article model is the article of the articles provider (its order, name, price).
RULES += [(r"^catalogsearch/.*\.kt$", r"^import article\.ArticleModel$", "import app.provider.articles.Article as ArticleModel")]
# The failure screen's buttons: the labelled text button of app.bills.ui3 (textButton), and the icon
# button's label is its text.
RULES += [
    (r"^payment/failure/FailureScreen\.kt$", r"^import app\.bills\.ui3\.TextButton$", "import app.bills.ui3.textButton"),
    (r"^payment/failure/FailureScreen\.kt$", r"^(\s+)TextButton\(stringResource\(title\), onNavigateIntro\)", r"\1textButton(stringResource(title), onNavigateIntro)"),
    (r"^payment/failure/FailureScreen\.kt$", r"^(\s+)title = stringResource\(buttonTitle\),", r"\1text = stringResource(buttonTitle),"),
]
# The payment options' sizes: the obfuscated size and intrinsic modifiers of foundation-layout (i_2, e_2)
# are height, fillMaxHeight, width and fillMaxWidth, height(IntrinsicSize.Min); padding is foundation-layout's.
PAYOPT = r"^payment/ui/PaymentOptions\.kt$"
RULES += [
    (PAYOPT, r"^import androidx\.compose\.foundation\.layout\.i_2$", "import androidx.compose.foundation.layout.fillMaxHeight\nimport androidx.compose.foundation.layout.fillMaxWidth\nimport androidx.compose.foundation.layout.height\nimport androidx.compose.foundation.layout.width\nimport androidx.compose.ui.unit.dp"),
    (PAYOPT, r"^import modifiers\.padding$", "import androidx.compose.foundation.layout.padding"),
    (PAYOPT, r"i_2\.r\(\s*i_2\.c\(i_2\.b\(450f\), 1f\),\s*400f\s*\)", "Modifier.height(450.dp).fillMaxHeight(1f).width(400.dp)"),
    (PAYOPT, r"i_2\.e\(\s*androidx\.compose\.foundation\.layout\.e_2\.a\(Modifier, IntrinsicSize\.Min\), 1f\s*\)", "Modifier.height(IntrinsicSize.Min).fillMaxWidth(1f)"),
]
# The kiosk cash screen logs through its view model's errorSink, which sends each message.
RULES += [(r"^app/ui/cancel/CashTransactionCoroutine\.kt$", r"viewModel\.errorSink\.value = (.+)$", r"viewModel.errorSink.send(\1)")]
# The kiosk cash screen's state: the amounts without a symbol are formatData's value, the rounding is
# app.flow.roundTo, and the state's fields are CashTransactionScreenUiState's names.
COMBINER = r"^app/ui/cancel/CashTransactionStateCombiner\.kt$"
RULES += [
    (COMBINER, r"\(roundedTotal - paid\)\.roundTo\(2\)", "roundTo(2, roundedTotal - paid)"),
    (COMBINER, r"MonetaryFormatter\.format\((\w+), null\)", r"MonetaryFormatter.formatData(\1, null).monetaryValue"),
] + [(COMBINER, r"^(\s+)%s = " % a, r"\1%s = " % b) for a, b in [
    ("totalAmountAsString", "amountDue"), ("roundedTotalAmountAsString", "amountDueAfterRounding"),
    ("paidSoFar", "amountPaid"), ("remainingAmount", "amountLeftToBePaid"), ("changeGiven", "changeDue"),
    ("changeProcessedSoFar", "changeGiven"), ("isCancelAvailable", "isCancelDialogShown"), ("isCancelAllowed", "isRounded")]]
# The kiosk cash screen's actions are CashTransactionScreenAction (opening the cancel dialog is its
# CancelPaymentAction); the coin module's confirmation dialog takes onCancel and onConfirm; the
# container hands the view model's onAction to the screen as its CancelEvents.
SCREENS = r"^app/ui/cancel/Screens\.kt$"
RULES += [
    (SCREENS, r"\bCashTransactionAction\.OpenCancelDialogAction\b", "CashTransactionScreenAction.CancelPaymentAction"),
    (SCREENS, r"\bCashTransactionAction\.", "CashTransactionScreenAction."),
    (SCREENS, r"^(\s+)onDismissRequest = \{\n(\s+)cancelEvents\.$", r"\1onCancel = {\n\2cancelEvents."),
    (SCREENS, r"^(\s+)onConfirmClick = \{", r"\1onConfirm = {"),
    (r"^app/ui/cancel/CashTransactionScreenContainer\.kt$", r"^(\s+)uiState = state\.value,\n(\s+)onAction = viewModel::onAction", r"\1state = state.value,\n\2cancelEvents = viewModel::onAction"),
]
# A cash entry's amount is its value; the money conversion
# Double -> BigDecimal of app.bills.ui is toMoneyBigDecimal.
CASHUI = r"^app/ui/cancel/(CoinPaymentHandler|CashTransactionCoroutine)\.kt$"
RULES += [
    (CASHUI, r"^import app\.bills\.ui\.toMoneyDecimal$", "import app.bills.ui.toMoneyBigDecimal as toMoneyDecimal"),
    (CASHUI, r"\btoMoneyDecimal\(viewModel\.paymentState\.amount\.value\.toDouble\(\)\)", "viewModel.paymentState.amount.value.toDouble().toMoneyDecimal()"),
    (r"^app/ui/cancel/CoinPaymentHandler\.kt$", r"\bvalue\.denomination\b", "value.value"),
]
# The kiosk cash activity's content takes the screen container's own view model (its default).
RULES += [(r"^kiosk/cash/ComposableHolder\.kt$", r"\bCashTransactionScreenContainer\(null\)", "CashTransactionScreenContainer()")]
# JsonHelper is Gson under another name (toJson; its adapter factory takes a Gson and a TypeToken): the
# kiosk cash result goes back as Gson JSON, which the checkout's ActionRunner reads with Gson.
RULES += [
    (r"^app/ui/cancel/CashTransactionResultEffect\.kt$", r"^import app\.serial\.JsonHelper$", "import com.google.gson.Gson"),
    (r"^banknote/BanknoteUpdateObserver\.java$", r"^import app\.serial\.JsonHelper;$", "import com.google.gson.Gson;"),
    (r"^app/ui/cancel/CashTransactionResultEffect\.kt$", r"\bJsonHelper\(\)\.serialize\(", "Gson().toJson("),
    (r"^banknote/BanknoteUpdateObserver\.java$", r"\bnew JsonHelper\(\)\.toJson\(", "new Gson().toJson("),
]
# The cash screen's buttons: the text button's icon is iconResId; the back button takes the default modifier.
RULES += [
    (SCREENS, r"^(\s+)iconRes = R\.drawable\.ic_close,", r"\1iconResId = R.drawable.ic_close,"),
    (SCREENS, r"^(\s+)modifier = null\n(\s+)\)", r"\1modifier = Modifier\n\2)"),
]
