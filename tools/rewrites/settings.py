# Call-site fixes for the settings schema (config.Setting and its options), the key-value
# preferences (preferences.PreferenceStorage), SettingsSubCategory and app.settings4.SettingsStore.
# Each rule: (path regex relative to src/pending/java, pattern, replacement), applied with re.M.

ANY = r"\.(kt|java)$"

OPTION_NAMES = [
    # One option type stands under several names: callers go to the declared one.
    (ANY, r"\bSetting\.(?:LorreRel\.(?:LorreRelOption|Mode|Option)|MobileWaiterServerMode\.MobileWaiterOption|Connection\.ConnectionMode)\b",
     "Setting.MobileWaiter.MobileWaiterOption"),
    (ANY, r"\bSetting\.DocumentCopy\.(?:Mode|Option)\b", "Setting.DocumentCopy.DocumentCopyOption"),
    (ANY, r"\bSetting\.(?:Parking\.Option|Notify\.Mode)\b", "Setting.Parking.ParkingOption"),
    (ANY, r"\bSetting\.(?:PrinterTypeOption|NativeProtocolPrinterType\.PrinterTypeOption|PrintingMethod\.PrinterTypeOption|NativeProtocolConnection\.Type)\b",
     "Setting.PrinterType.PrinterTypeOption"),
    (ANY, r"\bSetting\.AutomaticDrawerWithdrawal\.AutomaticDrawerWithdrawalOption\b",
     "Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption"),
    (ANY, r"\bSetting\.DistributionItemQty\.(?:DistributionItemQtyOption|Option)\b",
     "Setting.DistributionItemQtyCorrection.DistributionItemQtyOption"),
    (ANY, r"\bSetting\.Order\.Option\b", "Setting.Order.OrderOption"),
    (ANY, r"\bSetting\.SecondaryVat\.Option\b", "Setting.SecondaryVatMode.SecondaryVatOption"),
    (ANY, r"\bSetting\.SaleScreen\.SaleScreenOption\b", "Setting.SaleScreenDefault.SaleScreenOption"),
    (ANY, r"\bSetting\.ScannerInputOption\b", "Setting.ScannerInput.ScannerInputOption"),
    (ANY, r"\bSetting\.ScanningModeOption\b", "Setting.ScanningMode.ScanningModeOption"),
    # Top-level names in config for nested option types.
    (ANY, r"^import config\.PrinterTypeOption$", "import config.Setting.PrinterType.PrinterTypeOption"),
    (r"^app/nativeprotocol/client/NativeProtocolSendCommands\.kt$", r"^import config\.PrinterType$",
     "import config.Setting.PrinterType.PrinterTypeOption"),
    (r"^app/nativeprotocol/client/NativeProtocolSendCommands\.kt$", r"\bPrinterType\.USB_ANDROID\b",
     "PrinterTypeOption.USB_ANDROID"),
    (ANY, r"^import config\.AutomaticDrawerWithdrawalOption$",
     "import config.Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption"),
    (r"^settings/compose/NorroRelModeSettingsKt\.kt$", r"^import config\.DailyClosureOption$",
     "import config.Setting.NorroRel.NorroRelOption"),
    (r"^settings/compose/NorroRelModeSettingsKt\.kt$", r"\bDailyClosureOption\b", "NorroRelOption"),
    (r"^closure/usecase/CheckNorroRelUseCase\.kt$", r"^import app\.config\.Settings\.NorroRel$", "import config.Setting.NorroRel"),
    # The option that accepts an article as it is: VAT goes on the bill.
    (r"^app/bills/validation/IsArticleValidForBillUseCase\.kt$", r"\bAPPLY_ON_ARTICLE\b", "APPLY_ON_BILL"),
    # A downloaded setting is a SettingEntry.
    (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"^import config\.ConfigItem$", "import config.SettingEntry"),
    (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"\bConfigItem\(\n(\s*)param = ", r"SettingEntry(\n\1key = "),
    # Not settings: a lazily created dependency, and the banknote helper of app.util.
    (r"^appmanagement/presentation/BaseAppManagementViewModel\.kt$", r"^import config\.Environment\n", ""),
    (r"^appmanagement/presentation/BaseAppManagementViewModel\.kt$", r"\bEnvironment<RebootSupport>", "Lazy<RebootSupport>"),
    (r"^banknote/DspLogCapture\.java$", r"^import config\.BanknoteUtil;$", "import app.util.BanknoteUtil;"),
]

# preferences.PreferenceStorage is the app's key-value preferences, with getX flows and
# putOrRemoveX writes (the members of app.settings2.SettingsImpl, whose callers come here too).
PREFS_IMPORTERS = (r"^(app/bills/ui/OpenTabsVmDelegateImpl|app/usecase/MigrateApplicationDataUseCase"
                   r"|app/contacts2/ContactsSettingsDataSource|app/device3/DeviceLocalDataSource"
                   r"|company/data/CompanyRepositoryImpl|closures/data/ClosuresSettingsLocalDataSourceImpl"
                   r"|distribution2/SetDesignationContinuation|app/sync/settings/UploadSettingsUseCase"
                   r"|app/sync/settings/UploadSettingsComponents|app/nativeprotocol/client/OfflineFiscalDocumentsStore"
                   r"|device/config/DeviceGroupConfigurationLocalDataSourceImpl|language/override/LanguageOverrideDataSourceImpl"
                   r"|countries/data/CountrySettingsDataSource)\.kt$")
PREFS_USERS = (r"^(app/bills/ElreTroSettingsStorage|app/bills/GridLayoutSettings|app/tables/config/SelectedTableGroupStore"
               r"|app/tables/config/TablesMapConfigurationDataSource|app/kiosk/logo/KioskLogoSynchronizer"
               r"|app/payment/ReferenceCodeDataSource|app/codelists/data/CodeListsSettings|settings/sync/LocalSettingsUtil"
               r"|app/contacts2/ContactsSettingsDataSource|device/config/DeviceGroupConfigurationLocalDataSourceImpl"
               r"|countries/data/CountrySettingsDataSource|app/nativeprotocol/client/OfflineFiscalDocumentsStore"
               r"|app/serialnumber/SerialNumberSettings)\.kt$")

PREFERENCES = [
    (PREFS_IMPORTERS, r"^import (?:app\.storage|app\.preference|app\.preferences|app\.settings2|app\.settings|storage)\.PreferenceStorage$",
     "import preferences.PreferenceStorage"),
    (r"^(bills/data/repository/BillDocumentNumberProvider|settings/sync/SettingsSynchronizationServiceImpl)\.kt$",
     r"^(package [\w.]+\n)", r"\1\nimport preferences.PreferenceStorage\n"),
    (r"^(app/location/LocationSettingsDataSource|app/serialnumber/SerialNumberSettings)\.kt$",
     r"^import app\.settings2\.SettingsImpl$", "import preferences.PreferenceStorage"),
    (r"^(app/location/LocationSettingsDataSource|app/serialnumber/SerialNumberSettings)\.kt$",
     r"\bsettings: SettingsImpl\b", "settings: PreferenceStorage"),
    (r"^app/location/LocationSettingsDataSource\.kt$", r"\.putOrRemove\(", ".putOrRemoveFloat("),
    # Reads are getX flows.
    (PREFS_USERS, r"\.(?:observeString|stringFlow)\(", ".getString("),
    (PREFS_USERS, r"\.(?:observeInt|intFlow)\(", ".getInt("),
    (PREFS_USERS, r"\.observeLong\(", ".getLong("),
    (r"^app/bills/ElreTroSettingsStorage\.kt$", r"\.observe\(", ".getString("),
    (r"^(app/bills/GridLayoutSettings|app/payment/ReferenceCodeDataSource)\.kt$", r"\.observe\(", ".getInt("),
    # Writes are putOrRemoveX.
    (r"^(app/payment/ReferenceCodeDataSource|app/usecase/MigrateApplicationDataUseCase)\.kt$", r"\.put\(", ".putOrRemoveInt("),
    (r"^app/bills/ui/OpenTabsVmDelegateImpl\.kt$", r"\.put\(\"open_tabs_aggregate_items_enabled\"", ".putOrRemoveBoolean(\"open_tabs_aggregate_items_enabled\""),
    (r"^app/codelists/data/CodeListsSettings\.kt$", r"\.putInt\(", ".putOrRemoveInt("),
    (r"^(app/codelists/data/CodeListsSettings|app/serialnumber/SerialNumberSettings|countries/data/CountrySettingsDataSource)\.kt$",
     r"\.putString\(", ".putOrRemoveString("),
    # The device settings download keeps its timestamp in the same preferences.
    (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"\bstorage: SettingsStorage\b", "storage: PreferenceStorage"),
    (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"^import config\.ValueType$", "import config.ValueType\nimport preferences.PreferenceStorage"),
    (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"\bstorage\.setLongOrClear\(", "storage.putOrRemoveLong("),
    (r"^app/sync/settings/UploadSettingsUseCase\.kt$", r"\bstorage\.getLastUploadedAtUtc\(", "getLastUploadedAtUtc(storage, "),
]

SUBCATEGORIES = [
    # A sub-category's title is subCategoryTitle(category), declared in app.settings.presentation.
    (ANY, r"\bSettingsSubCategory\.(\w+)\.subCategoryTitle\(\)", r"subCategoryTitle(SettingsSubCategory.\1)"),
    (ANY, r"^import presentation\.subCategoryTitle$", "import app.settings.presentation.subCategoryTitle"),
    (r"^app/settings/compose/CategoryItem\.kt$", r"\.map \{ it\.title \}", ".map { subCategoryTitle(it) }"),
    (r"^app/settings/compose/CategoryItem\.kt$", r"^import sk\.aldatra\.kit\.feature\.settings\.presentation\.model\.SettingsSubCategory$",
     "import app.settings.presentation.subCategoryTitle\nimport sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory"),
]

# app.settings4.SettingsStore: the remote settings its callers read. Every observeX() flow gets
# the value type its callers use; a member no caller uses takes the name and type of a caller's
# member that the interface lacks (the side with fewer uses changes).
_STORE = r"^app/settings4/SettingsStore\.kt$"
_O = "MappedSettingFlow"
_OPT = "Setting.%s"

_STORE_TYPES = {
    "observeFontSize": "Boolean", "observeVolume": "Boolean", "observeLayoutMode": "Boolean",
    "observeNotifications": "Boolean", "observeSoundEnabled": _OPT % "Order.OrderOption",
    "observeSortOrder": _OPT % "SaleScreenDefault.SaleScreenOption",
    "observeSearchHistory": _OPT % "KioskPaymentMode.KioskPaymentModeOption",
    "observeCacheSize": "Boolean", "observeRegion": "Boolean", "observeTimeout": "Boolean",
    "observeBrightness": "Boolean", "observeDefaultView": _OPT % "NorroRel.NorroRelOption",
    "observePinned": _OPT % "Parking.ParkingOption", "observeHistory": "Boolean",
    "observeFilter": _OPT % "CustomerPrint.CustomerPrintOption", "observeUserName": "String",
    "observeMessages": "Boolean", "observeContacts": "Boolean", "observeTags": "Boolean",
    "observeAccounts": "String", "observeRecent": "Boolean", "observeAccountId": "Boolean",
    "observeNotificationChannel": "Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>",
    "observeEmail": "Boolean", "observeAvatar": "Boolean",
    "observeBanner": _OPT % "DistributionItemQtyCorrection.DistributionItemQtyOption",
    "observeExports": "Boolean", "observeImports": "Boolean", "observeExportFormat": "Boolean",
    "observePrivacyLevel": "Int", "observeLogs": "Boolean", "observeCache": "Boolean", "observeQuota": "Int",
    "observeToken": "Boolean", "observeMaxItems": "Int", "observePages": "Boolean", "observeBookmarks": "Int",
    "observeTrash": _OPT % "MobileWaiter.MobileWaiterOption", "observeConfirm": "Boolean",
    "observeCacheStatus": "Boolean", "observeSync": "Boolean", "observeSyncStatus": "Boolean",
    "observeStatus": "Boolean", "observeErrors": _OPT % "PrinterType.PrinterTypeOption",
    "observeReport": _OPT % "DistributionDesignation.DistributionDesignationOption",
    "observeLogLevel": _OPT % "SecondaryVatMode.SecondaryVatOption", "observeOffline": _OPT % "WeighingScaleMode.WeighingScaleOption",
}
# Unused members renamed to what callers read.
_STORE_RENAMES = {
    "observeAutoSync": "fun observeImageCount(): %s<Boolean>" % _O,
    "observeThemeMode": "fun isVatRatesSk2025Enabled(): %s<Boolean>" % _O,
    "observeLanguage": "fun lorreRelEnabled(): %s<Boolean>" % _O,
    "observeFavourites": "fun printingMode(): %s<Setting.DocumentCopy.DocumentCopyOption>" % _O,
    "observeSortMode": "fun isUnitPriceChangeEnabled(): %s<Boolean>" % _O,
    "observeDrafts": "val invoicePaymentsEnabled: %s<Boolean>" % _O,
    "observeGroups": "val invoiceCancellationEnabled: %s<Boolean>" % _O,
    "observeProfile": "val depositEnabled: %s<Boolean>" % _O,
    "observeDevices": "val withdrawEnabled: %s<Boolean>" % _O,
    "observeScale": "fun itemDetailSetting(): %s<Boolean>" % _O,
    "observeSession": "fun catalogSetting(): %s<Boolean>" % _O,
    "setThemeMode": "fun setConnectionMode(value: Setting.MobileWaiter.MobileWaiterOption)",
    "getSortOrder": "val sortOrder: Setting.ScannerInput.ScannerInputOption",
    "getRetryCount": "val retryCountValue: Int",
    "setParking": "fun setParkingOption(value: Setting.Parking.ParkingOption)",
    "isCompactMode": "fun isCardAndChequeReturnAllowed(): Boolean",
    "isAutoSave": "fun isAutoParkEnabled(): Boolean",
    "setAccountId": "fun setPrinterIp(value: String)",
    "setRetryLimit": "fun setPrinterPort(value: String)",
    "setFontSize": "fun setOfflineSlots(value: Int)",
    "setLocale": "fun setUserName(value: String)",
    "getBlockedUsers": "val printerTypesEnabled: Set<Setting.PrinterTypesEnabled.PrinterTypesEnabledOption>",
    "getFilterPolicy": "fun saleScreenDefault(): Setting.SaleScreenDefault.SaleScreenOption",
    "getPageCount": "fun getSessionTimeout(): Int",
    "getRefreshCount": "fun printingTimeoutSeconds(): Long",
    "observeHints": "fun timeout(): %s<Int>" % _O,
    "getBookmarkCount": "fun getPrinterSetting(): Int",
    "setPageSize": "fun setPrinterSetting(value: Int)",
}

STORE = (
    [(_STORE, r"^(    fun %s\(\): %s)$" % (name, _O), r"\1<%s>" % t) for name, t in _STORE_TYPES.items()]
    + [(_STORE, r"^    fun %s\(.*$" % old, "    " + new) for old, new in _STORE_RENAMES.items()]
    + [
        (_STORE, r"^(     \* Takes the same )LorreRelOption( type that )getAnimationStyle", r"\1MobileWaiterOption\2getAnimationStyle"),
        (_STORE, r"^(     \* Takes the same SaleScreenOption type that )getFilterPolicy", r"\1saleScreenDefault"),
        # FetchHandler: the sync stores downloaded settings and watches those changed since a time.
        (r"^app/settings4/FetchHandler\.kt$", r"^import (?:pa\.Money|kotlinx\.datetime\.Instant)$", "import config.SettingEntry\nimport kotlinx.datetime.Instant"),
        (r"^app/settings4/FetchHandler\.kt$",
         r"^    /\*\*\n     \* Element type is unchecked, and callers must handle a null result\.\n     \*/\n    suspend fun fetchPage\(items: ArrayList<\*>\): Any\?$",
         "    /**\n     * Replaces every stored remote setting with [settings].\n     */\n    suspend fun fetchPage(settings: List<SettingEntry>)"),
        (r"^app/settings4/FetchHandler\.kt$", r"^    fun createSession\(money: (?:Money|Instant)\): ", "    fun createSession(fromDate: Instant): "),
        (r"^app/settings3/RemoteSettingsManagerImpl\.kt$", r"override suspend fun clearAndInsert\(settings: ArrayList<SettingEntry>\)",
         "override suspend fun fetchPage(settings: List<SettingEntry>)"),
        (r"^app/settings3/RemoteSettingsManagerImpl\.kt$", r"override fun getLocallyChangedRemoteSettings\(", "override fun createSession("),
    # A stored setting row: its sync time and whether it was changed on this device.
    (r"^app/settings3/RemoteSettingsManagerImpl\.kt$", r"\bsyncDate = ", "updated_at_utc = "),
    (r"^app/settings3/RemoteSettingsManagerImpl\.kt$", r"\bisConflict = ", "is_locally_changed = "),
        (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"\brepository: SettingsRepository\b", "repository: FetchHandler"),
        (r"^app/sync/settings/DownloadSettingsUseCase\.kt$", r"^import app\.flow\.toTwoDigits$", "import app.flow.toTwoDigits\nimport app.settings4.FetchHandler"),
    ]
)

# Callers that read a setting under another name than the one the store declares for it. The
# native-protocol senders read the printer type, host and port as observeErrors, observeAccounts
# and observePrivacyLevel (as six of them do).
_PRINTER_FILES = (r"^(app/nativeprotocol/client/(NativeProtocolClientImpl|SendCommands|SendCommandsCoroutine13|SendCommandsCoroutine10"
                  r"|SendCommandsContinuation4|NativeProtocolSendCommands|SendCommandsSuspend)|nativeprotocol/SendCommandsFlow)\.kt$")
_PRINTER = [
    (_PRINTER_FILES, r"\bsettings\.(?:observeConnectionType|observePrintingMethod|observePrinterType|observeProtocol|observeProfile|printerType)\(\)",
     "settings.observeErrors()"),
    (_PRINTER_FILES, r"\bsettings\.(?:observeHostname|observePrinterHostname|hostname)\(\)", "settings.observeAccounts()"),
    (_PRINTER_FILES, r"\bsettings\.(?:observePort|observePrinterPort|port)\(\)", "settings.observePrivacyLevel()"),
]

STORE_CALLERS = _PRINTER + [
    (r"^app/nativeprotocol/client/(NativeProtocolClientImpl|SendCommands)\.kt$", r"^import settings\.NativeProtocolSettings$", "import app.settings4.SettingsStore"),
    (r"^app/nativeprotocol/client/(NativeProtocolClientImpl|SendCommands)\.kt$", r"\bsettings: NativeProtocolSettings\b", "settings: SettingsStore"),
    (r"^app/nativeprotocol/client/SendCommandsCoroutine13\.kt$", r"^(package [\w.]+\n)",
     r"\1\nimport app.settings4.SettingsStore\nimport config.Setting.PrinterType.PrinterTypeOption\n"),
    (r"^app/nativeprotocol/client/SendCommandsCoroutine\.4\.kt$", r"combine\(settings\.error, settings\.accounts, settings\.privacyLevel\)",
     "combine(settings.observeErrors(), settings.observeAccounts(), settings.observePrivacyLevel())"),
    (r"^app/melnonia/check/MelnoNiaAutoUpdater\.kt$", r"\bsettings\.observeLanAddresses\(\)", "settings.observeAccounts()"),
    (r"^app/melnonia/check/MelnoNiaAutoUpdater\.kt$", r"\bsettings\.observeLanPort\(\)", "settings.observePrivacyLevel()"),
    (r"^nativeprotocol/SendCommandsFlow\.kt$", r"^import settings\.Settings$", "import config.Setting"),
    (r"^nativeprotocol/SendCommandsFlow\.kt$", r"\bSettings\.Printer\.Type\.", "Setting.PrinterType.PrinterTypeOption."),
    # The printer type is a PrinterTypeOption flow; the USB/landscape check reads it.
    (r"^app/common/presentation/BaseActivity\.kt$", r"\bremoteSettingsRepository\.observeRecent\(\)\n(\s*)\.combine",
     r"remoteSettingsRepository.observeErrors()\n\1.combine"),
    # The mobile waiter mode.
    (r"^app/bills/usecase/SetPaymentStartedUseCase\.kt$", r"\bpaymentRepository\.serverType\(\)", "paymentRepository.observeTrash()"),
    (r"^connection/LorreRelSettingsVmDelegateImpl\.kt$", r"\bhost\.lorreRelSearchState\(\)", "host.observeTrash()"),
    (r"^lorrerel/status/LorreRelStatusIconViewModel\.kt$", r"\.observeLorreRelSetting\(\)", ".observeTrash()"),
    # Stopping the search in a server mode stores parking on tables.
    (r"^connection/LorreRelSettingsVmDelegateImpl\.kt$", r"\bhost\.setNotify\(Setting\.(?:Notify\.Mode|Parking\.ParkingOption)\.ON_TABLE\)",
     "host.setParkingOption(Setting.Parking.ParkingOption.ON_TABLE)"),
    (r"^app/download/ui2/InitCoroutine\.kt$", r"\.settingFlow\(\)", ".observeLogLevel()"),
    (r"^closure/usecase/CheckNorroRelUseCase\.kt$", r"\bpreferences\.vatRatesChangeFlow\(\)", "preferences.isVatRatesSk2025Enabled()"),
    (r"^distribution/overview/DistributionViewModel\.kt$", r"(designationUseCase\s*\n\s*\.repository)\.toMappedSettings\(\)", r"\1.observeReport()"),
    (r"^drarono/ItemDiscountViewModel\.kt$", r"\bremoteSettingsRepository\.isPercentageDiscountDisabled\(\)", "remoteSettingsRepository.observeVolume()"),
    (r"^drarono/ItemDiscountViewModel\.kt$", r"\bremoteSettingsRepository\.isValuableDiscountDisabled\(\)", "remoteSettingsRepository.observeExports()"),
    (r"^sale/overview/usecase/IsLocatorModeEnabledUseCase\.kt$", r"\bremoteSettingsRepository\.hasPendingChanges\(\)",
     "hasPendingChanges(remoteSettingsRepository)"),
    (r"^sale/overview/usecase/IsLocatorModeEnabledUseCase\.kt$", r"^(package [\w.]+\n)", r"\1\nimport app.settings3.hasPendingChanges\n"),
    (r"^app/scanning/PreferredScanUseCase\.kt$", r"\bscanner\.tokenPolicy\b", "scanner.getTokenPolicy()"),
    # The settings screen: daily closure mode, customer print option, drawer withdrawal set and
    # the mobile waiter fields.
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"(is SettingsAction\.SetNorroRelMode -> settingsStore\.)setSyncMode\(", r"\1setLayoutMode("),
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"(is LantaZoAction\.SetOption ->\s*\n\s*settingsStore\.)setLayoutMode\(", r"\1setDefaultView("),
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"\bsettingsStore\.hiddenSet\b", "settingsStore.getHiddenSet()"),
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"\bhost\.userName\b", "host.getUserName()"),
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"\bhost\.offlineSlots\b", "host.getOfflineSlots()"),
    (r"^app/settings/presentation/SettingsScreenViewModel\.kt$", r"\bhost\.pageCount\b", "host.getSessionTimeout()"),
    # settings.RemoteSettingsRepository, settings.FenvaTec and settings.SettingsStore name the
    # store, the settings schema and the multiplatform-settings store.
    (r"^sale/overview/OverviewScreenViewModel\.kt$", r"^import settings\.FenvaTec$", "import config.Setting"),
    (r"^sale/overview/OverviewScreenViewModel\.kt$", r"^import settings\.RemoteSettingsRepository$", "import app.settings4.SettingsStore"),
    (r"^sale/overview/OverviewScreenViewModel\.kt$", r"^import settings\.isAutoParkEnabled\n", ""),
    (r"^sale/overview/OverviewScreenViewModel\.kt$", r"\bremoteSettingsRepository: RemoteSettingsRepository\b", "remoteSettingsRepository: SettingsStore"),
    (r"^sale/overview/OverviewScreenViewModel\.kt$", r"\bFenvaTec\.SaleScreenDefault\.Value\.", "Setting.SaleScreenDefault.SaleScreenOption."),
    (r"^app/home/HomeScreenViewModel\.kt$", r"^(package [\w.]+\n)", r"\1\nimport app.settings4.SettingsStore\n"),
    (r"^bills/data/BillsRequestHandler\.kt$", r"^import settings\.SettingsStore$", "import com.russhwolf.settings.ObservableSettings"),
    (r"^bills/data/BillsRequestHandler\.kt$", r"\bsettings: SettingsStore,", "settings: ObservableSettings,"),
    (r"^bills/data/BillsRequestHandler\.kt$", r"^(\s*)settings = settings,", r"\1fileSolver = settings,"),
]

# The mobile waiter checks on an option are extension functions of app.settings3, and the async ones
# extension functions of its flow (most callers read them so).
_SERVER = r"(isRemoteServer|isLocalServer|isLocalOrRemoteServer)"
MOBILE_WAITER = [
    (r"^app/settings3/RemoteSettingsKt\.kt$", r"^suspend fun (isRemoteServerAsync|isLocalServerAsync)\(flow: Flow<MobileWaiterOption\?>\): Boolean \{\n(\s*)return flow\.",
     r"suspend fun Flow<MobileWaiterOption?>.\1(): Boolean {\n\2return "),
    (r"^(bills/LorreRel(Lock|Unlock)BillUseCase|sale/overview/usecase/ShouldPrepareTablesMapConfigurationUseCase)\.kt$",
     r"\b(isRemoteServerAsync|isLocalServerAsync)\(\s*(remoteSettingsRepository\.observeTrash\(\))\s*\)", r"\2.\1()"),
    (r"^billing/park/ParkBillUseCase\.kt$", r"\bisRemoteServerAsync\(mode = mode\)", "mode.isRemoteServerAsync()"),
    (r"^(app/sale/parking/MappedBooleanFlow|app/settings/document/DocumentSettingsStateCombiner|lorrerel/status/LorreRelStatusIconViewModel)\.kt$",
     r"\b(value|lorreRelOption|mode)\.%s\b(?!\()" % _SERVER, r"\1.\2()"),
    (r"^print/MappingCollector\.kt$", r"\bisRemoteServer\((value as MobileWaiterOption)\)", r"(\1).isRemoteServer()"),
    (ANY, r"^import (?:app\.lorrerel|remotesettings)\.%s$" % _SERVER, r"import app.settings3.\1"),
    (r"^app/settings/document/DocumentSettingsStateCombiner\.kt$", r"\bLorreRelOption\b", "MobileWaiterOption"),
    (r"^app/settings/document/DocumentSettingsStateCombiner\.kt$", r"^import config\.Setting$",
     "import config.Setting\nimport config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption"
     "\nimport config.Setting.MobileWaiter.MobileWaiterOption\nimport config.Setting.Parking.ParkingOption"),
]

# Option types named without their import.
_IMPORTS = {
    "app/bills/validation/IsArticleValidForBillUseCase": ["SecondaryVatMode.SecondaryVatOption"],
    "app/nativeprotocol/client/ClientConfigBuilder": ["PrinterType.PrinterTypeOption"],
    "app/settings/document/DocumentSettingsAction": ["Parking.ParkingOption", "DistributionItemQtyCorrection.DistributionItemQtyOption"],
    "app/settings/document/SetDistributionQuantityRestrictionOptionLambda": ["DistributionItemQtyCorrection.DistributionItemQtyOption"],
}
OPTION_IMPORTS = [(r"^%s\.kt$" % f, r"^(package [\w.]+\n)", r"\1\n" + "".join("import config.Setting.%s\n" % n for n in names))
                  for f, names in _IMPORTS.items()]

# Members other classes read from a store or storage held in a private field.
_FIELDS = {
    "connection/LorreRelSettingsVmDelegateImpl": "host: SettingsStore",
    "app/settings/securityaccess/SecurityAccessRightsSettingsVmDelegateImpl": "settingsStore: SettingsStore",
    "app/settings/peripherals/PeripheralsSettingsVmDelegateImpl": "settingsStore: SettingsStore",
    "app/nativeprotocol/client/NativeProtocolClientImpl": "settings: (?:NativeProtocolSettings|SettingsStore)",
    "app/evvovio/FinancialOperationNativeProtocolUseCase": "protocolStatusProvider: SettingsStore",
    "app/download/ui2/OrderSaleViewModel": "remoteSettingsRepository: SettingsStore",
    "app/bills/usecase/GetPaymentsForBillUseCase": "remoteSettingsRepository: SettingsStore",
    "sale/overview/OverviewScreenViewModel": "remoteSettingsRepository: (?:RemoteSettingsRepository|SettingsStore)",
    "settings/sync/SettingsSynchronizationServiceImpl": "(?:remoteSettingsManager: FetchHandler|settingsStore: PreferenceStorage)",
}
FIELDS = [(r"^%s\.kt$" % f, r"^(\s*)private val (%s)" % decl, r"\1internal val \2") for f, decl in _FIELDS.items()]

STORE_CALLERS += [
    (r"^sale/overview/SelectCustomerCoroutine\.kt$", r"\.remoteSettingsRepository\.lantaZoEnabled\(\)", ".remoteSettingsRepository.observeConfirm()"),
    (r"^app/settings/peripherals/SyncPrinterSetting\.kt$", r"\bdelegate\.repository\.", "delegate.settingsStore."),
    # The store's flows map settings-table rows; a row's text is value_.
    (r"^app/settings3/MappedSettingFlow\.kt$", r"^import bills\.data\.repository\.TransformFlow\n", ""),
    (r"^app/settings3/MappedSettingFlow\.kt$", r"\bval upstream: TransformFlow<FenvaTecEntity\?, FenvaTecEntity>", "val upstream: Flow<FenvaTecEntity?>"),
    (r"^app/settings3/MappedSettingFlow\.kt$", r"\bmapper\(value\.value\)", "mapper(value.value_)"),
]

# SettingsRoute.Settings2(subCategory, authorizeAdminSettings) is the route that SettingsRoute.kt declares as Settings.
ROUTES = [
    (r".*\.kt$", r"\bSettingsRoute\.Settings2\(", "SettingsRoute.Settings("),
    # The login destination's content is NavSingletons.routeContentLambda (app/auth/flow).
    (r"^sk/aldatra/kit/feature/auth/presentation/AuthNavGraphBuilder\.kt$", r"^import login\.routeContentLambda$", "import app.auth.flow.NavSingletons.routeContentLambda"),
]

# The settings screens (wave 5). settings.DeviceSettingsInfo is settings.SettingsDeviceInfo: the
# device summary that the settings read (the IP, the company, the unsent counts).
SETTINGS_UI = [
    (ANY, r"^import settings\.DeviceSettingsInfo$", "import settings.SettingsDeviceInfo"),
    (r"^(domain/settings/device/(DeviceInfoInvoke|SettingsDeviceInfoUseCase)|connection/SettingsStateCombiner)\.kt$",
     r"\bDeviceSettingsInfo\b", "SettingsDeviceInfo"),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)deviceSerial = ", r"\1serialNumber = "),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)companyDetailsLabel = ", r"\1companyDetails = "),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)connectionStatus = ", r"\1networkIp = "),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)activationId = ", r"\1pid = "),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)billsCount = ", r"\1countOfUnsentBills = "),
    (r"^domain/settings/device/DeviceInfoInvoke\.kt$", r"^(\s*)batteryLevel = batteryLevel", r"\1offlineFiscalDocumentsCount = batteryLevel"),
    # The offline fiscal documents count is the Int preference behind the store's untyped flow.
    (r"^domain/settings/device/SettingsDeviceInfoUseCase\.kt$", r"^(\s*)offlineStore\.countKey,", r"\1offlineStore.countKey as Flow<Int?>,"),    # The customer system settings' events are app.lantazo.SalesEvents (CancelEvents.kt).
    (r"^app/lantazo/SettingsActionJob\.kt$", r"\bLantaZoAction\b", "SalesEvents"),    # The customer system settings state, by the names LantaZoSettingsUiState declares.
    (r"^app/lantazo/LantaZoSettingsDelegate\.kt$", r"^(\s*)settings = settings,", r"\1infoMessageUiState = settings,"),
    (r"^app/lantazo/LantaZoSettingsDelegate\.kt$", r"^(\s*)isLantaZoEnabled = ", r"\1lantaZoEnabled = "),
    (r"^app/lantazo/LantaZoSettingsDelegate\.kt$", r"^(\s*)isExternalSystemEnabled = ", r"\1lantaZoExternalEnabled = "),
    (r"^app/lantazo/LantaZoSettingsDelegate\.kt$", r"^(\s*)lantaZoItem = ", r"\1selectedOption = "),
    # The settings view model is internal (its delegates are), so is this composable that takes it.
    (r"^app/ui/notesection/NotesSection\.kt$", r"^fun BillItemNotesSection\(", "internal fun BillItemNotesSection("),    # A setting locked while the customer system is off: SelectableButton reports the tap.
    (r"^app/lantazo/LantaZoSettings\.kt$", r"^import app\.ui\.selectable\.SelectableItem$", "import app.ui.selectable.SelectableButton"),
    (r"^app/lantazo/LantaZoSettings\.kt$", r"\bSelectableItem\(\n(\s*)selected = !state\.lantaZoEnabled,\n(\s*)onClick = ",
     r"SelectableButton(\n\1enabled = state.lantaZoEnabled,\n\2onDisabledClick = "),    (r"^app/lantazo/LantaZoSettings\.kt$", r"\bstate\.infoMessageUiState\.showResultDialog \{", "showResultDialog(state.infoMessageUiState) {"),    # The order printer's address editor: the dialog frame of app.datepicker (ContentPanel) with its
    # title, the field, and the cancel and confirm buttons (DefaultConfirmDialog).
    (r"^app/printer/ui/PrinterDialog\.kt$", r"^(\s*)((?:ComposeComponents\.)?ContentPanel)\(\n(\s*)caption = \{", r"\1\2(\n\3onDismiss = onDismiss,\n\3headline = {"),
    (r"^app/printer/ui/PrinterDialog\.kt$", r"^(\s*)field = \{$", r"\1content = {"),
    (r"^app/printer/ui/PrinterDialog\.kt$", r"^(\s*)onConfirmClick = ", r"\1onAction = "),
    (r"^app/printer/ui/PrinterDialog\.kt$", r"^(\s*)actionButton = \{\n(\s*)(?:ComposeComponents\.)?ActionButton\(\n(\s*)onDismiss = onDismiss,",
     r"\1supportingContent = {\n\2app.datepicker.DefaultConfirmDialog(\n\3onCancel = onDismiss,"),    # The receipt printer's type and the interpreter's address (peripherals settings).
    (r"^app/printer/ui/PrinterStateContent\.kt$", r"^import app\.settings\.peripherals\.PrinterConnectionState\.PrinterEndpointSettings$",
     "import app.settings.peripherals.PrinterConnectionState.Interpreter as PrinterEndpointSettings"),
    (r"^app/printer/ui/PrinterStateContent\.kt$", r"\bendpoint\.isPrinterIpEnabled\b", "endpoint.printerIpEnabled"),
    (r"^app/printer/ui/PrinterStateContent\.kt$", r"\bendpoint\.isPrinterPortEnabled\b", "endpoint.printerPortEnabled"),
    (r"^app/printer/ui/PrinterPanel\.kt$", r"^import c1\.J_2$", "import androidx.compose.ui.text.input.TextFieldValue"),
    (r"^app/printer/ui/PrinterPanel\.kt$", r"\bJ_2\b", "TextFieldValue"),
    (r"^app/printer/ui/PrinterPanel\.kt$", r"^import io\.ktor\.utils\.io\.U_2\n", ""),
    (r"^app/printer/ui/PrinterPanel\.kt$", r"\bonDone = U_2\(1, focusManager\),", "onDone = { focusManager.clearFocus() },"),
    (r"^app/printer/ui/PrinterDispatchAction\.kt$", r"^import Ta\.e_2$", "import kotlinx.coroutines.Job"),
    (r"^app/printer/ui/PrinterDispatchAction\.kt$", r"\be_2\b", "Job"),
]

RULES = (SETTINGS_UI + OPTION_NAMES + OPTION_IMPORTS + PREFERENCES + SUBCATEGORIES + STORE + STORE_CALLERS + MOBILE_WAITER + FIELDS + ROUTES)
