/*
 * Builds one SQLDelight database object over a single SqlDriver. The constructor takes the driver
 * plus one helper object per entity, and every query property is created from that same driver
 * together with whichever of those helpers its query class needs. Because the class also extends
 * TransacterImpl on the same driver, a transaction opened through this object covers statements
 * run through any of its query properties. All properties are built eagerly, in declaration order,
 * when the constructor runs. Each property's declared type, not its name, tells which query class
 * it holds.
 */
package app.database2

import app.billing2.AdapterQueries
import app.billing2.AppQueries
import app.billing2.ArticleEntity
import app.billing2.ArticleGroupEntity
import app.billing2.ArticleGroupTypeEntity
import app.billing2.ArticleImageQueries
import app.billing2.ArticleSetEntity
import app.billing2.ArticleSetItemEntity
import app.billing2.ArticleSetQueries
import app.billing2.ArticleTypeEntity
import app.billing2.ArticleViewQueries
import app.billing2.BarcodeEntity
import app.billing2.BarcodeQueriesImpl
import app.billing2.BillCustomerEntity
import app.billing2.BillEntity
import app.billing2.BillItemEntity
import app.billing2.BillItemNoteEntity
import app.billing2.BillItemNoteQueries
import app.billing2.BillItemNoteQueries2
import app.billing2.BillItemQueries
import app.billing2.BillItemQueries2
import app.billing2.BillItemQueries3
import app.billing2.BillItemQuery
import app.billing2.BillOrderEntity
import app.billing2.BillOrderQueries
import app.billing2.BillOrderRemovedItemEntity
import app.billing2.BillOrderRemovedItemQueries
import app.billing2.BillOrderRemovedItemQueries2
import app.billing2.BillPaymentCardInfoEntity
import app.billing2.BillPaymentCardInfoQueries
import app.billing2.BillPaymentEntity
import app.billing2.BillPaymentQrInfoEntity
import app.billing2.BillPaymentQrInfoQueries
import app.billing2.BillPaymentQueries
import app.billing2.BillProcessedVatInfoEntity
import app.billing2.BillQuery
import app.billing2.BillQueries
import app.billing2.BillQueries2
import app.billing2.BillViewQueries
import app.billing2.BillsSelectQuery
import app.billing2.ClosureEntity
import app.billing2.ClosureQueries
import app.billing2.ColumnAdapterQuery
import app.billing2.CompanyBranchEntity
import app.billing2.CompanyCustomerQueries
import app.billing2.CountryEntity
import app.billing2.CountryViewQueries
import app.billing2.CurrencyEntity
import app.billing2.CustomQuery
import app.billing2.CustomerAddressEntity
import app.billing2.CustomerAddressInsert
import app.billing2.CursorQuery
import app.billing2.CursorQuery2
import app.billing2.DistributionDocumentEntity
import app.billing2.DistributionDocumentQueries
import app.billing2.DistributionItemEntity
import app.billing2.DistributionItemQueries
import app.billing2.DrawerTimelineEntity
import app.billing2.EmptyQueries
import app.billing2.EmptyQuery
import app.billing2.ItemQueries
import app.billing2.ItemQueries2
import app.billing2.ItemQueries3
import app.billing2.ListQuery
import app.billing2.ListenerAdapter
import app.billing2.LockedBillEntity
import app.billing2.LockedBillQueries
import app.billing2.MeasureUnitEntity
import app.billing2.MeasureUnitQueries
import app.billing2.ParkedDocument
import app.billing2.ParkedDocumentQueries
import app.billing2.PaymentQueries
import app.billing2.PaymentTypeEntity
import app.billing2.PersonCustomerEntity
import app.billing2.PersonCustomerViewQueries
import app.billing2.PriceEntity
import app.billing2.PrinterEntity
import app.billing2.ReportQueries
import app.billing2.SchemaQueries
import app.billing2.ShopScopedOrderNumberEntity
import app.billing2.SourceAdapter
import app.billing2.TableEntity
import app.billing2.TableQueries
import app.billing2.TableQuery
import app.billing2.TextQuery
import app.billing2.TextTypeEntity
import app.billing2.TextTypeViewQueries
import app.billing2.UserQueries
import app.billing2.VatGroupEntity
import app.billing2.VatGroupQueries
import app.billing2.VatGroupQueries2
import app.billing2.VatInfoQueries
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * None of the constructor parameters is declared as a property, so after construction they are
 * reachable only through the query objects that received them. Every parameter is passed to at
 * least one query class. Many are shared, so a change to one helper object affects every query
 * class that takes it; for example, measureUnitEntityAdapter goes to six query classes.
 */
internal class BillDatabase(
  depositEvent: SqlDriver,
  articleEntityAdapter: ArticleEntity.ArticleEntityAdapter,
  articleGroupEntityColumns: ArticleGroupEntity.ArticleGroupEntityColumns,
  articleGroupTypeCompanion: ArticleGroupTypeEntity.Companion,
  articleSetPlaceholder: ArticleSetEntity.Placeholder,
  articleSetItemPlaceholder: ArticleSetItemEntity.Placeholder,
  articleTypeCompanion: ArticleTypeEntity.Companion,
  barcodeCompanion: BarcodeEntity.Companion,
  billCustomerPlaceholder: BillCustomerEntity.Placeholder,
  billEntityAdapter: BillEntity.Companion,
  billItemEntityAdapter: BillItemEntity.Marker,
  billItemNoteCompanion: BillItemNoteEntity.Companion,
  billOrderEntityAdapter: BillOrderEntity.Companion,
  billOrderRemovedItemEntityAdapter: BillOrderRemovedItemEntity.BillOrderRemovedItemEntityAdapter,
  billPaymentCardInfoAdapters: BillPaymentCardInfoEntity.Adapters,
  billPaymentEntityAdapter: BillPaymentEntity.Companion,
  billPaymentQrInfoAdapter: BillPaymentQrInfoEntity.BillPaymentQrInfoAdapter,
  billProcessedVatInfoMarker: BillProcessedVatInfoEntity.Marker,
  closurePlaceholder: ClosureEntity.Placeholder,
  companyBranchCompanion: CompanyBranchEntity.Companion,
  countryCompanion: CountryEntity.Companion,
  currencyCompanion: CurrencyEntity.Companion,
  customerAddressCompanion: CustomerAddressEntity.Companion,
  distributionDocumentCompanion: DistributionDocumentEntity.Companion,
  distributionItemCompanion: DistributionItemEntity.Companion,
  drawerTimelineAdapter: DrawerTimelineEntity.Adapter,
  lockedBillEntityAdapter: LockedBillEntity.Adapter,
  measureUnitEntityAdapter: MeasureUnitEntity.Companion,
  parkedDocumentEntityAdapter: ParkedDocument.Meta,
  paymentTypeCompanion: PaymentTypeEntity.Companion,
  personCustomerAdapter: PersonCustomerEntity.Adapter,
  priceAdapter: PriceEntity.Adapter,
  printerCompanion: PrinterEntity.Companion,
  shopScopedOrderNumberCompanion: ShopScopedOrderNumberEntity.Companion,
  tableEntityCompanion: TableEntity.Companion,
  textTypeMarker: TextTypeEntity.Marker,
  vatGroupEntityAdapter: VatGroupEntity.Companion
) : TransacterImpl(depositEvent),
    AppQueries {
  // Query classes that need no entity helper, such as TableQueries here, take only the driver. The
  // others also receive one or more of the constructor arguments.
  override val customerInsertQuery: TableQueries =
      TableQueries(depositEvent)

  // shiftDao holds the only query object that receives billPaymentQrInfoAdapter.
  override val shiftDao: BillPaymentQrInfoQueries =
      BillPaymentQrInfoQueries(depositEvent, billPaymentQrInfoAdapter)

  override val categoryDao: BillItemNoteQueries2 =
      BillItemNoteQueries2(depositEvent, billItemNoteCompanion)

  override val syncDao: CursorQuery2 =
      CursorQuery2(depositEvent)

  // BillItemQueries, BillItemQueries2 and BillItemQueries3 are separate classes with different
  // arguments. This one gets only billCustomerPlaceholder.
  override val discountDao: BillItemQueries =
      BillItemQueries(depositEvent, billCustomerPlaceholder)

  override val reportDao: ClosureQueries =
      ClosureQueries(depositEvent, closurePlaceholder)

  // ArticleViewQueries receives seven helpers besides the driver: the article, price, barcode,
  // measure unit, article type, group and group type objects. Most of these are also shared with
  // other query classes in this file.
  override val productStockDao: ArticleViewQueries =
      ArticleViewQueries(
    depositEvent, articleEntityAdapter,
    priceAdapter, barcodeCompanion,
    measureUnitEntityAdapter, articleTypeCompanion,
    articleGroupEntityColumns, articleGroupTypeCompanion
  )

  // countryCompanion is passed both here and to CountryViewQueries, so both query objects work
  // with the same instance.
  override val invoiceDao: ReportQueries =
      ReportQueries(depositEvent, countryCompanion)

  override val printJobDao: TableQuery =
      TableQuery(depositEvent)

  override val customerDao: PaymentQueries =
      PaymentQueries(depositEvent, articleGroupTypeCompanion)

  override val customerGroupDao: UserQueries =
      UserQueries(depositEvent)

  override val parkedDao: PersonCustomerViewQueries =
      PersonCustomerViewQueries(depositEvent, personCustomerAdapter)

  // billOrderDao and billOrderItemDao receive the same billOrderEntityAdapter and
  // billItemEntityAdapter instances, and auditQueries gets them too.
  override val billOrderDao: BillOrderQueries =
      BillOrderQueries(depositEvent, billOrderEntityAdapter, billItemEntityAdapter)

  override val stockDao: CompanyCustomerQueries =
      CompanyCustomerQueries(depositEvent, companyBranchCompanion)

  override val lockedBillDao: LockedBillQueries =
      LockedBillQueries(depositEvent, lockedBillEntityAdapter)

  // BillViewQueries takes billEntityAdapter, parkedDocumentEntityAdapter, billItemEntityAdapter
  // and companyBranchCompanion. These are the same instances handed to auditQueries, parkedDao2
  // and stockDao.
  override val parkedDocumentDao: BillViewQueries =
      BillViewQueries(
    depositEvent, billEntityAdapter,
    parkedDocumentEntityAdapter, billItemEntityAdapter, companyBranchCompanion
  )

  override val promotionDao: BillQueries =
      BillQueries(depositEvent, textTypeMarker)

  // employeeDao and parkedDao both receive personCustomerAdapter, the only helper either of them
  // takes.
  override val employeeDao: ColumnAdapterQuery =
      ColumnAdapterQuery(depositEvent, personCustomerAdapter)

  override val orderDao: CountryViewQueries =
      CountryViewQueries(
    depositEvent, countryCompanion,
    currencyCompanion
  )

  // EmptyQuery, like UserQueries, TableQuery, BillsSelectQuery, ItemQueries3, SchemaQueries,
  // EmptyQueries, CursorQuery2 and TableQueries, is constructed from the driver alone.
  override val customerCardInsert: EmptyQuery =
      EmptyQuery(depositEvent)

  override val ledgerDao: ListQuery =
      ListQuery(depositEvent, paymentTypeCompanion)

  override val dictionaryDao: BillsSelectQuery =
      BillsSelectQuery(depositEvent)

  override val parkedDao2: ParkedDocumentQueries =
      ParkedDocumentQueries(depositEvent, parkedDocumentEntityAdapter)

  // measureUnitQueries holds a VatGroupQueries built with drawerTimelineAdapter. The query object
  // built with measureUnitEntityAdapter alone is measureUnitDao.
  override val measureUnitQueries: VatGroupQueries =
      VatGroupQueries(depositEvent, drawerTimelineAdapter)

  override val customerCardQueries: CursorQuery =
      CursorQuery(depositEvent, shopScopedOrderNumberCompanion)

  override val importDao: ItemQueries3 =
      ItemQueries3(depositEvent)

  override val tableDao: BillItemQuery =
      BillItemQuery(depositEvent, priceAdapter)

  // companyBranchCompanion reaches three query classes: this BillQuery, CompanyCustomerQueries and
  // BillViewQueries.
  override val articleTypeQueries: BillQuery =
      BillQuery(depositEvent, companyBranchCompanion)

  override val userDao: BarcodeQueriesImpl =
      BarcodeQueriesImpl(depositEvent, barcodeCompanion)

  // BillQueries2 receives eight helpers besides the driver, more than any other query class here.
  // It is the only query class that gets the bill, bill item, payment, parked document, removed
  // item, locked bill, bill order and measure unit helpers together.
  override val auditQueries: BillQueries2 =
      BillQueries2(depositEvent, billEntityAdapter, billItemEntityAdapter, billPaymentEntityAdapter,
      parkedDocumentEntityAdapter, billOrderRemovedItemEntityAdapter, lockedBillEntityAdapter,
      billOrderEntityAdapter, measureUnitEntityAdapter)

  // distributionDocumentCompanion is shared by voucherDao and deliveryDao. loyaltyDao instead
  // receives distributionItemCompanion with measureUnitEntityAdapter.
  override val voucherDao: DistributionDocumentQueries =
      DistributionDocumentQueries(depositEvent, distributionDocumentCompanion)

  override val accountDao: CustomQuery =
      CustomQuery(depositEvent, paymentTypeCompanion)

  override val loyaltyDao: DistributionItemQueries =
      DistributionItemQueries(depositEvent, distributionItemCompanion, measureUnitEntityAdapter)

  // tableEntityCompanion is used only here, by TextQuery.
  override val articleGroupQueries: TextQuery =
      TextQuery(depositEvent, tableEntityCompanion)

  override val paymentDao: BillItemNoteQueries =
      BillItemNoteQueries(depositEvent, articleSetItemPlaceholder)

  override val cashRegisterDao: ArticleImageQueries =
      ArticleImageQueries(depositEvent, articleEntityAdapter)

  // textTypeMarker is shared between this TextTypeViewQueries and promotionDao's BillQueries.
  override val billItemQueries: TextTypeViewQueries =
      TextTypeViewQueries(depositEvent, textTypeMarker)

  override val sessionDao: BillPaymentCardInfoQueries =
      BillPaymentCardInfoQueries(depositEvent, billPaymentCardInfoAdapters)

  // CustomerAddressInsert is the only query class that receives customerAddressCompanion.
  override val customerAddressInsert: CustomerAddressInsert =
      CustomerAddressInsert(depositEvent, customerAddressCompanion)

  // BillItemQueries3 takes five helpers covering bill items, measure units, article types,
  // articles and bill orders. It shares each of these instances with other properties.
  override val billOrderItemDao: BillItemQueries3 =
      BillItemQueries3(
    depositEvent, billItemEntityAdapter, measureUnitEntityAdapter,
    articleTypeCompanion, articleEntityAdapter, billOrderEntityAdapter
  )

  override val deliveryDao: ListenerAdapter =
      ListenerAdapter(depositEvent, distributionDocumentCompanion)

  override val productDao: ItemQueries2 =
      ItemQueries2(depositEvent, articleTypeCompanion)

  // billItemDao gets billItemEntityAdapter alone, the same instance passed to billOrderDao,
  // parkedDocumentDao, auditQueries and billOrderItemDao.
  override val billItemDao: BillItemQueries2 =
      BillItemQueries2(depositEvent, billItemEntityAdapter)

  override val companyDao: SourceAdapter =
      SourceAdapter(depositEvent, articleGroupEntityColumns)

  // BillPaymentQueries combines billPaymentEntityAdapter, billEntityAdapter and
  // paymentTypeCompanion. paymentTypeCompanion also goes to ledgerDao and accountDao.
  override val paymentRecordDao: BillPaymentQueries =
      BillPaymentQueries(
    depositEvent, billPaymentEntityAdapter, billEntityAdapter,
    paymentTypeCompanion
  )

  // printerCompanion is used only by this AdapterQueries instance.
  override val userQueries: AdapterQueries =
      AdapterQueries(depositEvent, printerCompanion)

  // billPaymentQrInfoQueries holds VatGroupQueries2 built with vatGroupEntityAdapter. The QR info
  // queries built with billPaymentQrInfoAdapter are shiftDao.
  override val billPaymentQrInfoQueries: VatGroupQueries2 =
      VatGroupQueries2(depositEvent, vatGroupEntityAdapter)

  override val removedItemDao: BillOrderRemovedItemQueries =
      BillOrderRemovedItemQueries(depositEvent, billOrderRemovedItemEntityAdapter)

  // removedItemDao and removedItemUnitDao share billOrderRemovedItemEntityAdapter. Of the two,
  // only this one also gets measureUnitEntityAdapter.
  override val removedItemUnitDao: BillOrderRemovedItemQueries2 =
      BillOrderRemovedItemQueries2(
    depositEvent, billOrderRemovedItemEntityAdapter,
    measureUnitEntityAdapter
  )

  // billProcessedVatInfoMarker reaches only VatInfoQueries.
  override val sessionDao2: VatInfoQueries =
      VatInfoQueries(depositEvent, billProcessedVatInfoMarker)

  override val printerDao: ArticleSetQueries =
      ArticleSetQueries(depositEvent, articleSetPlaceholder)

  override val couponDao2: SchemaQueries =
      SchemaQueries(depositEvent)

  override val settingsDao: EmptyQueries =
      EmptyQueries(depositEvent)

  // MeasureUnitQueries is the sixth query class given measureUnitEntityAdapter. It shares that
  // instance with ArticleViewQueries, BillQueries2, DistributionItemQueries, BillItemQueries3 and
  // BillOrderRemovedItemQueries2.
  override val measureUnitDao: MeasureUnitQueries =
      MeasureUnitQueries(depositEvent, measureUnitEntityAdapter)

  // ItemQueries gets currencyCompanion, which orderDao also receives. ItemQueries2 takes
  // articleTypeCompanion, and ItemQueries3 takes only the driver.
  override val supplierDao: ItemQueries =
      ItemQueries(depositEvent, currencyCompanion)

  // Schema is a nested singleton typed with QueryResult.Value<Unit>, so its schema operations
  // return their results synchronously rather than through an asynchronous result.
  object Schema : SqlSchema<QueryResult.Value<Unit>>
}
