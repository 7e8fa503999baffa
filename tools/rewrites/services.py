"""Call-site fixes for the start's injected services: synchronization, the print observers,
the portal status report and the network state they read. Each rule:
(path regex relative to src/pending/java, pattern, replacement), applied with re.M."""

RULES = [
    # The connectivity repository's state is what every StateHolder caller reads (.state), as a
    # StateFlow of ConnectionState.
    (r"^app/state2/StateHolder\.kt$", r"^import ha\.g0_2$",
     "import app.connectivity.ConnectionState\nimport kotlinx.coroutines.flow.StateFlow"),
    (r"^app/state2/StateHolder\.kt$", r"fun getState\(\): g0_2", "val state: StateFlow<ConnectionState>"),
    # The Wi-Fi repository's state: whether a Wi-Fi network is up, null before the first callback.
    (r"^app/state2/StateProvider\.kt$", r"^import ha\.g0_2$", "import kotlinx.coroutines.flow.StateFlow"),
    (r"^app/state2/StateProvider\.kt$", r"fun getState\(\): g0_2", "val state: StateFlow<Boolean?>"),
    # The settings synchronization collects the one trigger channel (syncapi.SyncEventSource); a
    # settings event carries the timestamp of the changed settings.
    (r"^settings/sync/SettingsSynchronizationServiceImpl\.kt$", r"^import app\.sync\.settings\.UploadStep$",
     "import app.sync.settings.UploadStep\nimport syncapi.SyncEventSource\nimport syncapi.SyncTriggerEvent"),
    (r"^settings/sync/SettingsSynchronizationServiceImpl\.kt$", r"synchronizationTriggerProvider\.triggers\(\)",
     "synchronizationTriggerProvider.events()"),
    (r"^settings/sync/SettingsSynchronizationServiceImpl\.kt$", r"SyncTriggerEvent\.TimestampedTrigger\b",
     "SyncTriggerEvent.SettingsEvent"),
]
