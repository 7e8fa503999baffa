/*
 * Keeps the locally stored VAT groups available as state flows and brings them up to date from a
 * remote endpoint. synchronize takes each serial number, looks up the fiscal device and classifies
 * it by its serial number, then posts both to the server. It compares the groups that come back
 * with the local groups that are valid now, and it sets the closure flag when their rates differ.
 * Only after that does it store the new groups. The comparison reads melnoNiaFlow's current value,
 * so it sees nothing until that flow has emitted a successful load.
 */
package melnonia

import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.MelnoNiaUpdate
import app.flow.ResultCollector
import app.flow.collectSuccess
import app.flow.successOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.util.ProjectConfig
import app.melnonia.MelnoNiaDto
import app.melnonia.check.MelnoNiaComparator
import app.fiscal.model.FrInfo
import closure.data.repository.ClosureRepositoryImpl
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import logging.LogEvent
import sync.remote.ApiResponseCollector
import sync.remote.SyncConfigHolder
import sync.remote.MelnoNiaPostBuilder
import vat.VatGroup
import vat.filterValidAt
import java.util.regex.Pattern

/**
 * coroutineScope is not stored. It is used only to start both eagerly shared flows.
 */
class MelnoNiaRepositoryImpl(
    coroutineScope: CoroutineScope,
    private val apiClient: SyncConfigHolder,
    private val localDevices: CodeListsLocalDataSource,
    private val scope: SerialNumberRepositoryImpl,
    private val config: ProjectConfig,
    private val deviceInfoSource: NativeProtocolClientImpl,
    private val gate: ClosureRepositoryImpl
) {

    /**
     * Takes a factory rather than an event and calls it on every invocation, then matches the
     * event's subtype; none of the branches does any further work.
     */
    private val stateFlow: (() -> LogEvent) -> Unit by lazy {
        { createEvent ->
            when (createEvent()) {
                is logging.LogEvent.MessageEvent.InfoMessageEvent -> {}
                is logging.LogEvent.MessageEvent.WarningMessageEvent -> {}
                is logging.LogEvent.MessageEvent.ErrorMessageEvent -> {}
                else -> {}
            }
        }
    }

    /**
     * Eager sharing keeps the latest local groups at hand for comparison; the value is Loading until
     * the source emits.
     */
    val melnoNiaFlow: StateFlow<LoadState<List<VatGroup>, PaymentError>> = MappedMelnoNiaFlow(localDevices.melnoNiaQuery)
        .stateIn(coroutineScope, SharingStarted.Eagerly, LoadState.Loading)

    /**
     * Only the groups valid at the moment of each emission.
     */
    val melnoNiaMappedFlow: StateFlow<LoadState<List<VatGroup>, PaymentError>> = flow { melnoNiaFlow.collect(MappingMelnoNiaCollector(this)) }
        .stateIn(coroutineScope, SharingStarted.Eagerly, LoadState.Loading)

    /**
     * A cold flow, so nothing runs until it is collected. Each serial number that collectSuccess
     * passes on goes through its own lookup, post, compare and store sequence.
     */
    fun synchronize(): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            val success = scope.serialNumberFlow
            success.collectSuccess(this) { sn ->
                val paired = fetchPairedDevice()
                if (paired == null) {
                    emit(
                        LoadState.Failure(
                            PaymentError.GeneralError(IllegalStateException("Paired device serial number is not available."))
                        )
                    )
                    // Ends handling of this serial number after the failure is emitted, so no
                    // request is sent without a paired device.
                    return@collectSuccess
                }

                // takeIf yields null when the fiscal device reports the same serial number as this
                // one, so the message then shows null.
                stateFlow {
                    LogEvent.MessageEvent.InfoMessageEvent("Paired device info for VAT sync: ${paired.takeIf { it.serialNumber != sn }}")
                }

                // The paired fields are filled only when the serials differ. For example, if sn
                // and paired.serialNumber are both "123-456-789", pairedDeviceType and
                // pairedSerialNumber are sent as null.
                val payload = MelnoNiaPostBuilder(
                    DeviceDataRequestDto(
                        deviceType = "A3Mobile",
                        serialNumber = sn,
                        pairedDeviceType = paired.takeIf { it.serialNumber != sn }?.deviceType,
                        pairedSerialNumber = paired.takeIf { it.serialNumber != sn }?.serialNumber
                    )
                )

                val response = apiClient.settings.blindPost(payload, "articles/v2.1/getvatgroups")
                response.collect(
                    ApiResponseCollector(
                        ResultCollector(this) { data ->
                            val changed = updateMelnoNia(data.melnoNia)
                            // Runs before MelnoNiaUpdate stores the incoming groups, because
                            // updateMelnoNia compares against the locally held groups, which that
                            // store replaces.
                            if (changed) gate.setForceOldVatRatesNorroRel()
                            // The store runs on the data source's dispatcher, and Success is
                            // emitted only after it has finished.
                            withContext(localDevices.dispatcher) { MelnoNiaUpdate(localDevices, data.melnoNia).update() }
                            emit(LoadState.Success(Unit))
                        }
                    )
                )
            }
        }
    }

    /**
     * Returns null when requestFrInfo does not succeed or reports no serial number.
     */
    private suspend fun fetchPairedDevice(): PairedDeviceInfo? {
        val frInfo: FrInfo? = deviceInfoSource.requestFrInfo().successOrNull()
        val serialNumber = frInfo?.serialNumber
        if (serialNumber == null) {
            stateFlow(PairedSerialNumberMissing)
        }
        if (serialNumber == null) {
            return null
        }

        // Determine device type based on serial number patterns
        // FiskalPRO pattern: XXX-XXX-XXX
        val fiskalProPattern = Pattern.compile("\\d{3}-\\d{3}-\\d{3}")
        // matches() must cover the whole string, so the first pattern needs exactly three groups
        // of three digits, as in "123-456-789". The others act as prefix tests through their
        // trailing .*, so "T2…", "T6…" and "G201…" also count as FiskalPRO. Anything else is
        // A3Mobile.
        var deviceType = if (fiskalProPattern.matcher(serialNumber).matches()) {
            "FiskalPRO"
        } else if (Pattern.compile("^T([26]).*").matcher(serialNumber).matches() || Pattern.compile("^G201.*").matcher(serialNumber).matches()) {
            "FiskalPRO"
        } else {
            "A3Mobile" // This covers all other cases
        }
        
        return PairedDeviceInfo(
            serialNumber = serialNumber,
            deviceType = deviceType
        )
    }

    /**
     * Returns true only when the rate sets valid at this moment differ between local and incoming
     * groups.
     */
    private suspend fun updateMelnoNia(incoming: List<MelnoNiaDto.VatGroupDto>): Boolean {
        val local = (melnoNiaFlow.value as? LoadState.Success)?.data ?: emptyList()
        // With no local groups (first sync, or the flow still at its Loading initial value),
        // nothing is compared and no closure is forced.
        if (local.isEmpty()) return false
        // A single instant is used to filter both sides, so they are compared at the same point in
        // time.
        val now = Clock.System.now()
        val current = local.filterValidAt(now).map { MelnoNiaComparator.IndexAndRate(it.index.value, it.rate) }
        // Incoming groups get id 0 only so that filterValidAt can be reused. Only index and rate
        // are compared, so ids never matter.
        val remote = incoming.map { VatGroup(id = 0L, index = VatGroup.VatGroupIndex(it.index), rate = it.value, validFrom = it.validFrom, validTo = it.validTo) }.filterValidAt(now)
            .map { MelnoNiaComparator.IndexAndRate(it.index.value, it.rate) }
        // Comparing sets ignores order and duplicate index/rate pairs.
        val differs = MelnoNiaComparator.areRatesDifferent(current.toSet(), remote.toSet())
        // The comparison result is reported through stateFlow before it is returned.
        stateFlow(MelnoNiaMismatch(differs))
        return differs
    }
}
