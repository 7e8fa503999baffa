"""Call-site fixes for the sale-overview part (sale screen, bill start/discard, secondary actions).

- SaleRoute.Indicate is the sale overview route opened after a checkout: SaleRoute.Overview carries the
  checkout result, and isPayback marks a sale return.
- navigateAfterCheckout's bill type matters only for INVOICE; the sale overview passes none (null) when it
  leaves a bill paired with the waiter app.
- app.catalog.CatalogBillItemUiState is the bill list's row, app.catalog2.BillItem (app.summary.BillList hands
  it to the item callbacks that build BillAction.SelectBillItem and RemoveBillItem).
- layout.MapOffsets and geometry.MapOffsets are Compose's geometry Offset (x, y), as TablesMapAction's
  callers build it.
"""

RULES = [
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$",
     r"SaleRoute\.Indicate\(checkoutResult = checkoutResult, isReturn = true\)",
     "SaleRoute.Overview(checkoutResult = checkoutResult, isPayback = true)"),
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$",
     r"SaleRoute\.Indicate\(checkoutResult = checkoutResult\)",
     "SaleRoute.Overview(checkoutResult = checkoutResult)"),
    (r"^app/navigation2/SaleNavigatorForwarder\.kt$", r"^        cancelledBillType: BillType,$",
     "        cancelledBillType: BillType?,"),
    (r"^pos/bill/action/BillAction\.kt$", r"^import app\.catalog\.CatalogBillItemUiState$",
     "import app.catalog2.BillItem as CatalogBillItemUiState"),
    (r"^app/ui/feed/TableSaveLambda\.kt$", r"^import layout\.MapOffsets$",
     "import androidx.compose.ui.geometry.Offset as MapOffsets"),
    (r"^table/action/Confirm\.kt$", r"^import geometry\.MapOffsets$",
     "import androidx.compose.ui.geometry.Offset as MapOffsets"),
]
