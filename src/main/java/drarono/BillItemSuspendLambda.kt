package drarono

import app.bill.BillItem
import validation.ArticleError
import app.lookup.LookupResult

// Checks whether a discount can be applied to the loaded bill item and updates the state.
suspend fun ItemDiscountViewModel.loadBillItem(
    billItem: BillItem?)
 {
        // Both failure paths stop loading and set an error. Loading continues only for an item
        // that exists and is not netto.
        if (billItem == null) {
            logger(MissingBillItemLambda(this))
            isLoading.value = false
            errorState.value = LookupResult.NotFound
            return
        }
        if (billItem.isNetto) {
            logger(NettoArticleLambda(billItem))
            isLoading.value = false
            errorState.value = ArticleError.NettoArticle
            return
        }
        isLoading.value = true
    }
