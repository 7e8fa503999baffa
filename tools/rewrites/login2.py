# Call-site fixes for the login-2 part (wave 5).
RULES = [
    # DateConverter.convert is BillingDates.toLocalDateTime (same package, same arguments).
    (r"^app/usecase/LocationUpdateRequiredUseCase\.kt$", r"^import app\.billing\.ui\.DateConverter$",
     "import app.billing.ui.BillingDates"),
    (r"^app/usecase/LocationUpdateRequiredUseCase\.kt$", r"\bDateConverter\.convert\(", "BillingDates.toLocalDateTime("),
    # LocationUpdateRequiredResult's fields are required and location (as HomeScreenViewModel reads them).
    (r"^app/usecase/LocationUpdateRequiredUseCase\.kt$", r"^(\s+)locationUpdateRequired = ", r"\1required = "),
    (r"^app/usecase/LocationUpdateRequiredUseCase\.kt$", r"^(\s+)lastLocation = ", r"\1location = "),
]
# ScanSource is the location source of app.location2 (FusedLocationSource, LegacyLocationSource): its
# events are GPS readings, given by getEvents() as the sources override it, and its one-shot fix may be null.
RULES += [
    (r"^app/scanning/api/ScanSource\.kt$", r"^import kotlinx\.coroutines\.flow\.SharedFlow$",
     "import kotlinx.coroutines.flow.Flow"),
    (r"^app/scanning/api/ScanSource\.kt$", r"^(\s+)val events: SharedFlow<ScanEvent>$",
     r"\1fun getEvents(): Flow<Reading.GpsReading>"),
    (r"^app/scanning/api/ScanSource\.kt$", r"\bReading\.Digits; each", "Reading.GpsReading (or null); each"),
    (r"^app/scanning/api/ScanSource\.kt$", r"suspend fun awaitScan\(\): Reading\.Digits$",
     "suspend fun awaitScan(): Reading.GpsReading?"),
]
# featuresOf is an extension on Country.
RULES += [
    (r"^app/usecase/MainMenuItemsSuspendLambda\.kt$", r"\bfeaturesOf\(country\)", "country.featuresOf()"),
]
