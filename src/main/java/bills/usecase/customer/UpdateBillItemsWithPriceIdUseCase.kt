/*
 * Reprices every item on a bill to the article price that matches a given price ID. Items are
 * taken from the first value of the items flow, and each item's article is looked up. The matching
 * price, including VAT and its net flag, is then passed to the price updater.
 */
package bills.usecase.customer

import app.articles.ArticleRepository
import app.bill.Bill
import app.bills.discount.UpdateBillItemPriceUseCase
import app.flow.successOrNull
import bills.data.repository.BillItemRepositoryImpl
import discount.findItemByShortCode
import kotlinx.coroutines.flow.first

class UpdateBillItemsWithPriceIdUseCase(private val billItemRepository: BillItemRepositoryImpl , private val priceUpdater : UpdateBillItemPriceUseCase,
    private val priceIdLookup: ArticleRepository){

    suspend operator fun invoke(billId : Bill.BillId, priceId: Short?){
        // A null first value is treated as a bill with no items.
        val list = billItemRepository.getItemsFlow(billId.value).first() ?: listOf()

        // An item is skipped without error if it has no article, the lookup fails, or no price
        // matches the ID.
        list.forEach { billItem ->
            billItem.articleId?.let { articleId ->
                priceIdLookup.getArticleById(articleId.value).successOrNull()?.let { article ->
                    article.findItemByShortCode(priceId)?.let { articlePrice ->
                        priceUpdater(billItem.id, articlePrice.priceInclVat , articlePrice.isNetto)
                    }
                }
            }
        }
    }

}
