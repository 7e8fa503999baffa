package activations

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.coroutines.getStringOrNullFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import settings.SettingsBuilder

/**
 * Источник данных для работы с настройками активации.
 *
 * Хранилище настроек создаётся с именем `provider_activations`.
 *
 * @param settingsBuilder Построитель хранилища настроек.
 * @param scope Dispatcher для выполнения операций с настройками.
 */
class ActivationsSettingsDataSource(
    settingsBuilder: SettingsBuilder,
    val scope: CoroutineDispatcher,
) {
    /** Хранилище настроек активации. */
    val settings: ObservableSettings

    /** Поток, содержащий текущий код спаривания или `null`. */
    val pairingIdFlow: Flow<String?>

    init {
        // Set before build() so the store is created under this name.
        settingsBuilder.name = "provider_activations"
        settings = settingsBuilder.build()
        // Same "pairingId" key that ActivationsRepository writes and ActivationsPairingIdProvider
        // reads; renaming it in one place breaks the others.
        pairingIdFlow = settings.getStringOrNullFlow("pairingId")
    }
}
