# Call-site fixes for the closureprint part (wave 4).
RULES = [
    # ea.A_2 is the coroutine dispatcher that the contacts settings writes run on (withContext);
    # SynchronizeCustomersJob reaches it from outside, so it is no longer private.
    (r"^app/contacts2/ContactsSettingsDataSource\.kt$", r"^import ea\.A_2$",
     "import kotlinx.coroutines.CoroutineDispatcher"),
    (r"^app/contacts2/ContactsSettingsDataSource\.kt$", r"\bprivate val config: A_2\b",
     "val config: CoroutineDispatcher"),
]
