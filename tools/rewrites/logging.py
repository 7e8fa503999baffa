"""Call-site fixes for the logging package (src/main/java/logging).

The event classes are declared once, as logging.LogEvent.MessageEvent.<Level>MessageEvent and
logging.LogEvent.ThrowableEvent.<Level>ThrowableEvent; callers that name them under other paths are
pointed at those. An import of another path keeps its simple name as an alias, so that the code
below it stays as it is.
"""
import re

M = "LogEvent.MessageEvent."
T = "LogEvent.ThrowableEvent."

# Other paths under which callers name the event classes -> the declared path.
EVENTS = {
    "LogEvent.LogMessageEvent": "LogEvent.MessageEvent",
    "LogEvent.LogThrowableEvent": "LogEvent.ThrowableEvent",
    "LogEvent.MessageEvent.Info": M + "InfoMessageEvent",
    "LogEvent.Message.Debug": M + "DebugMessageEvent",
    "LogEvent.Message.DebugMessageEvent": M + "DebugMessageEvent",
    "LogEvent.Message.Info": M + "InfoMessageEvent",
    "LogEvent.Message.Warn": M + "WarningMessageEvent",
    "LogEvent.Message.Warning": M + "WarningMessageEvent",
    "LogEvent.Message.WarningMessageEvent": M + "WarningMessageEvent",
    "LogEvent.Message.Text": M + "WarningMessageEvent",
    "LogEvent.Message.MessageEvent": M + "WarningMessageEvent",
    "LogEvent.Message.Error": M + "ErrorMessageEvent",
    "LogEvent.Message.ErrorMessageEvent": M + "ErrorMessageEvent",
    "LogEvent.Debug.Message": M + "DebugMessageEvent",
    "LogEvent.Debug.MessageEvent": M + "DebugMessageEvent",
    "LogEvent.Info.Message": M + "InfoMessageEvent",
    "LogEvent.Warning.Message": M + "WarningMessageEvent",
    "LogEvent.Warning.MessageEvent": M + "WarningMessageEvent",
    "LogEvent.Warning.Text": M + "WarningMessageEvent",
    "LogEvent.WarningEvent": M + "WarningMessageEvent",
    "LogEvent.Error.ErrorMessageEvent": M + "ErrorMessageEvent",
    "LogEvent.ErrorEvent.ErrorThrowableEvent": T + "ErrorThrowableEvent",
    "LogEvent.ErrorEvent": M + "ErrorMessageEvent",
    "LogEvent.Entry.Message": T + "WarningThrowableEvent",
    "LogEvent.Warning.ThrowableEvent": T + "WarningThrowableEvent",
    "LogEvent.Failure.Warn": T + "WarningThrowableEvent",
    "LogEvent.Failure.Warning": T + "WarningThrowableEvent",
    "LogEvent.Cause.Warning": T + "WarningThrowableEvent",
    "LogEvent.ExceptionEvent.WarningExceptionEvent": T + "WarningThrowableEvent",
    "LogEvent.Error.Message": T + "ErrorThrowableEvent",
    "LogEvent.Error.ThrowableEvent": T + "ErrorThrowableEvent",
    "LogEvent.Error.ErrorThrowableEvent": T + "ErrorThrowableEvent",
    "LogEvent.Error.ExceptionEvent": T + "ErrorThrowableEvent",
    "LogEvent.Error.Thrown": T + "ErrorThrowableEvent",
    "LogEvent.Failure.ErrorThrowableEvent": T + "ErrorThrowableEvent",
    "LogEvent.Throwable.Error": T + "ErrorThrowableEvent",
    "LogEvent.WithThrowable.Error": T + "ErrorThrowableEvent",
    "LogEvent.Report.Error": T + "ErrorThrowableEvent",
    "LogEvent.Throwable": T + "ErrorThrowableEvent",
    # Imported straight from the package.
    "MessageEvent": "LogEvent.MessageEvent",
    "ThrowableEvent": "LogEvent.ThrowableEvent",
    "DebugMessageEvent": M + "DebugMessageEvent",
    "WarningMessageEvent": M + "WarningMessageEvent",
    "ErrorMessageEvent": M + "ErrorMessageEvent",
    "WarningThrowableEvent": T + "WarningThrowableEvent",
    "ErrorThrowableEvent": T + "ErrorThrowableEvent",
}

RULES = [
    # Files that name LogEvent otherwise.
    (r"^app/nativeprotocol/client/(NativeProtocolClientImpl|SendCommands|SendCommandsContinuation5)\.kt$",
     r"^import (app\.)?logging\.LogEntry$", "import logging.LogEvent"),
    (r"^app/nativeprotocol/client/(NativeProtocolClientImpl|SendCommands|SendCommandsContinuation5)\.kt$",
     r"\bLogEntry\.(?=\w+\.Message\b)", "LogEvent."),
    (r"^app/sync/CollectUnsentBills\.kt$", r"^import log\.LogEntry$", "import logging.LogEvent"),
    (r"^app/sync/CollectUnsentBills\.kt$", r"\bLogEntry\.(?=Message\.)", "LogEvent."),
    (r"^app/net/KtorLogger\.kt$", r"^import app\.logging\.LogRecord$", "import logging.LogEvent"),
    (r"^app/net/KtorLogger\.kt$", r"\bLogRecord\.Message\.Text\b", M + "WarningMessageEvent"),
    (r"^catalogsearch/OnCatalogItemClickCoroutine\.kt$", r"^import logging\.LogMessage$", "import logging.LogEvent"),
    (r"^catalogsearch/OnCatalogItemClickCoroutine\.kt$", r"\bLogMessage\.Error\.Text\b", M + "ErrorMessageEvent"),
    # A bare LogEvent.Message(...) is the plain message of the native protocol client, a warning
    # as in its other versions.
    (r".", r"\bLogEvent\.Message\(", M + "WarningMessageEvent("),
    # Used as the error event itself.
    (r"^app/nativeprotocol/client/(Usb)?ErrorMapper\.kt$", r"^import logging\.ThrowableEvent$",
     "import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent as ThrowableEvent"),
]

# Longer paths first, so that a path is not taken for the start of a longer one.
for old, new in sorted(EVENTS.items(), key=lambda item: -len(item[0])):
    old_last, new_last = old.rsplit(".", 1)[-1], new.rsplit(".", 1)[-1]
    path = re.escape(old)
    RULES.append((r".", r"^import logging\.%s( as \w+)$" % path, r"import logging.%s\1" % new))
    RULES.append((r".", r"^import logging\.%s$" % path,
                  "import logging.%s" % new + ("" if old_last == new_last else " as " + old_last)))
    if old.startswith("LogEvent."):
        RULES.append((r".", r"(?<![\w.])%s(?![\w.])" % path, new))
        RULES.append((r".", r"(?<![\w.])logging\.%s(?![\w.])" % path, "logging." + new))
    else:
        RULES.append((r".", r"(?<![\w.])logging\.%s(?=\()" % path, "logging." + new))

RULES += [
    # The handler of one tag under other names.
    (r".", r"^import logging\.(TaggedLogger|LoggerProvider|LogTagEvent)$", r"import logging.LogEventHandler as \1"),
    (r"^(app/datetime/picker/DateTimePickerContent|sk/aldatra/kit/feature/auth/presentation/AuthViewModel"
     r"|sk/aldatra/kit/feature/appmanagement/presentation/AppManagementActivity"
     r"|catalogsearch/CatalogSearchLoggerFactory|app/discovery/NsdDiscoveryManager\.2)\.kt$",
     r"^import logging\.Logger$", "import logging.LogEventHandler as Logger"),
    (r"^app/net/KtorLogger\.kt$", r"^import app\.logging\.Logger$", "import logging.LogEventHandler as Logger"),
    (r"^app/sync/LoggerProvider\.kt$", r"^import log\.Logger$", "import logging.LogEventHandler as Logger"),
    (r"^app/discovery/NsdDiscoveryManager\.2\.kt$", r"(fun logger\(\): Logger = )Logger$",
     r'\1Logger("NsdDiscoveryManager")'),
    (r"^print/IxviVexService\.kt$", r"^import logging\.createLogger$", "import logging.LogEventHandler"),
    (r"^print/IxviVexService\.kt$", r"\bcreateLogger\(\)", 'LogEventHandler("IxviVexService")'),
    (r"^websocket/host/DeviceSession\.kt$", r"^import logging\.logger$", "import logging.LogEventHandler"),
    (r"^websocket/host/DeviceSession\.kt$", r"\blazy \{ logger\(\) \}", 'lazy { LogEventHandler("DeviceSession") }'),
    (r".", r"\bLogEventHandler\((\s*)(logLocation|logTag|loggerTag|name|className|CLASS_NAME|handler) = ",
     r"LogEventHandler(\1tag = "),
    # The error logger of Java code and its callers under other paths.
    (r"^(app/ui/cancel/CashTransactionCoroutine\.kt|cashier/core/CashierEventHandler\.java)$",
     r"^import (util|app\.logging)\.ErrorLogger(;?)$", r"import logging.ErrorLogger\2"),
    (r"^banknote/BanknoteUpdateObserver\.java$", r"\bErrorLogger\.log\(", "ErrorLogger.logError("),

    # Imports that the files lack.
    (r"^app/download/ui2/AddArticleItemCoroutine\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport logging.LogEvent.MessageEvent.ErrorMessageEvent"),
    (r"^app/download/ui2/(Checkout)?BillMissingError\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport logging.LogEvent.ThrowableEvent.ErrorThrowableEvent"),
    (r"^(app/nativeprotocol/client/(CommandsLogMessage|HostnamePortLogMessage|SuccessLogMessage)"
     r"|checkout/presentation/(AddingPaymentMessage|SkippingPaymentMessage))\.kt$", r"^(package [\w.]+)$",
     r"\1\n\nimport logging.LogEvent.MessageEvent.WarningMessageEvent"),
    (r"^app/home/HomeScreenViewModel\.kt$", r"^(package [\w.]+)$", r"\1\n\nimport logging.LogEventHandler"),

    # Parameters of the throwable events under other names.
    (r"^app/di/(FileSolverStateCollectorInit|SerialNumberError)\.kt$", r"\bthrowing = ", "throwable = "),
    (r"^checkout3/UnexpectedCheckout(Status|Outcome)\.kt$", r"\bthrowableMessage = ", "message = "),
    (r"^billing/park/(BillNotFoundFailureProvider|ParkedDocumentNotFoundProvider)\.kt$", r"\berrorMessage = ", "message = "),
    (r"^billing/park/BillNotFoundLog\.kt$", r"\bcause = null", "throwable = null"),
    (r"^app/billing/update/ZeroQuantityExistingOrderMessage\.kt$", r"\btr = ", "throwable = "),
    (r"^app/billing/update/FailedUpdateBillItemMessage\.kt$", r"\bevent = error,", "throwable = error,"),
    (r"^app/location/LocationUtils\.kt$", r"\bdescription = ", "message = "),
    # Events under their level's short name, or as the bare base class.
    (r"^app/sync3/", r"(?<![\w.])(MessageEvent|ThrowableEvent)\.(Warning|Error)\(", r"\1.\2\1("),
    (r"^app/device3/DeviceService\.kt$", r"(?<![\w.])LogEvent\(", M + "WarningMessageEvent("),

    # The handler's members under other names, and handlers that callers read as a Lazy.
    (r"^app/nativeprotocol/client/", r"\blogger\.post \{", "logger.log {"),
    (r"^app/bills/usecase/RenteVel(CreatedCoroutine|FailureHandler)\.kt$", r"\bevents\.logEvent\(", "events("),
    (r"^(app/bills/usecase/CheckoutCoroutine|settings/sync/(CheckAndRunUploadLambda|CollectLocallyChangedRemoteSettingsLambda)"
     r"|websocket/client/(ConnectionStateCollector|FingerprintCollector)|websocket/host/SendMessageContinuation)\.kt$",
     r"\b(logger|lazyCallback|emitter)\.log \{", r"\1 {"),
    (r"^app/update/DispatchLambda\.kt$", r"\blogger\.value as\b", "logger as"),
    (r"^appmanagement/presentation/(CountDownCollector|RebootClickCoroutine)\.kt$", r"\blogger\.value\(", "logger("),
    (r"^closures/interval/ClosureActionHandler\.kt$", r"\blogger\.value\.invoke\(", "logger.invoke("),
    (r"^app/nativeprotocol/client/", r"\bSerialDeviceNullProvider\.(instance|exception)\b", "SerialDeviceNullProvider"),
    (r"^fenrotec/ReturnFlatMap\.kt$", r"\b(ElreTro(Una|A)vailableLog)\.instance\b", r"\1"),
    # A handler typed as taking providers of Any.
    (r"^app/tables/config/SerializerHolder\.kt$", r"Lazy<\(\(\) -> Any\) -> Unit>", "Lazy<(() -> logging.LogEvent) -> Unit>"),
    # Plain strings given as the event.
    (r"^app/management/runtime/RuntimeAppManagementViewModel\.kt$", r'\b_logger \{ ("finishRun: [^\n]*") \}',
     r"_logger { logging.LogEvent.MessageEvent.DebugMessageEvent(\1) }"),
    (r"^checkout/OrderCheckoutEventHandler\.kt$", r'(\blogTag \{\s*)("Unexpected checkout result: \$value")',
     r"\1logging.LogEvent.MessageEvent.ErrorMessageEvent(\2)"),
    # Log messages that give their event by an invoke operator of their own.
    (r"^(app/sync3/(ConflictLogMessage|InsertDocumentsLogMessage|RemoveDocumentsLogMessage)|app/home/NavigationBusyMessage)\.kt$",
     r"^(internal (class|object) \w+(\([^)]*\))?) \{", r"\1 : () -> logging.LogEvent {"),
    (r"^(app/sync3/(ConflictLogMessage|InsertDocumentsLogMessage|RemoveDocumentsLogMessage)|app/home/NavigationBusyMessage)\.kt$",
     r"^(\s*)operator fun invoke\(\)", r"\1override fun invoke()"),
    # Providers typed by the JVM name of the function type, and handler providers given to lazy as values.
    (r"^app/bills/usecase/BillItem(SecondaryActions|NotFound)LogMessage\.kt$", r"\bkotlin\.jvm\.functions\.Function0<", "Function0<"),
    (r"^app/evvovio/FinancialOperationNativeProtocolUseCase\.kt$", r"\blazy \{ NativeProtocolUseCaseLoggerProvider \}",
     "lazy(NativeProtocolUseCaseLoggerProvider)"),
    (r"^app/sync3/DocumentSyncer\.kt$", r"\blazy \{ DistributionUpdaterLogTag \}", "lazy { DistributionUpdaterLogTag() }"),
    (r"^synchronization2/SynchronizationServiceImpl\.kt$", r"\bLazy<ServiceLogTag>", "Lazy<logging.LogEventHandler>"),
    # A when over the events that covers only three of them.
    (r"^melnonia/MelnoNiaRepositoryImpl\.kt$", r"^(\s*)(is logging\.LogEvent\.MessageEvent\.ErrorMessageEvent -> \{\})$",
     r"\1\2\n\1else -> {}"),
]

# Log providers and handler providers declared to give Any: they give the event, or the handler.
EVENT_PROVIDERS = (r"^(bills/payment/(CardInfoMissing|PrintedDocumentBillNotFound|PrintedDocumentNoPayments|ProcessedVatInfoEmpty)Lambda"
                   r"|net/elvilio/server/(AlreadyRunning|StartFailure|PasswordFailure|Started)Message"
                   r"|app/ui/cancel/(UnknownErrorLambda|BanknoteDrumsFullMessage|ModuleErrorLambda|CashStatusObservableLambda"
                   r"|PaymentFinishedLogMessage|CashPaymentStartedMessage|CoinPaymentHandler|NoChangeBanknotesMessage|InitStatusLambda)"
                   r"|app/payment/(NextReferenceLog|LastRemoteReferenceLog2|GeneratedReferenceLog)"
                   r"|app/device3/(FiscalProviderStatusLog|LastDeviceInfoLog|FailedDaldenorStatusLog|SyncingFiscalStatusLog"
                   r"|FiscalProviderActivatedLog|FailedFiscalStatusLog)"
                   r"|app/peripherals/usb/Usb(Key|Error)Failure|app/printing/DocumentDicMessage|fiscal/Send(FzRep|Daldenor)Failure"
                   r"|distribution3/DistributionStatusUpdateCoroutine|websocket/host/(Eof|ConsumeError|WebsocketClosed|Cancelled)Failure)\.kt$")
HANDLER_PROVIDERS = (r"^(bills/payment/ProcessPrintedDocumentLoggerLambda|app/ui/cancel/ViewModelLogTagSupplier"
                     r"|app/device3/DeviceRepositoryTagLog|app/printing/CommandsCreatorName|fiscal/SendFzRepTag)\.kt$")
for paths, given in ((EVENT_PROVIDERS, "logging.LogEvent"), (HANDLER_PROVIDERS, "logging.LogEventHandler")):
    RULES += [
        (paths, r"(: *\(\) -> )Any(?= *\{)", r"\1" + given),
        (paths, r"(: *Function0<)Any(?=> *\{)", r"\1" + given),
        (paths, r"(fun invoke\(\)): Any\b", r"\1: " + given),
    ]

# A log provider written inside a lambda, as if it were the event: the provider is handed on.
PROVIDER = r"(?!\w*Event\b|LogNoPairedArticle\b)[A-Z]\w*(?:\((?:[^()]|\((?:[^()]|\([^()]*\))*\))*\))?"
PROVIDER_USERS = (r"^(app/billing5/BillItemAdder|websocket/host/DeviceSession|app/appmanagement/data/AppManagementRepositoryImpl"
                  r"|app/device3/DeviceService|app/sync3/DocumentSyncer|closure/usecase/SalesSummaryCalculator"
                  r"|sale/overview/usecase/IsLocatorModeEnabledUseCase|app/home/HomeScreenViewModel)\.kt$")
SINKS = r"\b(logEvent|outgoing|logger|eventSink|stateMap|event) "
RULES += [
    (PROVIDER_USERS, SINKS + r"\{ (" + PROVIDER + r") \}", r"\1(\2)"),
    (PROVIDER_USERS, SINKS + r"\{( *\n(?: *//[^\n]*\n)? *)(" + PROVIDER + r")(\s*)\}", r"\1(\2\3\4)"),
    (r"^app/nativeprotocol/client/SendCommandsContinuation\.2\.kt$", r"\.(post|log) \{ (" + PROVIDER + r") \}", r".log(\2)"),
    (r"^app/appmanagement/data/GetPreActivationOperations\.kt$",
     r"\blazyLogger\.value \{(\s*)(UnsupportedOperationLog\(operation\))(\s*)\}", r"lazyLogger(\1\2\3)"),
    (r"^app/billprint/ReceiptPrintService\.kt$", r"\bEventSink\(\)\(\{ (" + PROVIDER + r") \}\)", r"EventSink()(\1)"),
]

# Loggers and log providers that other files of their package read: private becomes internal.
PRIVATE = {
    "app/bills/usecase/CheckoutUseCase": "val logger",
    "app/lorrerel/LorreRelDtoSerializerImpl": "val errorSink",
    "nativeprotocol/client/NativeProtocolClientUtils": "val logger",
    "buttons2/SelectSecondaryVatViewModel": "val events",
    "net/elvilio/server/WebsocketServer": "val logger",
    "app/bills/usecase/CreateRenteVelUseCase": "val events",
    "app/peripherals/usb/UsbRs232DeviceManager": "val logger",
    "app/lorrerel/handler/LorreRelSubscriptionHandler": "val logger",
    "app/cancellation/CancellationStore": "val logger",
    "fiscal/CheckFrStatUseCase": "val logger",
    "closures/interval/IntervalClosureScreenViewModel": "val logger",
    "fenrotec/ElreTroVmDelegate": "val lazyLogger",
    "initialization/ObserveInitializationStateUseCase": "val logger",
    "norrorel/NorroRelViewModel": "val logger",
    "domain/overviewmenu/GetOverviewMenuItemsUseCase": "val menuState",
    "settings/sync/SettingsSynchronizationServiceImpl": "val logger",
    "synchronization2/SynchronizationServiceImpl": "val lazyCoroutineScope",
    "websocket/client/WebsocketClientRepositoryImpl": "val lazyCallback",
    "websocket/client/WebsocketClientDataSourceImpl": "val logger",
    "weighing/ReadTelpoWeighingScaleUseCase": "val logger",
    "app/appmanagement/data/AppOperationMapperUtils": "val lazyLogger",
    "app/articles/data/VatSyncFailure": "class VatSyncFailure",
    "checkout3/PrintUnfinishedChangeErrorLog": "class PrintUnfinishedChangeErrorLog",
    "checkout3/PaymentOptionIgnoredLog": "class PaymentOptionIgnoredLog",
    "checkout3/UnexpectedPaymentTypeLog": "class UnexpectedPaymentTypeLog",
    "checkout3/FrStatFailureLog": "class FrStatFailureLog",
    "checkout3/CashierPaymentErrorLog": "class CashierPaymentErrorLog",
    "checkout3/UnexpectedCheckoutStatus": "class UnexpectedCheckoutStatus",
    "netinfo/MacAddressFailure": "class MacAddressFailure",
    "netinfo/SimCardFailure": "class SimCardFailure",
    "distribution/overview/CancelledUpdateMessage": "object CancelledUpdateMessage",
    "distribution/overview/LoggerTagSupplier": "object LoggerTagSupplier",
}
for path, declaration in PRIVATE.items():
    RULES.append((r"^%s\.kt$" % re.escape(path), r"^(\s*)private (%s)\b" % declaration, r"\1internal \2"))
