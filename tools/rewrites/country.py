# Call-site fixes for the country part.
RULES = [
    # The business-country loader is the country repository (app.country.CountryRepository), which
    # CountryRepositoryImpl implements; app.currency.CountryLoader declares the same two loads.
    (r"^businesscountry/SelectBusinessCountryReference\.kt$", r"^import app\.currency\.CountryLoader$",
     "import app.country.CountryRepository"),
    (r"^businesscountry/SelectBusinessCountryReference\.kt$", r"\bloader: CountryLoader\b",
     "loader: CountryRepository"),
]
# Other names that callers give to members of the country settings and the country repository.
RULES += [
    (r"^closure/data/repository/ClosureRepositoryImpl\.kt$", r"\bsettings\.businessCountryCode\.first\(\)",
     "settings.businessCountryCodeState.first()"),
    # The country stored for the company, with the business country as the fallback.
    (r"^activations/pin/presentation/ConfirmPinLambda\.kt$", r"\bviewModel\.dataSource\.getData\(\)",
     "viewModel.dataSource.countriesFlow"),
    (r"^gallatro/GallaTroViewModel\.kt$", r"\breportRepository\.observeSelectedCountry\(\)",
     "reportRepository.countriesFlow"),
]
# Bank accounts are synchronized for the device type and the serial number, once one is known.
RULES += [
    (r"^app/bankaccounts/SynchronizeBankAccountsUseCase\.kt$", r"\.create\(\"ExampleMobile\", serialNumber\)",
     ".synchronizeBankAccounts(\"ExampleMobile\", serialNumber)"),
    (r"^app/bankaccounts/SynchronizeBankAccountsUseCase\.kt$", r"(config\.serialNumberFlow\s*)\.first\(\)",
     r"\1.successOrNull()"),
    (r"^app/bankaccounts/SynchronizeBankAccountsUseCase\.kt$", r"^import kotlinx\.coroutines\.flow\.first$",
     "import app.flow.successOrNull\nimport kotlinx.coroutines.flow.first"),
]
