/*
 * Holds one shared instance of each column adapter that the code-list database setup uses for
 * bill, payment, order, VAT group, branch and linked entities. Each adapter is created once, when
 * the object is first initialised, and is reused for every later access.
 */
package app.codelists.data

import app.billing2.BillAdapters
import app.billing2.BillItem
import app.billing2.BillOrderEntity
import app.billing2.BillPaymentAdapters
import app.billing2.ColumnAdapters
import app.billing2.CompanyBranchEntity
import app.billing2.LinkedEntity
import app.billing2.LockedBillEntity
import app.billing2.ParkedDocumentEntity
import app.billing2.VatGroupEntity

internal object CodeListAdapters {
  @JvmField
  val billItemEntityAdapter = ColumnAdapters.BillItemEntityAdapter()

  @JvmField
  val vatGroupEntityAdapter = VatGroupEntity.VatGroupEntityAdapter()

  @JvmField
  val billEntityAdapter = BillAdapters.BillEntityAdapter()

  @JvmField
  val parkedDocumentEntityAdapter = ParkedDocumentEntity.ParkedDocumentEntityAdapter()

  @JvmField
  val billPaymentEntityAdapter = BillPaymentAdapters.BillPaymentEntityAdapter()

  @JvmField
  val billOrderRemovedItemEntityAdapter = BillItem.BillOrderRemovedItemEntityAdapter()

  @JvmField
  val lockedBillEntityAdapter = LockedBillEntity.LockedBillEntityAdapter()

  @JvmField
  val billOrderEntityAdapter = BillOrderEntity.BillOrderEntityAdapter()

  @JvmField
  val linkedEntityAdapter = LinkedEntity.LinkedEntityAdapter()

  @JvmField
  val companyBranchEntityAdapter = CompanyBranchEntity.CompanyBranchEntityAdapter()
}
