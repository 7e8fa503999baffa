/*
 * Switches a bill's items to primary or secondary VAT. It stores the bill's preferSecondaryVat
 * flag, reads the items once and loads the melnoNia groups. Then, for each item, it resolves its
 * article's VAT group index, finds the group valid now and passes that group to
 * BillItemVatUpdater. Missing items or groups end the run, while a missing article id, an unknown
 * article or no valid group skips just that item, each with a logged warning.
 */
package app.bills.vat

import app.account.AccountLevel
import app.articles.ArticleRepository
import app.bill.Bill
import bills.data.UpdatePreferSecondaryVat
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import app.flow.successOrNull
import vat.findValidGroup
import melnonia.MelnoNiaRepositoryImpl

class UpdateBillVatGroupUseCase(
  private val billRepository: ArticleRepository,
  private val vatGroupRepository: BillRepositoryImpl,
  private val articleRepository: BillItemRepositoryImpl,
  private val billItemRepository: MelnoNiaRepositoryImpl,
  private val vatGroupUpdater: BillItemVatUpdater
) {
  
  private val logger = lazy(UpdateBillVatGroupLogger)
  
  suspend fun invoke(
    billId: Bill.BillId,
    vatType: AccountLevel
  ) {
    val preferSecondaryVat = when (vatType) {
      AccountLevel.PRIMARY -> false
      AccountLevel.SECONDARY -> true
    }
    
    // The flag is written before any item checks, so it stays saved even when the run returns
    // early on an empty bill or an empty group list.
    val dataSource = vatGroupRepository.dataSource
    withContext(dataSource.dispatcher) {
      val command = UpdatePreferSecondaryVat(
        dataSource = dataSource,
        id = billId.value,
        preferSecondaryVat = preferSecondaryVat
      )
      command.execute()
    }
    
    // Get bill items
    val billItemsFlow = articleRepository.getItemsFlow(billId.value)
    // first() takes only the current emission, so the loop works on a snapshot and does not see
    // later item changes.
    val billItems = billItemsFlow.first()
    
    if (billItems.isNullOrEmpty()) {
      logger.value(EmptyBillMessage(billId))
      return
    }
    
    // Get all VAT groups
    val melnoNia = billItemRepository.melnoNiaFlow.successOrNull()
    if (melnoNia.isNullOrEmpty()) {
      logger.value(EmptyMelnoNiaMessage(billId))
      return
    }
    
    // Update VAT group for each bill item
    for (billItem in billItems) {
      val articleId = billItem.articleId
      if (articleId == null) {
        logger.value(NullArticleIdMessage(billItem))
        continue
      }
      // Get article to find its VAT group
      val articleResult = billRepository.getArticleById(articleId.value)
      val articleInfo = articleResult.successOrNull()
      if (articleInfo == null) {
        logger.value(ArticleNotFoundMessage(articleId))
        continue
      }
      
      // Determine which VAT group index to use
      var vatGroupIndex = articleInfo.vatGroupIndex
      // SECONDARY falls back to the primary index when the article has no secondary one.
      if (vatType == AccountLevel.SECONDARY) {
        articleInfo.vatGroupSecondaryIndex?.let { secondaryVatIndex ->
          vatGroupIndex = secondaryVatIndex
        }
      }
      
      // Find a valid bill item vat group for that index
      val now = Clock.System.now()
      val billItemVatGroup = melnoNia.findValidGroup(vatGroupIndex, now)
      
      if (billItemVatGroup != null) {
        vatGroupUpdater.updateVatGroup(
          itemId = billItem.id,
          newVatGroup = billItemVatGroup
        )
      } else {
        logger.value(NoValidVatGroupMessage(billItem, melnoNia, vatType, articleInfo))
      }
    }
  }
}
