/*
 * Serves closures by reading and writing them through the local data source and converting each
 * returned entity with mapClosure. Opening or closing a closure clears the force-old-VAT-rates
 * flag in the closures settings source. setForceOldVatRatesNorroRel sets that flag only when the
 * business country is SK and the latest closure is still open. The country is the current first
 * value of the country settings flow.
 */
package closure.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import app.closure3.Closure
import app.provider.articles.Country.CountryCode
import app.provider.articles.equalsIgnoreCase
import closures.data.ClosuresLocalDataSource
import closures.data.ClosuresSettingsLocalDataSourceImpl
import countries.data.CountrySettingsDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import logging.LogEvent
import logging.LogEventHandler

/**
 * Implementation of [ClosureRepository].
 */
class ClosureRepositoryImpl(
    private val service: ClosuresLocalDataSource,
    private val forceFlagSource: ClosuresSettingsLocalDataSourceImpl,
    private val settings: CountrySettingsDataSource,
) : ClosureRepository {
    private val logger by lazy { LogEventHandler("ClosureRepositoryImpl") }

    override suspend fun closeClosure(closureId: Closure.ClosureId, protocolNumber: Long?) {
        // The close time comes from the system clock here. The flag is cleared only after the data
        // source call returns, so a close that throws leaves the flag as it was.
        val currentTime = Clock.System.now()

        service.closeClosure(
            closedAtUtc = currentTime, protocolPairingNumber = protocolNumber, closureId = closureId.value
        )

        forceFlagSource.setForceOldVatRatesNorroRel(forceOldVatRates = false)
    }

    override suspend fun getById(closureId: Closure.ClosureId): Closure? {
        val result = service.selectById(closureId = closureId.value)

        return result?.mapClosure()
    }

    /**
     * The outer map handles each emitted PagingData, and the inner map converts every item inside
     * it.
     */
    override fun getPagedClosuresFlow(): Flow<PagingData<Closure>> =
        service.getPagedClosuresFlow().map { pagingData -> pagingData.map { it.mapClosure() } }

    override suspend fun getUnsentClosures(): List<Closure> =
        service.selectUnsentClosedClosures().map { it.mapClosure() }

    override suspend fun lastClosedClosureOrNull(): Closure? {
        val result = service.lastClosedClosure()
        return result?.mapClosure()
    }

    override suspend fun lastClosureOrNull(): Closure? {
        val result = service.lastClosure()
        return result?.mapClosure()
    }

    override suspend fun openClosure(closureNumber: ClosureNumber): Closure.ClosureId {
        // The flag is cleared before the insert, so it is reset even if the insert fails.
        forceFlagSource.setForceOldVatRatesNorroRel(forceOldVatRates = false)

        val closureId = service.insertOpenClosure(closureNumber = closureNumber)

        return Closure.ClosureId(value = closureId)
    }

    override suspend fun setForceOldVatRatesNorroRel() {
        val countryCode = settings.businessCountryCodeState.first()
        // Despite the variable name, this is the latest closure of any status. A null result
        // counts as not open.
        val lastClosedClosure = lastClosureOrNull()
        val isClosureOpened = lastClosedClosure?.status == Closure.ClosureStatus.OPEN

        logger { LogEvent.MessageEvent.DebugMessageEvent("setForceOldVatRatesNorroRel [country: $countryCode, isClosureOpened: $isClosureOpened.]") }
        // Example: an open latest closure with a country matching SK, ignoring case, passes on to
        // set the flag. A closed or missing closure, or any other country, returns here with the
        // flag unchanged.
        if (isClosureOpened.not() || countryCode.equalsIgnoreCase(CountryCode("SK").value).not()) {
            logger { LogEvent.MessageEvent.DebugMessageEvent("[forceOldVatRatesNorroRel] flag is not required.") }

            // Flag not needed. Return.
            return
        }

        logger { LogEvent.MessageEvent.DebugMessageEvent("Setting [forceOldVatRatesNorroRel=true] flag.") }

        forceFlagSource.setForceOldVatRatesNorroRel(forceOldVatRates = true)
    }
}
