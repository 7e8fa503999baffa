# Call-site fixes for part E (order mode, payment kiosk, kiosk cash, coins and banknotes).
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
