package app.settings4

import app.settings3.MappedSettingFlow
import config.Setting

/**
 * Settings are read once through get/is methods or watched as a MappedSettingFlow. Method names
 * don't match the Setting option types they take, so pair a setter with its getter by type.
 */
interface SettingsStore {
    fun observeAutoSync(): MappedSettingFlow
    fun isAutoSyncEnabled(): Boolean
    /**
     * Takes the same LorreRelOption type that getAnimationStyle returns.
     */
    fun setThemeMode(value: Setting.LorreRel.LorreRelOption)
    fun observeThemeMode(): MappedSettingFlow
    fun observeFontSize(): MappedSettingFlow
    fun observeVolume(): MappedSettingFlow
    /**
     * Takes the NorroRelOption type that getLayoutMode returns.
     */
    fun setLayoutMode(value: Setting.NorroRel.NorroRelOption)
    fun observeLayoutMode(): MappedSettingFlow
    fun observeNotifications(): MappedSettingFlow
    fun observeSoundEnabled(): MappedSettingFlow
    /**
     * No setter in this interface takes ScannerInputOption, so this value is only read here.
     */
    fun getSortOrder(): Setting.ScannerInput.ScannerInputOption
    fun observeSortOrder(): MappedSettingFlow
    fun observeSearchHistory(): MappedSettingFlow
    fun observeCacheSize(): MappedSettingFlow
    fun observeLanguage(): MappedSettingFlow
    fun observeRegion(): MappedSettingFlow
    fun observeTimeout(): MappedSettingFlow
    fun setVibrate(value: Boolean)
    fun observeBrightness(): MappedSettingFlow
    /**
     * No setter in this interface takes UsageModeOption, so this value is only read here.
     */
    fun getTimeFormat(): Setting.UsageMode.UsageModeOption
    fun reset()
    fun observeDefaultView(): MappedSettingFlow
    fun setDefaultView(value: Setting.CustomerPrint.CustomerPrintOption)
    fun observePinned(): MappedSettingFlow
    fun observeHistory(): MappedSettingFlow
    fun observeFavourites(): MappedSettingFlow
    fun setFilter(value: Setting.DocumentCopy.DocumentCopyOption)
    fun observeFilter(): MappedSettingFlow
    /**
     * Takes a PrinterTypeOption, and no getter in this interface returns that type.
     */
    fun setSyncMode(value: Setting.PrinterType.PrinterTypeOption)
    fun getUserName(): String
    fun getLayoutMode(): Setting.NorroRel.NorroRelOption
    fun observeUserName(): MappedSettingFlow
    fun getRetryCount(): Int
    /**
     * Takes a whole set of AutomaticDrawerWithdrawalOption values, the same type getHiddenSet
     * returns.
     */
    fun setHiddenItems(hiddenItems: Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>)
    fun setParking(value: Setting.Parking.ParkingOption)
    fun observeSortMode(): MappedSettingFlow
    fun observeMessages(): MappedSettingFlow
    fun observeDrafts(): MappedSettingFlow
    fun observeContacts(): MappedSettingFlow
    fun observeGroups(): MappedSettingFlow
    fun setCompactMode(value: Boolean)
    fun isCompactMode(): Boolean
    fun observeTags(): MappedSettingFlow
    fun setAccountId(value: String)
    fun observeAccounts(): MappedSettingFlow
    fun observeRecent(): MappedSettingFlow
    fun getAccountId(): String
    fun observeAccountId(): MappedSettingFlow
    /**
     * Takes a WeighingScaleOption, and no getter in this interface returns that type.
     */
    fun setNotificationChannel(value: Setting.WeighingScaleMode.WeighingScaleOption)
    fun observeNotificationChannel(): MappedSettingFlow
    fun getEmail(): String
    fun observeEmail(): MappedSettingFlow
    fun observeProfile(): MappedSettingFlow
    fun setShowAvatars(value: Boolean)
    fun observeAvatar(): MappedSettingFlow
    fun observeBanner(): MappedSettingFlow
    /**
     * Elements are PrinterTypesEnabledOption values, and no setter in this interface takes that
     * set.
     */
    fun getBlockedUsers(): Set<Setting.PrinterTypesEnabled.PrinterTypesEnabledOption>
    fun setRetryLimit(value: Int)
    fun setFontSize(value: Int)
    fun setAnimations(value: Boolean)
    fun getAnimationStyle(): Setting.LorreRel.LorreRelOption
    fun observeDevices(): MappedSettingFlow
    fun setAutoSave(value: Boolean)
    fun isAutoSave(): Boolean
    fun observeExports(): MappedSettingFlow
    fun observeImports(): MappedSettingFlow
    fun observeExportFormat(): MappedSettingFlow
    fun setBackupPolicy(value: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption)
    fun setPrivacyLevel(value: Setting.Order.OrderOption)
    fun observePrivacyLevel(): MappedSettingFlow
    fun observeLogs(): MappedSettingFlow
    fun getScale(): Double
    fun observeScale(): MappedSettingFlow
    fun observeCache(): MappedSettingFlow
    fun observeQuota(): MappedSettingFlow
    fun getFilterPolicy(): Setting.SaleScreenDefault.SaleScreenOption
    fun observeSession(): MappedSettingFlow
    fun setLocale(value: String)
    fun observeToken(): MappedSettingFlow
    /**
     * No setter in this interface takes ScanningModeOption, so this value is only read here.
     */
    fun getTokenPolicy(): Setting.ScanningMode.ScanningModeOption
    fun setMaxItems(value: Int)
    fun observeMaxItems(): MappedSettingFlow
    fun setDebug(value: Boolean)
    fun setRetention(value: Setting.SecondaryVatMode.SecondaryVatOption)
    fun getHiddenSet(): Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>
    fun setPageSize(value: Int)
    fun observePages(): MappedSettingFlow
    fun observeBookmarks(): MappedSettingFlow
    fun getPageCount(): Int
    fun getBookmarkCount(): Int
    fun observeTrash(): MappedSettingFlow
    fun isTrashEnabled(): Boolean
    fun setConfirmDelete(value: Boolean)
    fun observeConfirm(): MappedSettingFlow
    /**
     * Takes the same SaleScreenOption type that getFilterPolicy returns.
     */
    fun setRefreshPolicy(value: Setting.SaleScreenDefault.SaleScreenOption)
    fun setSessionTimeout(value: Int)
    fun setNotify(value: Boolean)
    fun setVibrateOn(value: Boolean)
    fun getNotifyPolicy(): Setting.KioskPaymentMode.KioskPaymentModeOption
    fun getRefreshCount(): Int
    fun clearCache()
    fun observeCacheStatus(): MappedSettingFlow
    fun observeSync(): MappedSettingFlow
    fun observeSyncStatus(): MappedSettingFlow
    fun observeStatus(): MappedSettingFlow
    fun observeErrors(): MappedSettingFlow
    fun observeReport(): MappedSettingFlow
    fun observeLogLevel(): MappedSettingFlow
    fun isOfflineMode(): Boolean
    fun getOfflineSlots(): Int
    fun observeOffline(): MappedSettingFlow
    fun observeHints(): MappedSettingFlow
}
