package activations

import app.util.ProjectConfig
import pairing.PairingIdProvider

/**
 * Реализация интерфейса [PairingIdProvider], которая предоставляет
 * идентификатор спаривания (Pairing ID).
 *
 * Класс читает сохранённый в настройках активации идентификатор спаривания
 * или использует значение по умолчанию, если он еще не определен.
 *
 * @param projectConfig Конфигурация проекта, из которой берется начальный идентификатор
 * спаривания по умолчанию.
 * @param settings Источник данных для чтения и записи настроек, связанных с процессом
 * активации.
 * @see PairingIdProvider
 */
internal class ActivationsPairingIdProvider(
    private val projectConfig: ProjectConfig,
    private val settings: ActivationsSettingsDataSource,
) : PairingIdProvider {

    /**
     * Возвращает текущий идентификатор спаривания.
     *
     * Идентификатор берется из настроек активации, если он был сохранен ранее,
     * в противном случае используется [ProjectConfig.initialPid] как значение по
     * умолчанию.
     *
     * @return Идентификатор спаривания (Pairing ID).
     */
    override fun getPairingId(): String? =
        settings.settings.getStringOrNull("pairingId") ?: projectConfig.initialPid
}
