/*
 * Builds a PLU closure report for a time window. It reads the printed bills, keeps only the
 * sale-related types and loads their items. Each item becomes a line with a signed quantity, and
 * lines that share a PLU and unit price are merged. The merged lines are then grouped and sorted
 * for output. buildReport runs these steps through loadRatesByCode and combineItems, and
 * combineItems asks the article lookup for each line's group. All amounts are formatted with the
 * currency from the first settings emission, and the report carries the logged-in user's name.
 */
package closure.usecase

import app.articles.ArticleRepository
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillType
import app.closure.PluClosureBody
import app.closure.PluClosureData
import app.closure.PluGroupComparator
import app.closure.PluClosureGroup
import app.closure.PluClosureHeader
import app.closure.PluClosureModel
import app.zendania.CountryConfigMapper
import app.currency.MonetaryFormatter
import app.flow.successOrNull
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.format.FormatDoubleUseCase
import kotlin.math.withSign
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import login.LoginState
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

class VatReportGenerator(
    private val vatRepository: BillRepositoryImpl,
    private val ratesSource: BillItemRepositoryImpl,
    private val mapper: ArticleRepository,
    private val stateFlow: SettingsViewModelDelegate,
    private val dispatchers: CountryConfigMapper
) {

    /**
     * Returns null when the printed-bills flow completes without emitting. Throws
     * IllegalStateException when the state is not LoggedIn or the name is null. Only the first
     * emission of each flow is read.
     */
    suspend fun buildReport(since: Instant, till: Instant): PluClosureData? {
        val list = vatRepository.getBillsByStatusFlow(since, till, ReceiptStatus.PRINTED)
            .firstOrNull()
            ?: return null

        val relevantBills = list.filter {
            // Bills of any other type are dropped before their items are loaded.
            it.type in listOf(BillType.Sale, BillType.SaleReturn, BillType.SaleCancellation, BillType.NonTax)
        }

        val m = relevantBills
        // Suspends until the settings flow emits. Its currency code, or an empty string when there
        // is none, is used by every monetary format call below.
        val printedName = dispatchers.toSettings().first()
        val s = stateFlow.state.value as? LoginState.LoggedIn
        val x = checkNotNull(s?.name)

        val bills = loadRatesByCode(m)
        val sortedByanRateCode = combineItems(bills)

        val grouped = sortedByanRateCode.groupBy { it.group }
        // Within a group, lines run from highest to lowest unit price. Groups follow the
        // PluGroupComparator order.
        val sorted = grouped.mapValues { (_, items) ->
            items.sortedByDescending { it.unitPrice }
        }.toSortedMap(PluGroupComparator())
        
        val transactions = mutableMapOf<PluClosureHeader, List<PluClosureBody>>()

        // Each group becomes one header and one body line per merged item. The header quantity is
        // the plain toString of the sum, for example 2.0, while body lines use formatDouble with
        // trailing zeros removed.
        sorted.forEach { entry ->
            val array = entry.value.sumOf { it.totalSumInclDisc }
            val numberPrice = MonetaryFormatter.getMonetaryValueWithSymbol(array, printedName.currency?.alphabeticCode.orEmpty())
            val totalQuantity = entry.value.sumOf { it.quantity }.toString()
            val header = PluClosureHeader(entry.key, totalQuantity, numberPrice)
            
            val body = entry.value.map {
                val formatMoney = MonetaryFormatter.getMonetaryValueWithSymbol(it.unitPrice, printedName.currency?.alphabeticCode.orEmpty())
                // The label is the PLU, three spaces, then the formatted unit price in brackets.
                val plu = it.plu + "   " + "[$formatMoney]"
                val numberPrice1 =
                    MonetaryFormatter.getMonetaryValueWithSymbol(it.totalSumInclDisc, printedName.currency?.alphabeticCode.orEmpty())

                PluClosureBody(plu, numberPrice1, it.name, FormatDoubleUseCase.formatDouble(it.quantity, removeZeros = true))
            }

            transactions[header] = body
        }

        return PluClosureData(x, printedName, since, till, transactions)
    }

    /**
     * Lines are first collected per group, in the order each group is first met, and groupBy keeps
     * that order. Lines with the same PLU and unit price are then merged into one line whose
     * quantity and discounted total are sums. All other fields come from the first line met.
     */
    suspend fun combineItems(rates: Map<Bill, List<BillItem>>): List<PluClosureModel> {
        val byanRateCode = mutableMapOf<PluClosureGroup, MutableList<PluClosureModel>>()
        val mappedBills = rates.flatMap { (key: Bill, items: List<BillItem>) ->
            items.map {
                val item = it.toLineItem(key)
                val group = byanRateCode.getOrPut(item.group) { mutableListOf() }
                group.add(item)
                item
            }
        }
        val sortedByanRateCode = byanRateCode.flatMap { (_, value) -> value }

        // For example, two lines with PLU 12 at 3.00, with quantities 2 and -1 and totals 6.00 and
        // -3.00, merge into quantity 1 and total 3.00.
        val sortedByanRateCodeCombined = sortedByanRateCode.groupBy { it.plu to it.unitPrice }
            .map { (keys, items) ->
                // Take the first item as the base
                items.reduce { accumulator, element ->
                    accumulator.copy(
                        quantity = accumulator.quantity + element.quantity,
                        totalSumInclDisc = accumulator.totalSumInclDisc + element.totalSumInclDisc
                    )
                }
            }
        return sortedByanRateCodeCombined
    }

    /**
     * An item without a PLU goes to the unknown group, uses its item id as text in place of the
     * PLU, and skips the article lookup.
     */
    private suspend fun BillItem.toLineItem(bill: Bill): PluClosureModel {
        // Returns and cancellations count with a negative quantity
        val qty = if (bill.type == BillType.SaleReturn || bill.type == BillType.SaleCancellation) quantity.withSign(-1) else quantity
        // A missing processed total counts as zero.
        val total = processedTotalSumInclDisc ?: .0
        val pluCode = plu ?: return PluClosureModel(
            group = PluClosureGroup.UnknownGroup.instance,
            plu = this.id.toString(),
            unitPrice = unitPriceInclVat,
            totalSumInclDisc = total,
            quantity = qty,
            name = name
        )

        // A failed lookup, a missing article, or an article without a group name puts the line in
        // the unknown group.
        val group = mapper.getArticleByCode(pluCode).successOrNull()?.group?.name?.let {
            PluClosureGroup.NamedGroup(name = it)
        } ?: PluClosureGroup.UnknownGroup.instance

        return PluClosureModel(group, pluCode, unitPriceInclVat, total, name, qty)
    }

    /**
     * Each bill's items come from the first emission of its item flow. A flow that completes
     * without emitting gives an empty list, so the bill stays in the map with no items.
     */
    suspend fun loadRatesByCode(m: List<Bill>): Map<Bill, List<BillItem>> {
        return m.associateWith {
            ratesSource.getItemsFlow(it.id.value).firstOrNull().orEmpty()
        }
    }
}
