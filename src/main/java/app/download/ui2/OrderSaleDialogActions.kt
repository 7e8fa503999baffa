package app.download.ui2

/** The answers of the order sale screen's dialogs (removing an item, discarding the bill, a failed add, the VAT choice). */
data object ConfirmRemoveBillItem : OrderSaleAction

data object DismissRemoveBillItem : OrderSaleAction

data object ConfirmBillListRemoval : OrderSaleAction

data object DismissBillListRemoval : OrderSaleAction

data object DismissConfirmDialog : OrderSaleAction

data object DismissVatDialog : OrderSaleAction

data object NavigateToIntro : OrderSaleAction
