/*
 * Declares the settings contract that callers read and write. Methods named observe, and several
 * others, return a MappedSettingFlow that carries a value over time. Get- and is-style methods and
 * plain vals give a single current value, and set-style methods take the value to store. Option
 * types are nested inside Setting, so each setter only accepts the option enum named in its
 * parameter type. Several setters share an option type with a reader of a different name, so the
 * pairs noted below are matched by type, not by name.
 */
package app.settings4

import app.settings3.MappedSettingFlow
import config.Setting

interface SettingsStore {
    fun observeImageCount(): MappedSettingFlow<Boolean>
    fun isAutoSyncEnabled(): Boolean
    /**
     * Takes MobileWaiterOption, the type getAnimationStyle returns once and observeTrash emits.
     */
    fun setConnectionMode(value: Setting.MobileWaiter.MobileWaiterOption)
    fun isVatRatesSk2025Enabled(): MappedSettingFlow<Boolean>
    fun observeFontSize(): MappedSettingFlow<Boolean>
    fun observeVolume(): MappedSettingFlow<Boolean>
    /**
     * Takes the NorroRelOption type that getLayoutMode returns.
     */
    fun setLayoutMode(value: Setting.NorroRel.NorroRelOption)
    fun observeLayoutMode(): MappedSettingFlow<Boolean>
    fun observeNotifications(): MappedSettingFlow<Boolean>
    /**
     * Emits OrderOption, the type setPrivacyLevel accepts, while observePrivacyLevel emits an Int
     * instead.
     */
    fun observeSoundEnabled(): MappedSettingFlow<Setting.Order.OrderOption>
    /**
     * A plain ScannerInputOption snapshot; no flow or setter in this interface uses that type.
     */
    val sortOrder: Setting.ScannerInput.ScannerInputOption
    /**
     * Emits SaleScreenOption, the type saleScreenDefault returns as a single value and
     * setRefreshPolicy takes.
     */
    fun observeSortOrder(): MappedSettingFlow<Setting.SaleScreenDefault.SaleScreenOption>
    /**
     * Emits KioskPaymentModeOption, the type getNotifyPolicy returns as a single value.
     */
    fun observeSearchHistory(): MappedSettingFlow<Setting.KioskPaymentMode.KioskPaymentModeOption>
    fun observeCacheSize(): MappedSettingFlow<Boolean>
    fun lorreRelEnabled(): MappedSettingFlow<Boolean>
    fun observeRegion(): MappedSettingFlow<Boolean>
    fun observeTimeout(): MappedSettingFlow<Boolean>
    fun setVibrate(value: Boolean)
    fun observeBrightness(): MappedSettingFlow<Boolean>
    fun getTimeFormat(): Setting.UsageMode.UsageModeOption
    fun reset()
    /**
     * Emits NorroRelOption, the type getLayoutMode returns, while setDefaultView takes
     * CustomerPrintOption.
     */
    fun observeDefaultView(): MappedSettingFlow<Setting.NorroRel.NorroRelOption>
    fun setDefaultView(value: Setting.CustomerPrint.CustomerPrintOption)
    /**
     * Emits ParkingOption, the type setParkingOption writes.
     */
    fun observePinned(): MappedSettingFlow<Setting.Parking.ParkingOption>
    fun observeHistory(): MappedSettingFlow<Boolean>
    /**
     * Emits DocumentCopyOption, the type setFilter accepts; observeFilter in turn emits
     * CustomerPrintOption, the type setDefaultView accepts.
     */
    fun printingMode(): MappedSettingFlow<Setting.DocumentCopy.DocumentCopyOption>
    fun setFilter(value: Setting.DocumentCopy.DocumentCopyOption)
    fun observeFilter(): MappedSettingFlow<Setting.CustomerPrint.CustomerPrintOption>
    /**
     * Takes PrinterTypeOption, the type observeErrors emits.
     */
    fun setSyncMode(value: Setting.PrinterType.PrinterTypeOption)
    fun getUserName(): String
    fun getLayoutMode(): Setting.NorroRel.NorroRelOption
    /**
     * Streams the String that getUserName reads once and setUserName writes; of the three, only
     * this one can report later changes.
     */
    fun observeUserName(): MappedSettingFlow<String>
    val retryCountValue: Int
    /**
     * Passes a whole Set of AutomaticDrawerWithdrawalOption, so duplicates collapse and an empty
     * set is a valid argument; getHiddenSet and observeNotificationChannel use that same set type.
     */
    fun setHiddenItems(hiddenItems: Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>)
    fun setParkingOption(value: Setting.Parking.ParkingOption)
    fun isUnitPriceChangeEnabled(): MappedSettingFlow<Boolean>
    fun isPercentageDiscountDisabled(): MappedSettingFlow<Boolean>
    fun isValuableDiscountDisabled(): MappedSettingFlow<Boolean>
    fun observeMessages(): MappedSettingFlow<Boolean>
    /**
     * Flows exposed as vals, like invoiceCancellationEnabled, depositEnabled and withdrawEnabled,
     * are collected the same way as the observe methods.
     */
    val invoicePaymentsEnabled: MappedSettingFlow<Boolean>
    fun observeContacts(): MappedSettingFlow<Boolean>
    val invoiceCancellationEnabled: MappedSettingFlow<Boolean>
    fun setCompactMode(value: Boolean)
    fun isCardAndChequeReturnAllowed(): Boolean
    fun observeTags(): MappedSettingFlow<Boolean>
    fun setPrinterIp(value: String)
    fun observeAccounts(): MappedSettingFlow<String>
    fun observeRecent(): MappedSettingFlow<Boolean>
    fun getAccountId(): String
    fun observeAccountId(): MappedSettingFlow<Boolean>
    /**
     * Takes WeighingScaleOption, the type observeOffline emits.
     */
    fun setNotificationChannel(value: Setting.WeighingScaleMode.WeighingScaleOption)
    fun observeNotificationChannel(): MappedSettingFlow<Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>>
    fun getEmail(): String
    fun observeEmail(): MappedSettingFlow<Boolean>
    val depositEnabled: MappedSettingFlow<Boolean>
    fun setShowAvatars(value: Boolean)
    fun observeAvatar(): MappedSettingFlow<Boolean>
    /**
     * Emits DistributionItemQtyOption, the type setBackupPolicy takes.
     */
    fun observeBanner(): MappedSettingFlow<Setting.DistributionItemQtyCorrection.DistributionItemQtyOption>
    /**
     * A snapshot Set of PrinterTypesEnabledOption with no flow or setter of that type here.
     */
    val printerTypesEnabled: Set<Setting.PrinterTypesEnabled.PrinterTypesEnabledOption>
    fun setPrinterPort(value: String)
    /** The interpreter printer's port and address as setPrinterPort and setPrinterIp store them. */
    fun getPrinterPort(): String
    fun getPrinterIp(): String
    /**
     * Takes the same Int type that getOfflineSlots returns.
     */
    fun setOfflineSlots(value: Int)
    fun setAnimations(value: Boolean)
    fun getAnimationStyle(): Setting.MobileWaiter.MobileWaiterOption
    val withdrawEnabled: MappedSettingFlow<Boolean>
    fun setAutoSave(value: Boolean)
    fun isAutoParkEnabled(): Boolean
    fun observeExports(): MappedSettingFlow<Boolean>
    fun observeImports(): MappedSettingFlow<Boolean>
    fun observeExportFormat(): MappedSettingFlow<Boolean>
    /** Writes the preliminary-bill print switch that observeExportFormat reads (the document settings). */
    fun setDrawerAccumulationEnabled(value: Boolean)
    fun setBackupPolicy(value: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption)
    fun setPrivacyLevel(value: Setting.Order.OrderOption)
    fun observePrivacyLevel(): MappedSettingFlow<Int>
    fun observeLogs(): MappedSettingFlow<Boolean>
    /**
     * The only Double value in the interface.
     */
    fun getScale(): Double
    fun itemDetailSetting(): MappedSettingFlow<Boolean>
    fun observeCache(): MappedSettingFlow<Boolean>
    fun observeQuota(): MappedSettingFlow<Int>
    fun saleScreenDefault(): Setting.SaleScreenDefault.SaleScreenOption
    fun catalogSetting(): MappedSettingFlow<Boolean>
    fun setUserName(value: String)
    fun observeToken(): MappedSettingFlow<Boolean>
    fun getTokenPolicy(): Setting.ScanningMode.ScanningModeOption
    fun setMaxItems(value: Int)
    fun observeMaxItems(): MappedSettingFlow<Int>
    fun setDebug(value: Boolean)
    /**
     * Takes SecondaryVatOption, the type observeLogLevel emits.
     */
    fun setRetention(value: Setting.SecondaryVatMode.SecondaryVatOption)
    fun getHiddenSet(): Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>
    /**
     * Paired by type with getPrinterSetting; both use a plain Int.
     */
    fun setPrinterSetting(value: Int)
    fun observePages(): MappedSettingFlow<Boolean>
    fun observeBookmarks(): MappedSettingFlow<Int>
    /**
     * Read as a plain Int; setSessionTimeout writes the same type, while timeout gives an Int
     * flow.
     */
    fun getSessionTimeout(): Int
    fun getPrinterSetting(): Int
    fun observeTrash(): MappedSettingFlow<Setting.MobileWaiter.MobileWaiterOption>
    fun isTrashEnabled(): Boolean
    fun setConfirmDelete(value: Boolean)
    fun observeConfirm(): MappedSettingFlow<Boolean>
    /**
     * Takes the same SaleScreenOption type that saleScreenDefault returns.
     */
    fun setRefreshPolicy(value: Setting.SaleScreenDefault.SaleScreenOption)
    fun setSessionTimeout(value: Int)
    fun setNotify(value: Boolean)
    fun setVibrateOn(value: Boolean)
    fun getNotifyPolicy(): Setting.KioskPaymentMode.KioskPaymentModeOption
    /**
     * The only Long in the interface, and no setter here takes a Long.
     */
    fun printingTimeoutSeconds(): Long
    fun clearCache()
    fun observeCacheStatus(): MappedSettingFlow<Boolean>
    fun observeSync(): MappedSettingFlow<Boolean>
    fun observeSyncStatus(): MappedSettingFlow<Boolean>
    fun observeStatus(): MappedSettingFlow<Boolean>
    fun observeErrors(): MappedSettingFlow<Setting.PrinterType.PrinterTypeOption>
    /**
     * Emits DistributionDesignationOption, a type that no setter in this interface takes.
     */
    fun observeReport(): MappedSettingFlow<Setting.DistributionDesignation.DistributionDesignationOption>
    fun observeLogLevel(): MappedSettingFlow<Setting.SecondaryVatMode.SecondaryVatOption>
    fun isOfflineMode(): Boolean
    fun getOfflineSlots(): Int
    fun observeOffline(): MappedSettingFlow<Setting.WeighingScaleMode.WeighingScaleOption>
    /**
     * Emits an Int, like observeQuota, observeMaxItems and observeBookmarks; of these, only
     * observeMaxItems has a setter named for it.
     */
    fun timeout(): MappedSettingFlow<Int>
    /** The home menu's on/off switches: one entry each (GetMainMenuItemsUseCase). */
    fun isSalesEnabled(): MappedSettingFlow<Boolean>
    fun isSalesReturnEnabled(): MappedSettingFlow<Boolean>
    fun isEvvoVioEnabled(): MappedSettingFlow<Boolean>
    fun isReviewOfReceiptsEnabled(): MappedSettingFlow<Boolean>
    fun isDistributionWithDiscountEnabled(): MappedSettingFlow<Boolean>
    /**
     * Like the switches above, this emits Boolean, and none of them has a setter named for it
     * here.
     */
    fun isClosureEnabled(): MappedSettingFlow<Boolean>
}
