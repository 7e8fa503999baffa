# Call-site fixes for bill actions, checkout and payment, corrections and invoices.
RULES = [
    # The text-field state goes by AutomaticPrintingDelayState in these files, as in
    # app/settings/document: an import alias of Compose's TextFieldValue.
    (r"^app/billpayment/ui/", r"^import [\w.]+\.AutomaticPrintingDelayState$",
     "import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState"),
    # The bill being split is kept under "bill_to_split" in the preference store that
    # ElreTroSettingsStorage holds; its writers reach that store (putOrRemoveString writes or removes).
    (r"^app/bills/ElreTroSettingsStorage\.kt$", r"\bprivate val preferenceStorage: PreferenceStorage\b",
     "val preferenceStorage: PreferenceStorage"),
    (r"^elretro/(Start|Stop)ElreTroUseCase\.kt$", r"\brepository\.preferences\.putString\(",
     "repository.preferenceStorage.putOrRemoveString("),
    # The update-quantity dialog's state is app.billitem.state.UpdateBillItemQuantityUiState (its
    # fields are the dialog's: quantity, item header, removal question, info message).
    (r"^app/list/DispatchLambda\.kt$", r"^import sale\.state\.UpdateQuantityState$",
     "import app.billitem.state.UpdateBillItemQuantityUiState as UpdateQuantityState"),
    # SaleNavigatorForwarder (the checkout's navigator): EventSink.emitBlock takes options, none is an
    # empty block; after an invoice's checkout the invoice screen (EvvoVioRoute.Invoice, as a
    # cancellation when the bill was one) is the invoice flow's result screen, EvvoVioRoute has no other.
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$", r"^(        emitBlock\(.*), null\)$", r"\1) {}"),
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$", r"\bEvvoVioRoute\.Indicate\(", "EvvoVioRoute.Invoice("),
    # BillItemsAggregator.buildBillItems(openTabs, aggregate): the join screen shows the tabs' items per order.
    (r"^app/velritra/ui/BillsTableJoinViewModel\.kt$", r"\bopenTabsStateLcee = ", "openTabs = "),
    (r"^app/velritra/ui/BillsTableJoinViewModel\.kt$", r"\bshowSelectedItemsOnly = false", "aggregate = false"),
    # The open tabs' screen (SaleRoute.OpenTabs) is app.bills.ui.BillsRoute, its view model's route.
    (r"^sk/aldatra/kit/feature/sale/common/presentation/SaleDestinations\.kt$", r"^import app\.bills\.ui\.OpenTabsScreen$",
     "import app.bills.ui.BillsRoute as OpenTabsScreen"),
    # The checkout screen's parts take the view model's onAction as their event sink; the decompiled
    # imports name it after the transactions screen's handler (app.sale.action).
    (r"^checkout/presentation/", r"^import app\.sale\.action\.TransactionsActionHandler$",
     "import checkout.presentation.CheckoutEventSink as TransactionsActionHandler"),
    # The compact layout's top bar takes the preliminary bill's action handler (the view model's
    # onRenteVelAction) and the other payments their settings action; its summary is the price bar.
    (r"^checkout/presentation/", r"^import app\.sale\.action\.TransactionsReasonHandler$",
     "import checkout.presentation.RenteVelActionHandler as TransactionsReasonHandler"),
    (r"^checkout/presentation/", r"^import app\.ui\.notesection\.SettingsActionLambda$",
     "import checkout.presentation.CheckoutSettingsAction as SettingsActionLambda"),
    (r"^checkout/presentation/", r"^import checkout\.model\.CheckoutSummary$",
     "import checkout.model.CheckoutPriceBarUiState as CheckoutSummary"),
    # NavigateBackAction (the preliminary bill's button) hands its action to the same handler.
    (r"^checkout/presentation/", r"^import pairdevice\.DeviceIdChangedRef$",
     "import checkout.presentation.RenteVelActionHandler as DeviceIdChangedRef"),
]
