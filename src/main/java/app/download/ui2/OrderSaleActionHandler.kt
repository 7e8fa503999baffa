/*
 * Dispatches each OrderSaleAction onto the view model's state holders and coroutines. Flags such
 * as pendingQuantity, confirmDialogMessage and vatUpdated are set at once, while the named
 * coroutine work runs in viewModelScope. Removing one line takes two steps: RemoveBillItem parks
 * the line in pendingQuantity, then ConfirmRemoveBillItem or DismissRemoveBillItem consumes it.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.lifecycle.viewModelScope
import app.bill.BillItem
import kotlinx.coroutines.launch
import logging.LogQuantity

internal fun OrderSaleViewModel.onAction(action: OrderSaleAction) {
    when (action) {
        is OrderSaleAction.AddBillItem -> {
            val article = action.item
            // Only the last line is compared. With lines for articles 7 then 9, tapping 7 goes to
            // addArticleItemCoroutine rather than raising the first line.
            val bill = billItems.value.lastOrNull()

            val billArticle = bill?.articleId?.value

            if (bill != null && (billArticle == article.id)) {
                shiftSelectedItemQuantity(1, bill)
            } else {
                viewModelScope.launch {
                    addArticleItemCoroutine(this@onAction, article.id, article)
                }
            }
        }

        is OrderSaleAction.RemoveBillItem -> {
            // The value is null when the id is no longer in the bill, so no line is left pending.
            pendingQuantity.value = billItems.value.firstOrNull {
                it.id == action.item.id
            }
        }

        is OrderSaleAction.ItemQuantityAction -> {
            val items = billItems.value
            // Null when no bill item matches the id
            val bill = action.item.id.let { id ->
                items.firstOrNull { it.id == id }
            }
            // Reached when no bill item matches the id.
            if (bill == null) {
                val itemId = action.item.id.value
                // The detail is passed as a lambda, so the id set is built only if the logger
                // calls it.
                LogQuantity.WarningQuantity.log("ItemId[$itemId] cannot be updated") {
                    "pending items : ${billItems.value.mapTo(mutableSetOf()) { it.id.value }}"
                }
            } else {
                when (action) {
                    is OrderSaleAction.ItemQuantityAction.Decrement -> {
                        shiftSelectedItemQuantity(-1, bill)
                    }

                    is OrderSaleAction.ItemQuantityAction.Increment -> {
                        shiftSelectedItemQuantity(1, bill)
                    }
                }
            }
        }

        OrderSaleAction.Cancel -> {
            // With an empty bill there is nothing to discard, so it navigates at once; otherwise
            // it raises the confirmation flag.
            if (billItems.value.isEmpty()) {
                viewModelScope.launch {
                    navigateToIntroCoroutine(this@onAction)
                }
            } else {
                confirmDialogMessage.value = true
            }
        }

        OrderSaleAction.Pay -> {
            viewModelScope.launch {
                checkLocatorNumberCoroutine(this@onAction)
            }
        }

        ConfirmRemoveBillItem -> {
            pendingQuantity.value?.also { item ->
                pendingQuantity.value = null
                viewModelScope.launch {
                    onConfirmRemoveBillItemCoroutine(this@onAction, item.id)
                }
            }
        }

        DismissRemoveBillItem -> {
            pendingQuantity.value = null
        }

        ConfirmBillListRemoval -> {
            viewModelScope.launch {
                confirmRemoveBillList()
            }
            // The flag drops right away and does not wait for confirmRemoveBillList to finish.
            confirmDialogMessage.value = false

        }

        DismissBillListRemoval -> {
            confirmDialogMessage.value = false
        }

        DismissConfirmDialog -> {
            // This resets confirmDialogShown, which is a separate flag from the
            // confirmDialogMessage that Cancel raises.
            confirmDialogShown.value = false
        }

        is OrderSaleAction.SelectCategory -> {
            // Only the group's id is stored.
            selectedBill.value = action.item.id
        }

        is OrderSaleAction.InputConfirm -> {
            viewModelScope.launch {
                inputConfirm(action.input)
            }
        }


        is Confirm -> {
            viewModelScope.launch {
                onConfirmLocatorNumberCoroutine(this@onAction, action.locatorNumber)
            }
        }

        DismissVatDialog -> {
            vatUpdated.value = false
        }

        is Select -> {
            viewModelScope.launch {
                selectVat(action.vatType)
            }
        }

        NavigateToIntro -> {
            viewModelScope.launch {
                navigateToIntroCoroutine(this@onAction)
            }
        }
    }
}
