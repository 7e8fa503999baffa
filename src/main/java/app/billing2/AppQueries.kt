/*
 * Declares the database's query objects as properties of a single Transacter, each typed by the
 * class that runs its statements, so callers reach any table's statements through one object. The
 * two functions at the end return the distribution properties, so an implementation supplies only
 * the properties.
 */
package app.billing2

import app.cash.sqldelight.Transacter

/**
 * The bill database as its callers see it: one transacter whose query objects all run on the same
 * driver, so work done through any of them inside [transaction] shares one transaction.
 */
interface AppQueries : Transacter {
    /**
     * Each property's declared type decides which statements a caller can run through it.
     */
    val articleQueries: ArticleImageQueries
    val articleGroupQueries: SourceAdapter
    val articleSetQueries: ArticleSetQueries
    val articleTypeQueries: BillQuery
    val articleSetItemQueries: ArticleSetItemQueries
    val articleGroupTypeQueries: PaymentQueries
    val barcodeQueries: BarcodeQueriesImpl
    val billPaymentQrInfoQueries: VatGroupQueries2
    val pairedArticleQueries: PairedArticleQueries
    val priceQueries: BillItemQuery
    val textTypeQueries: BillQueries
    val textItemQueries: TextItemEntityQueries
    val paymentTypeQueries: ListQuery
    val subPaymentTypeQueries: SubPaymentTypeEntityQueries
    val articleViewQueries: ArticleViewQueries
    val billQueries: BillRecord
    val billViewQueries: BillViewQueries
    /**
     * Writes through this object notify listeners on billItemEntity, which makes item queries
     * opened through it re-run.
     */
    val billItemQueries: BillItemQueries2
    val billItemViewQueries: BillItemQueries3
    val billItemNoteQueries: BillItemNoteQueries
    val billOrderQueries: BillOrderQueries
    val billOrderRemovedItemQueries: BillOrderRemovedItemQueries
    val billOrderRemovedItemViewQueries: BillOrderRemovedItemQueries2
    val billPaymentQueries: BillPaymentQueries
    val billPaymentCardInfoQueries: BillPaymentCardInfoQueries
    val closureQueries: ClosureQueries
    val companyBranchEntityQueries: CompanyBranchEntityQueries
    val companyCustomerEntityQueries: CompanyCustomerEntityQueries
    val companyCustomerViewQueries: CompanyCustomerQueries
    val countryQueries: CountryQueries
    val countryViewQueries: CountryViewQueries
    val currencyQueries: CurrencyQueries
    val customerAddressEntityQueries: CustomerAddressEntityQueries
    val customerCardEntityQueries: CustomerCardEntityQueries
    val drawerTimelineQueries: DrawerTimelineQueries
    val drawerTimelineItemQueries: DrawerTimelineItemQueries
    val lockedBillQueries: LockedBillQueries
    val measureUnitQueries: MeasureUnitQueries
    val parkedDocumentQueries: ParkedDocumentQueries
    val paymentTypeViewQueries: PaymentTypeViewQueries
    val personCustomerEntityQueries: PersonCustomerEntityQueries
    val personCustomerViewQueries: PersonCustomerViewQueries
    val printerQueries: PrinterQueries
    val processedVatInfoQueries: BillProcessedVatInfoQueries
    val shopScopedOrderNumberQueries: ShopScopedOrderNumberQueries
    val tableQueries: TableQueries
    val tableGroupQueries: TableGroupQueries
    val textTypeViewQueries: TextTypeViewQueries
    val textBlockQueries: TextBlockQueries
    val userQueries: UserQueries
    val vatGroupQueries: VatGroupQueries
    /**
     * The distribution queries are also reachable through the two functions below.
     */
    val distributionDocumentEntityQueries: DistributionDocumentQueries
    val distributionItemEntityQueries: DistributionItemQueries

    /**
     * Default bodies only forward to the properties, so implementations need not override them.
     */
    fun getDistributionDocumentQueries(): DistributionDocumentQueries = distributionDocumentEntityQueries

    fun getDistributionItemQueries(): DistributionItemQueries = distributionItemEntityQueries
}
