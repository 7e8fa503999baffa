/*
 * Every member comes down to one of three helpers: read looks the row up on the calling thread and
 * parses it, watch observes the row's query on the IO dispatcher and re-parses each change, and
 * write inserts a whole row stamped with the current time. The key of each row is the key of the
 * Setting handed in, either a shared enum setting or one of the private default-carrying classes
 * at the end. Parse exceptions are caught in the helpers and turned into null, so stored text that
 * does not parse never throws out of this class.
 */
package app.settings4

import app.settings3.BooleanParser
import app.settings3.DoubleParser
import app.settings3.IntParser
import app.settings3.LongParser
import app.settings3.MappedSettingFlow
import app.settings3.StringIdentity
import config.Setting
import config.ValueType
import database.observeOneOrNull
import fenvatec.FenvaTecEntity
import fenvatec.FenvaTecQueries
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.datetime.Clock

/**
 * The device's settings, one row each in the settings table (fenvaTecEntity) by the setting's key.
 * A value is read once or watched as it changes; a setting with no row, or one whose text does not
 * parse, reads as its default. A value set here is stored as locally changed, so the next upload of
 * settings (selectLocalChangedSettings) sends it.
 *
 * The enum settings are those of [Setting] whose option type a member takes or returns; the plain
 * values are kept under the name of the member that reads them, or of the setting that it means
 * where one name served two settings; a setter writes the key that the setting's readers watch.
 */
class SettingsStoreImpl(
    private val queries: FenvaTecQueries,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
) : SettingsStore {

    /**
     * executeAsOneOrNull gives null when no row has this key, which read then turns into the
     * setting's default.
     */
    private fun row(key: String): FenvaTecEntity? =
        queries.selectByName(key).executeAsOneOrNull()

    /**
     * A missing row, a null value_, a parser that throws and a parser that returns null all end at
     * setting.defaultValue; for example, with no row, Bool("auto_sync_enabled") reads false and
     * MenuEntry("sales_enabled") reads true. The cast to T is unchecked, so the parser's result
     * and the default must both be of the caller's type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> read(setting: Setting, parser: (String) -> T?): T =
        (row(setting.key)?.value_?.let { runCatching { parser(it) }.getOrNull() } ?: setting.defaultValue) as T

    /**
     * Each call builds a new flow over a new query; the mapper hands MappedSettingFlow null in
     * place of a parse exception, and the setting goes along with the query.
     */
    private fun <T> watch(setting: Setting, parser: (String) -> T?): MappedSettingFlow<T> =
        MappedSettingFlow(
            queries.selectByName(setting.key).observeOneOrNull(ioCoroutineDispatcher),
            setting,
            { value -> runCatching { parser(value) }.getOrNull() },
        )

    /**
     * The caller has already turned the value into text (true becomes "true", 15 becomes "15");
     * the value type's number, the current instant and true as the last field are added here.
     */
    private fun write(setting: Setting, value: String, type: ValueType) {
        queries.insert(FenvaTecEntity(setting.key, value, type.number, Clock.System.now(), true))
    }

    override fun observeImageCount(): MappedSettingFlow<Boolean> = watch(Bool("image_count"), BooleanParser)
    /**
     * A one-time read at call time; later changes to the row are not seen unless it is called
     * again.
     */
    override fun isAutoSyncEnabled(): Boolean = read(Bool("auto_sync_enabled"), BooleanParser)
    /**
     * Stores the MobileWaiter option's value as text; getAnimationStyle and observeTrash read the
     * same key back through MobileWaiterOption.Lookup.
     */
    override fun setConnectionMode(value: Setting.MobileWaiter.MobileWaiterOption) = write(Setting.MobileWaiter, value.value, ValueType.STRING)
    override fun isVatRatesSk2025Enabled(): MappedSettingFlow<Boolean> = watch(Bool("vat_rates_sk2025_enabled"), BooleanParser)
    override fun observeFontSize(): MappedSettingFlow<Boolean> = watch(Bool("font_size"), BooleanParser)
    override fun observeVolume(): MappedSettingFlow<Boolean> = watch(Bool("volume"), BooleanParser)
    /**
     * Writes the NorroRel option, which observeDefaultView watches and getLayoutMode reads once.
     */
    override fun setLayoutMode(value: Setting.NorroRel.NorroRelOption) = write(Setting.NorroRel, value.value, ValueType.STRING)
    /**
     * The "layout_mode" row is the one setAnimations writes.
     */
    override fun observeLayoutMode(): MappedSettingFlow<Boolean> = watch(Bool("layout_mode"), BooleanParser)
    override fun observeNotifications(): MappedSettingFlow<Boolean> = watch(Bool("notifications"), BooleanParser)
    /**
     * Watches the Order setting, which setPrivacyLevel writes.
     */
    override fun observeSoundEnabled(): MappedSettingFlow<Setting.Order.OrderOption> = watch(Setting.Order, Setting.Order.OrderOption.Lookup::fromValue)
    /**
     * A property getter, so each access runs a fresh query; there is no setter for ScannerInput in
     * this class.
     */
    override val sortOrder: Setting.ScannerInput.ScannerInputOption get() = read(Setting.ScannerInput, Setting.ScannerInput.ScannerInputOption.Lookup::fromValue)
    /**
     * Watches SaleScreenDefault; setRefreshPolicy writes it and saleScreenDefault reads it once.
     */
    override fun observeSortOrder(): MappedSettingFlow<Setting.SaleScreenDefault.SaleScreenOption> = watch(Setting.SaleScreenDefault, Setting.SaleScreenDefault.SaleScreenOption.Lookup::fromValue)
    /**
     * Watches KioskPaymentMode, which getNotifyPolicy reads once; this class has no setter for it.
     */
    override fun observeSearchHistory(): MappedSettingFlow<Setting.KioskPaymentMode.KioskPaymentModeOption> = watch(Setting.KioskPaymentMode, Setting.KioskPaymentMode.KioskPaymentModeOption.Lookup::fromValue)
    override fun observeCacheSize(): MappedSettingFlow<Boolean> = watch(Bool("cache_size"), BooleanParser)
    override fun lorreRelEnabled(): MappedSettingFlow<Boolean> = watch(Bool("lorre_rel_enabled"), BooleanParser)
    /**
     * The "region" row is the one setVibrate writes.
     */
    override fun observeRegion(): MappedSettingFlow<Boolean> = watch(Bool("region"), BooleanParser)
    /**
     * The key watched is "tables_map_allowed".
     */
    override fun observeTimeout(): MappedSettingFlow<Boolean> = watch(Bool("tables_map_allowed"), BooleanParser)
    /**
     * Writes "region", so observeRegion emits the new value.
     */
    override fun setVibrate(value: Boolean) = write(Bool("region"), value.toString(), ValueType.BOOL)
    override fun observeBrightness(): MappedSettingFlow<Boolean> = watch(Bool("brightness"), BooleanParser)
    // No option of this setting is known, so every stored text fails to map.
    override fun getTimeFormat(): Setting.UsageMode.UsageModeOption = Setting.UsageMode.UsageModeOption.Lookup.fromValue(row("time_format")?.value_.orEmpty())
    /**
     * Lowers the flag that asks for the logs (observeBrightness), which its only caller,
     * AutoLogsUploader, does before it queues the upload, so the next start uploads them again only
     * when the settings ask anew. Stored as locally changed, the next settings upload sends it.
     */
    override fun reset() = write(Bool("brightness"), "false", ValueType.BOOL)
    override fun observeDefaultView(): MappedSettingFlow<Setting.NorroRel.NorroRelOption> = watch(Setting.NorroRel, Setting.NorroRel.NorroRelOption.Lookup::fromValue)
    /**
     * Writes CustomerPrint, which observeFilter watches.
     */
    override fun setDefaultView(value: Setting.CustomerPrint.CustomerPrintOption) = write(Setting.CustomerPrint, value.value, ValueType.STRING)
    /**
     * Watches Parking, which setParkingOption writes.
     */
    override fun observePinned(): MappedSettingFlow<Setting.Parking.ParkingOption> = watch(Setting.Parking, Setting.Parking.ParkingOption.Lookup::fromValue)
    override fun observeHistory(): MappedSettingFlow<Boolean> = watch(Bool("history"), BooleanParser)
    /**
     * Watches DocumentCopy, which setFilter writes.
     */
    override fun printingMode(): MappedSettingFlow<Setting.DocumentCopy.DocumentCopyOption> = watch(Setting.DocumentCopy, Setting.DocumentCopy.DocumentCopyOption.Lookup::fromValue)
    override fun setFilter(value: Setting.DocumentCopy.DocumentCopyOption) = write(Setting.DocumentCopy, value.value, ValueType.STRING)
    override fun observeFilter(): MappedSettingFlow<Setting.CustomerPrint.CustomerPrintOption> = watch(Setting.CustomerPrint, Setting.CustomerPrint.CustomerPrintOption.Lookup::fromValue)
    /**
     * Writes PrinterType, which observeErrors watches.
     */
    override fun setSyncMode(value: Setting.PrinterType.PrinterTypeOption) = write(Setting.PrinterType, value.value, ValueType.STRING)
    override fun getUserName(): String = read(Text("user_name"), StringIdentity)
    override fun getLayoutMode(): Setting.NorroRel.NorroRelOption = read(Setting.NorroRel, Setting.NorroRel.NorroRelOption.Lookup::fromValue)
    override fun observeUserName(): MappedSettingFlow<String> = watch(Text("user_name"), StringIdentity)
    /**
     * Reads "logout_timeout_minutes", the row that setMaxItems writes and observeQuota watches; 0
     * when there is no row.
     */
    override val retryCountValue: Int get() = read(IntValue("logout_timeout_minutes"), IntParser)
    /**
     * The options' values are joined by commas and typed ARRAY, so options whose values are A and
     * B are stored as "A,B"; getHiddenSet and observeNotificationChannel parse that text back with
     * parseSet.
     */
    override fun setHiddenItems(hiddenItems: Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>) = write(Setting.AutomaticDrawerWithdrawalEnabled, hiddenItems.joinToString(",") { it.value }, ValueType.ARRAY)
    override fun setParkingOption(value: Setting.Parking.ParkingOption) = write(Setting.Parking, value.value, ValueType.STRING)
    override fun isUnitPriceChangeEnabled(): MappedSettingFlow<Boolean> = watch(Bool("unit_price_change_enabled"), BooleanParser)
    override fun isPercentageDiscountDisabled(): MappedSettingFlow<Boolean> = watch(Bool("percentage_discount_disabled"), BooleanParser)
    override fun isValuableDiscountDisabled(): MappedSettingFlow<Boolean> = watch(Bool("valuable_discount_disabled"), BooleanParser)
    override fun observeMessages(): MappedSettingFlow<Boolean> = watch(Bool("messages"), BooleanParser)
    /**
     * A property getter that builds a new flow and query on each access, so a caller should hold
     * the flow it gets rather than reading the property again.
     */
    override val invoicePaymentsEnabled: MappedSettingFlow<Boolean> get() = watch(Bool("invoice_payments_enabled"), BooleanParser)
    override fun observeContacts(): MappedSettingFlow<Boolean> = watch(Bool("contacts"), BooleanParser)
    override val invoiceCancellationEnabled: MappedSettingFlow<Boolean> get() = watch(Bool("invoice_cancellation_enabled"), BooleanParser)
    /**
     * Writes "imports", the row observeImports watches.
     */
    override fun setCompactMode(value: Boolean) = write(Bool("imports"), value.toString(), ValueType.BOOL)
    override fun isCardAndChequeReturnAllowed(): Boolean = read(Bool("card_and_cheque_return_allowed"), BooleanParser)
    override fun observeTags(): MappedSettingFlow<Boolean> = watch(Bool("tags"), BooleanParser)
    override fun setPrinterIp(value: String) = write(Text("printer_ip"), value, ValueType.STRING)
    // The fiscal module's host and port, which the peripherals settings write (setPrinterIp, setPrinterPort).
    override fun observeAccounts(): MappedSettingFlow<String> = watch(Text("printer_ip"), StringIdentity)
    override fun observeRecent(): MappedSettingFlow<Boolean> = watch(Bool("recent"), BooleanParser)
    override fun getAccountId(): String = read(Text("account_id"), StringIdentity)
    /**
     * The key watched is "reference_number_edit_enabled".
     */
    override fun observeAccountId(): MappedSettingFlow<Boolean> = watch(Bool("reference_number_edit_enabled"), BooleanParser)
    /**
     * Writes WeighingScaleMode, which observeOffline watches.
     */
    override fun setNotificationChannel(value: Setting.WeighingScaleMode.WeighingScaleOption) = write(Setting.WeighingScaleMode, value.value, ValueType.STRING)
    override fun observeNotificationChannel(): MappedSettingFlow<Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>> = watch(Setting.AutomaticDrawerWithdrawalEnabled, Setting.AutomaticDrawerWithdrawalEnabled::parseSet)
    override fun getEmail(): String = read(Text("email"), StringIdentity)
    /**
     * Watches the same "email" row that getEmail reads as text, here parsed with BooleanParser.
     */
    override fun observeEmail(): MappedSettingFlow<Boolean> = watch(Bool("email"), BooleanParser)
    override val depositEnabled: MappedSettingFlow<Boolean> get() = watch(Bool("deposit_enabled"), BooleanParser)
    /**
     * Writes "font_size", the row observeFontSize watches.
     */
    override fun setShowAvatars(value: Boolean) = write(Bool("font_size"), value.toString(), ValueType.BOOL)
    override fun observeAvatar(): MappedSettingFlow<Boolean> = watch(Bool("avatar"), BooleanParser)
    /**
     * Watches DistributionItemQtyCorrection, which setBackupPolicy writes.
     */
    override fun observeBanner(): MappedSettingFlow<Setting.DistributionItemQtyCorrection.DistributionItemQtyOption> = watch(Setting.DistributionItemQtyCorrection, Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.Lookup::fromValue)
    /**
     * Re-queried and re-parsed with parseSet on every access of the property.
     */
    override val printerTypesEnabled: Set<Setting.PrinterTypesEnabled.PrinterTypesEnabledOption> get() = read(Setting.PrinterTypesEnabled, Setting.PrinterTypesEnabled::parseSet)
    override fun setPrinterPort(value: String) = write(Text("printer_port"), value, ValueType.STRING)
    override fun getPrinterPort(): String = read(Text("printer_port"), StringIdentity)
    override fun getPrinterIp(): String = read(Text("printer_ip"), StringIdentity)
    /**
     * Stored as INT text, for example 5 as "5"; getOfflineSlots and observeMaxItems read this row.
     */
    override fun setOfflineSlots(value: Int) = write(IntValue("offline_slots"), value.toString(), ValueType.INT)
    override fun setAnimations(value: Boolean) = write(Bool("layout_mode"), value.toString(), ValueType.BOOL)
    override fun getAnimationStyle(): Setting.MobileWaiter.MobileWaiterOption = read(Setting.MobileWaiter, Setting.MobileWaiter.MobileWaiterOption.Lookup::fromValue)
    override val withdrawEnabled: MappedSettingFlow<Boolean> get() = watch(Bool("withdraw_enabled"), BooleanParser)
    override fun setAutoSave(value: Boolean) = write(Bool("auto_save"), value.toString(), ValueType.BOOL)
    override fun isAutoParkEnabled(): Boolean = read(Bool("auto_park_enabled"), BooleanParser)
    override fun observeExports(): MappedSettingFlow<Boolean> = watch(Bool("exports"), BooleanParser)
    override fun observeImports(): MappedSettingFlow<Boolean> = watch(Bool("imports"), BooleanParser)
    override fun observeExportFormat(): MappedSettingFlow<Boolean> = watch(Bool("export_format"), BooleanParser)
    /**
     * Writes "export_format", the row observeExportFormat watches.
     */
    override fun setDrawerAccumulationEnabled(value: Boolean) = write(Bool("export_format"), value.toString(), ValueType.BOOL)
    override fun setBackupPolicy(value: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption) = write(Setting.DistributionItemQtyCorrection, value.value, ValueType.STRING)
    /**
     * Writes Order, which observeSoundEnabled watches.
     */
    override fun setPrivacyLevel(value: Setting.Order.OrderOption) = write(Setting.Order, value.value, ValueType.STRING)
    /**
     * Watches the "printer_port" row that setPrinterPort writes as text, parsed with IntParser;
     * "9100" emits 9100, and text that IntParser rejects reaches the flow as null.
     */
    override fun observePrivacyLevel(): MappedSettingFlow<Int> = watch(IntValue("printer_port"), IntParser)
    override fun observeLogs(): MappedSettingFlow<Boolean> = watch(Bool("logs"), BooleanParser)
    /**
     * 0.0 when no "scale" row exists.
     */
    override fun getScale(): Double = read(DoubleValue("scale"), DoubleParser)
    override fun itemDetailSetting(): MappedSettingFlow<Boolean> = watch(Bool("item_detail_setting"), BooleanParser)
    override fun observeCache(): MappedSettingFlow<Boolean> = watch(Bool("cache"), BooleanParser)
    /**
     * The same row as retryCountValue, watched in place of read once.
     */
    override fun observeQuota(): MappedSettingFlow<Int> = watch(IntValue("logout_timeout_minutes"), IntParser)
    override fun saleScreenDefault(): Setting.SaleScreenDefault.SaleScreenOption = read(Setting.SaleScreenDefault, Setting.SaleScreenDefault.SaleScreenOption.Lookup::fromValue)
    override fun catalogSetting(): MappedSettingFlow<Boolean> = watch(Bool("catalog_setting"), BooleanParser)
    override fun setUserName(value: String) = write(Text("user_name"), value, ValueType.STRING)
    override fun observeToken(): MappedSettingFlow<Boolean> = watch(Bool("token"), BooleanParser)
    /**
     * Reads ScanningMode once; there is no setter for it in this class.
     */
    override fun getTokenPolicy(): Setting.ScanningMode.ScanningModeOption = read(Setting.ScanningMode, Setting.ScanningMode.ScanningModeOption.Lookup::fromValue)
    /**
     * Writes "logout_timeout_minutes", which retryCountValue reads and observeQuota watches.
     */
    override fun setMaxItems(value: Int) = write(IntValue("logout_timeout_minutes"), value.toString(), ValueType.INT)
    // The waiter link's remote port, as LorreRelSettingsVmDelegateImpl stores it with setOfflineSlots.
    override fun observeMaxItems(): MappedSettingFlow<Int> = watch(IntValue("offline_slots"), IntParser)
    /**
     * Writes "messages", the row observeMessages watches.
     */
    override fun setDebug(value: Boolean) = write(Bool("messages"), value.toString(), ValueType.BOOL)
    /**
     * Writes SecondaryVatMode, which observeLogLevel watches.
     */
    override fun setRetention(value: Setting.SecondaryVatMode.SecondaryVatOption) = write(Setting.SecondaryVatMode, value.value, ValueType.STRING)
    override fun getHiddenSet(): Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption> = read(Setting.AutomaticDrawerWithdrawalEnabled, Setting.AutomaticDrawerWithdrawalEnabled::parseSet)
    /**
     * getPrinterSetting reads this row back, 0 when unset.
     */
    override fun setPrinterSetting(value: Int) = write(IntValue("printer_setting"), value.toString(), ValueType.INT)
    override fun observePages(): MappedSettingFlow<Boolean> = watch(Bool("pages"), BooleanParser)
    // The waiter link's local (host) port, as LorreRelSettingsVmDelegateImpl stores it with setSessionTimeout.
    override fun observeBookmarks(): MappedSettingFlow<Int> = watch(IntValue("session_timeout"), IntParser)
    /**
     * Reads the row that setSessionTimeout writes and observeBookmarks watches; 0 when unset.
     */
    override fun getSessionTimeout(): Int = read(IntValue("session_timeout"), IntParser)
    override fun getPrinterSetting(): Int = read(IntValue("printer_setting"), IntParser)
    override fun observeTrash(): MappedSettingFlow<Setting.MobileWaiter.MobileWaiterOption> = watch(Setting.MobileWaiter, Setting.MobileWaiter.MobileWaiterOption.Lookup::fromValue)
    override fun isTrashEnabled(): Boolean = read(Bool("trash_enabled"), BooleanParser)
    /**
     * Writes "contacts", the row observeContacts watches.
     */
    override fun setConfirmDelete(value: Boolean) = write(Bool("contacts"), value.toString(), ValueType.BOOL)
    override fun observeConfirm(): MappedSettingFlow<Boolean> = watch(Bool("confirm"), BooleanParser)
    override fun setRefreshPolicy(value: Setting.SaleScreenDefault.SaleScreenOption) = write(Setting.SaleScreenDefault, value.value, ValueType.STRING)
    override fun setSessionTimeout(value: Int) = write(IntValue("session_timeout"), value.toString(), ValueType.INT)
    /**
     * Writes "token", the row observeToken watches.
     */
    override fun setNotify(value: Boolean) = write(Bool("token"), value.toString(), ValueType.BOOL)
    /**
     * Writes "confirm", the row observeConfirm watches.
     */
    override fun setVibrateOn(value: Boolean) = write(Bool("confirm"), value.toString(), ValueType.BOOL)
    override fun getNotifyPolicy(): Setting.KioskPaymentMode.KioskPaymentModeOption = read(Setting.KioskPaymentMode, Setting.KioskPaymentMode.KioskPaymentModeOption.Lookup::fromValue)
    /**
     * 0 seconds when no row exists.
     */
    override fun printingTimeoutSeconds(): Long = read(LongValue("printing_timeout_seconds"), LongParser)
    /**
     * Clears the automaticDrawerWithdrawalManagerEnabled parameter, which the first-run manager
     * settings set while the automatic closure is being enabled.
     */
    override fun clearCache() {
        // A false row is written rather than the row removed, so it is stored as locally changed
        // and goes out with the next settings upload.
        write(Bool("automatic_drawer_withdrawal_manager_enabled"), "false", ValueType.BOOL)
    }
    override fun observeCacheStatus(): MappedSettingFlow<Boolean> = watch(Bool("cache_status"), BooleanParser)
    override fun observeSync(): MappedSettingFlow<Boolean> = watch(Bool("sync"), BooleanParser)
    override fun observeSyncStatus(): MappedSettingFlow<Boolean> = watch(Bool("sync_status"), BooleanParser)
    override fun observeStatus(): MappedSettingFlow<Boolean> = watch(Bool("status"), BooleanParser)
    override fun observeErrors(): MappedSettingFlow<Setting.PrinterType.PrinterTypeOption> = watch(Setting.PrinterType, Setting.PrinterType.PrinterTypeOption.Lookup::fromValue)
    /**
     * Watches DistributionDesignation; this class writes no value for it.
     */
    override fun observeReport(): MappedSettingFlow<Setting.DistributionDesignation.DistributionDesignationOption> = watch(Setting.DistributionDesignation, Setting.DistributionDesignation.DistributionDesignationOption.Lookup::fromValue)
    override fun observeLogLevel(): MappedSettingFlow<Setting.SecondaryVatMode.SecondaryVatOption> = watch(Setting.SecondaryVatMode, Setting.SecondaryVatMode.SecondaryVatOption.Lookup::fromValue)
    override fun isOfflineMode(): Boolean = read(Bool("offline_mode"), BooleanParser)
    override fun getOfflineSlots(): Int = read(IntValue("offline_slots"), IntParser)
    /**
     * Watches WeighingScaleMode, which setNotificationChannel writes.
     */
    override fun observeOffline(): MappedSettingFlow<Setting.WeighingScaleMode.WeighingScaleOption> = watch(Setting.WeighingScaleMode, Setting.WeighingScaleMode.WeighingScaleOption.Lookup::fromValue)
    override fun timeout(): MappedSettingFlow<Int> = watch(IntValue("timeout"), IntParser)
    // The home menu's entries show unless the server turns one off.
    override fun isSalesEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("sales_enabled"), BooleanParser)
    /**
     * MenuEntry defaults to true, so with no "sales_return_enabled" row the entry shows, while a
     * stored "false" hides it.
     */
    override fun isSalesReturnEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("sales_return_enabled"), BooleanParser)
    override fun isEvvoVioEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("evvo_vio_enabled"), BooleanParser)
    override fun isReviewOfReceiptsEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("review_of_receipts_enabled"), BooleanParser)
    override fun isDistributionWithDiscountEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("distribution_with_discount_enabled"), BooleanParser)
    override fun isClosureEnabled(): MappedSettingFlow<Boolean> = watch(MenuEntry("closure_enabled"), BooleanParser)


    /**
     * These private classes carry only a key and their type's default (false, true, 0, 0L, 0.0 or
     * the Text default); a member builds a new one per call, and since rows are found by key
     * alone, two instances with the same key name the same row.
     */
    private class Bool(key: String) : Setting.BoolSetting(key, false)

    private class MenuEntry(key: String) : Setting.BoolSetting(key, true)

    private class IntValue(key: String) : Setting.IntSetting(key, 0)

    private class LongValue(key: String) : Setting.LongSetting(key, 0L)

    private class DoubleValue(key: String) : Setting.DoubleSetting(key, 0.0)

    private class Text(key: String) : Setting.StringSetting(key, "")
}
