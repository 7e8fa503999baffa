/*
 * Holds SQLDelight AfterVersion callbacks that fix up stored data once the schema reaches versions
 * 29, 44 and 54. The version-29 step reads all VAT groups and bill items straight from the
 * callback's driver, chooses a VAT rate for each item and writes that rate onto the item. The
 * version-44 step deletes, one at a time, the bills that SelectBillsWithStatuses returns for the
 * NEW status. The version-54 step only logs and launches CodeListMigrationAfter54 on the injected
 * IO scope without waiting for it. Every step first logs a warning event through one shared,
 * lazily created logger.
 */
package app.codelists.data

import app.billing2.ArticleRowMapper2
import app.billing2.BillIdMapper
import app.billing2.BillRecord
import app.billing2.BillViewQueries
import app.billing2.RateRowMapper
import app.billing2.BillItemQueries2
import app.billing2.VatGroupQueries2
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.AfterVersion
import logging.LogEventHandler
import app.provider.articles.equalsIgnoreCase
import countries.data.CountrySettingsDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import print.model.ReceiptStatus
import vat.VatGroup
import vat.findValidGroup
import melnonia.toDomainMelnoNia

/**
 * The whole instance is handed to CodeListMigrationAfter54, so that migration reaches the settings
 * sources through these properties.
 */
data class CodeListDatabaseMigrations(
    val countrySettingsDataSource: CountrySettingsDataSource,
    val codeListsSettingsDataSource: CodeListsSettings,
    private val ioCoroutineScope: CoroutineScope,
) {

    /**
     * Created on first use, so the handler only exists once a migration callback actually runs.
     */
    private val logger by lazy {
        LogEventHandler("CodeListDatabaseMigrations")
    }


    /**
     * Builds its query objects directly on the driver given to the callback, with the adapters
     * from ArticleImageConfig.
     */
    val after29Migration = AfterVersion(29) { driver ->
        logger(After29MigrationLog)


        val billItemQueries = BillItemQueries2(driver, ArticleImageConfig.billItemEntityAdapter)
        val billItemMapper = ArticleRowMapper2(billItemQueries)
        val vatGroupMapper = RateRowMapper(VatGroupQueries2(driver, ArticleImageConfig.vatGroupEntityAdapter))

        // Reads every VAT group row through a query built by hand for this migration, then turns
        // the rows into domain groups that both lookups below search.
        val melnoNia = Query(
            1932565056,
            arrayOf("vatGroupEntity"),
            driver,
            "VatGroup.sq",
            "selectVatGroupsFor29Migration",
            "SELECT id, vat_index, valid_from, valid_to, value FROM vatGroupEntity",
            vatGroupMapper,
        ).executeAsList()
            .toDomainMelnoNia()

        // Selects only the id, the creation time and the VAT group index, which is all the loop
        // needs.
        val billItems = Query(
            -1474554760,
            arrayOf("billItemEntity"),
            driver,
            "BillItem.sq",
            "selectBillItemsFor29Migration",
            "SELECT id, created_at_utc, vat_group_index FROM billItemEntity",
            billItemMapper,
        ).executeAsList()

        // Blocks the migrating thread until the business country flow emits its first value.
        val selectedBusinessCountryCode = runBlocking {
            countrySettingsDataSource.businessCountryCodeState.first()
        }

        logger(CountryMigrationLog(countryCode = selectedBusinessCountryCode))

        val isSlovakia = selectedBusinessCountryCode.equalsIgnoreCase("SK")

        logger(SlovakiaCountryLog(isSlovakia = isSlovakia))

        billItems.forEach { billItem ->
            val billItemCreationDate = billItem.createdAtUtc
            // The year is taken in the device's current time zone, e.g. an item created at
            // 2024-12-31T23:30Z counts as 2025 on a UTC+1 device and takes the stored-group
            // branch.
            val billYear = billItemCreationDate.toLocalDateTime(TimeZone.currentSystemDefault()).year

            // Slovak items dated before 2025 take their rate from the fixed table by index alone,
            // with no validity dates involved: index 1 gives 20.0, index 2 gives 10.0 and indexes
            // 3 to 5 give 0.0; every other case searches the stored groups.
            if (isSlovakia && billYear < 2025) {
                // VAT rates for Slovakia that were in effect up to 2024 (inclusive)
                listOf(
                    VatGroup(
                        id = 1,
                        index = VatGroup.VatGroupIndex(1),
                        validFrom = Instant.DISTANT_PAST,
                        validTo = Instant.DISTANT_FUTURE,
                        rate = 20.0,
                    ),
                    VatGroup(
                        id = 2,
                        index = VatGroup.VatGroupIndex(2),
                        validFrom = Instant.DISTANT_PAST,
                        validTo = Instant.DISTANT_FUTURE,
                        rate = 10.0,
                    ),
                    VatGroup(
                        id = 3,
                        index = VatGroup.VatGroupIndex(3),
                        validFrom = Instant.DISTANT_PAST,
                        validTo = Instant.DISTANT_FUTURE,
                        rate = 0.0,
                    ),
                    VatGroup(
                        id = 4,
                        index = VatGroup.VatGroupIndex(4),
                        validFrom = Instant.DISTANT_PAST,
                        validTo = Instant.DISTANT_FUTURE,
                        rate = 0.0,
                    ),
                    VatGroup(
                        id = 5,
                        index = VatGroup.VatGroupIndex(5),
                        validFrom = Instant.DISTANT_PAST,
                        validTo = Instant.DISTANT_FUTURE,
                        rate = 0.0,
                    ),
                ).find { vatGroup ->
                    vatGroup.index.value == billItem.vatGroupIndex
                }
            } else {
                // Chooses among the stored groups by index and the item's creation instant.
                melnoNia.findValidGroup(
                    index = VatGroup.VatGroupIndex(billItem.vatGroupIndex),
                    validityDate = billItem.createdAtUtc,
                )
            }.also { vatGroup ->

                val rate = if (vatGroup != null) {
                    // A group from either branch supplies the rate directly.
                    vatGroup.rate
                } else {
                    // With no match, falls back to the first stored group with the same index,
                    // whatever its dates; e.g. a 2023 Slovak item with index 6 misses the table
                    // and takes stored group 6's rate.
                    melnoNia.find { vatGroup ->
                        vatGroup.index.value == billItem.vatGroupIndex
                    }?.rate
                }

                // An item whose index matches no group at all is left without an update.
                if (rate != null) {
                    billItemQueries.updateBillItemEntityWithVatGroupRate(
                        vatGroupRate = rate,
                        billItemId = billItem.billItemId,
                    )
                }
            }
        }
    }

    /**
     * Runs once the schema reaches version 44 and removes the bills chosen below.
     */
    val after44Migration = AfterVersion(44) { driver ->
        logger(After44MigrationLog)

        // Bill queries need every adapter for their tables, although only deleteBill is called
        // here.
        val billQueries = BillRecord(
            driver = driver,
            billEntityAdapter = ArticleImageConfig.billEntityAdapter,
            billItemEntityAdapter = ArticleImageConfig.billItemEntityAdapter,
            lockedBillEntityAdapter = ArticleImageConfig.lockedBillEntityAdapter,
            parkedDocumentEntityAdapter = ArticleImageConfig.parkedDocumentEntityAdapter,
            billOrderEntityAdapter = ArticleImageConfig.billOrderEntityAdapter,
            measureUnitEntityAdapter = ArticleImageConfig.measureUnitEntityAdapter,
            billPaymentEntityAdapter = ArticleImageConfig.billPaymentEntityAdapter,
            billOrderRemovedItemEntityAdapter = ArticleImageConfig.billOrderRemovedItemEntityAdapter,
        )

        val billViewQueries = BillViewQueries(
            driver = driver,
            billEntityAdapter = ArticleImageConfig.billEntityAdapter,
            parkedDocumentEntityAdapter = ArticleImageConfig.parkedDocumentEntityAdapter,
            billItemEntityAdapter = ArticleImageConfig.billItemEntityAdapter,
            companyBranchEntityAdapter = ArticleImageConfig.companyBranchEntityAdapter,
        )

        val billMapper = BillIdMapper(billViewQueries)

        // Maps each row that the query returns for the NEW status to a bill id through billMapper.
        val bills = billViewQueries.SelectBillsWithStatuses(listOf(ReceiptStatus.NEW), billMapper).executeAsList()

        bills.forEach { bill ->
            val billId = bill.value
            // Logged before the deletion, so the id is recorded even if the delete throws.
            logger(EmptyBillDeletionLog(bill))

            // Deletes the bill in a transaction and notifies the affected queries
            billQueries.deleteBill(billId = billId)
        }
    }

    /**
     * The driver is ignored, and the callback returns as soon as the coroutine is launched, so the
     * work can still be running, or fail, after the upgrade finishes.
     */
    val after54Migration = AfterVersion(54) { _ ->
        logger(After54MigrationLog)
        // Passes the whole migrations object, plus the new coroutine's own scope as this.
        ioCoroutineScope.launch { CodeListMigrationAfter54(this@CodeListDatabaseMigrations)(this) }
    }
}
