/*
 * Keeps one column adapter for each table of the bill database in a single object. Kotlin creates
 * the object once, on its first use, so all callers share one instance of each adapter.
 */
package app.codelists.data

import app.billing2.BillEntity
import app.billing2.BillItemEntity
import app.billing2.BillOrderEntity
import app.billing2.BillOrderRemovedItemEntity
import app.billing2.BillPaymentAdapters
import app.billing2.CompanyBranchEntity
import app.billing2.LockedBillEntity
import app.billing2.MeasureUnitEntity
import app.billing2.ParkedDocument
import app.billing2.VatGroupEntity

/** The column adapters of the bill database's tables, as the migrations build their queries with them. */
internal object ArticleImageConfig {
    val billEntityAdapter = BillEntity.Adapter()
    val billItemEntityAdapter = BillItemEntity.Adapter()
    val billOrderEntityAdapter = BillOrderEntity.Adapter()
    /**
     * Not every adapter is its entity's Adapter class. The removed order items, the payments and
     * the parked documents use the differently named classes given here.
     */
    val billOrderRemovedItemEntityAdapter = BillOrderRemovedItemEntity.BillOrderRemovedItemEntityAdapter()
    val billPaymentEntityAdapter = BillPaymentAdapters.BillPaymentEntityAdapter()
    val companyBranchEntityAdapter = CompanyBranchEntity.Adapter()
    val lockedBillEntityAdapter = LockedBillEntity.Adapter()
    val measureUnitEntityAdapter = MeasureUnitEntity.Adapter()
    val parkedDocumentEntityAdapter = ParkedDocument.Meta()
    val vatGroupEntityAdapter = VatGroupEntity.Adapter()
}
