package activations

import activation.data.ActivationsDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Репозиторий для управления активациями, который работает
 * как с источником данных активаций, так и с источником данных настроек.
 *
 * Предоставляет доступ к идентификатору спаривания (Pairing ID) и позволяет его изменять.
 *
 * @param database Источник данных для работы с данными об активациях.
 * @param settingsDataSource Источник данных для работы с настройками, связанными с активациями.
 * @see ActivationsDataSource
 */
class ActivationsRepository(
    internal val database: ActivationsDataSource,
    private val settingsDataSource: ActivationsSettingsDataSource,
) {
    /**
     * Поток, который эмитит [Boolean], показывающий наличие кода спаривания (Pairing ID).
     *
     * Поток формируется из [settingsDataSource.pairingIdFlow] с помощью [HasPairingIdFlow].
     */
    val hasPairingId = HasPairingIdFlow(settingsDataSource.pairingIdFlow)

    /**
     * Поток, который эмитит текущий идентификатор спаривания (Pairing ID).
     *
     * Равен [settingsDataSource.pairingIdFlow].
     */
    val pairingIdFlow = settingsDataSource.pairingIdFlow

    /**
     * Устанавливает или удаляет идентификатор спаривания (Pairing ID).
     *
     * Если [pairingId] равен `null`, идентификатор удаляется из настроек. В противном
     * случае он сохраняется в настройках.
     *
     * Операция выполняется на dispatcher'е, связанном с [settingsDataSource].
     *
     * @param pairingId Новый идентификатор спаривания или `null`, чтобы удалить его.
     */
    suspend fun setPairingId(pairingId: String?) {
        // Runs the write on the dispatcher held by settingsDataSource, so callers may invoke this
        // from any coroutine context.
        withContext(settingsDataSource.scope) {
            if (pairingId == null) {
                // Removing the key makes pairingIdFlow emit null, so hasPairingId turns false and
                // ActivationsPairingIdProvider falls back to initialPid.
                settingsDataSource.settings.remove("pairingId")
            } else {
                // A blank string is still stored as a present key: hasPairingId reports false for
                // it, yet getPairingId returns it instead of initialPid.
                settingsDataSource.settings.putString("pairingId", pairingId)
            }
        }
    }

    /**
     * Вспомогательный класс, реализующий интерфейс [Flow] для
     * проверки наличия идентификатора спаривания (Pairing ID).
     *
     * Поток эмитит `true`, если идентификатор спаривания существует
     * и не является пустой строкой, и `false` — в противном случае.
     *
     * @param source Источник потока значений [String?], из которого
     * берется информация о наличии идентификатора.
     */
    class HasPairingIdFlow(private val source: Flow<String?>) : Flow<Boolean> {

        /**
         * Метод для сбора данных из потока. Перенаправляет эмиссии данных
         * из [source] в [collector], добавляя логику проверки идентификатора
         * спаривания.
         *
         * @param collector Коллектор потока, который принимает эмиссии [Boolean].
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Every upstream value yields exactly one Boolean; repeated values are not filtered,
            // so "a" then "b" emits true twice.
            source.collect(collector = HasPairingIdCollector(collector))
        }

        /**
         * Коллектор, используемый для трансформации значений потока.
         * Преобразует эмиссии [String?] в [Boolean], проверяя, является ли
         * идентификатор спаривания непустой строкой.
         *
         * @param collector Целевой коллектор, который принимает трансформированные данные.
         */
        class HasPairingIdCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<String?> {

            /**
             * Преобразует значение идентификатора спаривания в [Boolean] и
             * эмитит результат в целевой [collector].
             *
             * @param value Текущий идентификатор спаривания или `null`.
             */
            override suspend fun emit(value: String?) {
                // null, "" and whitespace such as "  " all map to false; "abc" maps to true.
                val hasPairing = value?.isNotBlank() == true
                collector.emit(hasPairing)
            }
        }
    }
}
