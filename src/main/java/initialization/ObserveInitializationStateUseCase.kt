/*
 * Turns stored pairing and visibility state, plus the server's record for the device's serial
 * number, into a stream of ServerResult values. Four sources are combined into a CombinedInitData
 * snapshot, and flatMapLatest picks one of three branches for each snapshot. An activated device
 * gets one fixed result. A device whose type must still be chosen gets a stored
 * SHOW_BEFORE_ACTIVATION and no result. Otherwise the serial number drives a device-info lookup
 * whose outcome is stored or mapped. The whole chain runs on the injected dispatcher.
 */
package initialization

import activations.ActivationsRepository
import app.bank.CompanyDetail
import app.device2.ActivationVisibility
import app.device2.ServerResult
import device2.ActivationStatus
import app.device3.DeviceService
import app.country.CountryRepositoryImpl
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.GeneralFailure
import app.status.LoadState
import app.status.PaymentError
import app.sync2.SyncRepository
import company.data.CompanyRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import logging.LogEvent
import logging.LogEventHandler

/**
 * The dispatcher held in scope is applied by flowOn at the end of invoke, so the combine, the
 * lookups and the writes all run on it.
 */
class ObserveInitializationStateUseCase(
    internal val settings: DeviceService,
    private val pairingRepository: CountryRepositoryImpl,
    private val countrySync: ActivationsRepository,
    internal val analytics: SerialNumberRepositoryImpl,
    private val deviceInfoStore: CompanyRepositoryImpl,
    private val initializationStateSource: SyncRepository,
    private val scope: CoroutineDispatcher
) {

    /**
     * The returned flow is cold: each collection starts its own combine and logs the start warning
     * once.
     */
    operator fun invoke(): Flow<ServerResult> {
        // combine waits until all four sources have emitted, then rebuilds the snapshot on every
        // new value from any of them. selectDeviceTypeBeforeActivation is true when no entry is
        // stored or the visibility already says SHOW_BEFORE_ACTIVATION.
        return combine(
            countrySync.hasPairingId,
            initializationStateSource.observeNames(),
            initializationStateSource.observeEntries(),
            initializationStateSource.observeCategories()
        ) { hasPairingId, companion, packs, categories ->
            CombinedInitData(
                isActivated = hasPairingId,
                deviceIdToBePaired = companion,
                selectDeviceTypeBeforeActivation = packs == null || categories == ActivationVisibility.SHOW_BEFORE_ACTIVATION,
                deviceTypeSelectionState = categories
            )
        }.flatMapLatest { state ->
            if (state.isActivated) {
                // The order of checks matters: SHOW_AFTER_ACTIVATION wins even when a device id is
                // waiting. For example, an activated device with SHOW_BEFORE_ACTIVATION and a
                // non-null name gives Ready, and with a null name gives Closed.
                val result = when {
                    state.deviceTypeSelectionState == ActivationVisibility.SHOW_AFTER_ACTIVATION -> ServerResult.Cancelled
                    state.deviceIdToBePaired != null -> ServerResult.Ready
                    else -> ServerResult.Closed
                }
                flowOf(result)
            } else if (state.selectDeviceTypeBeforeActivation &&
                state.deviceTypeSelectionState != ActivationVisibility.SHOW_BEFORE_ACTIVATION
            ) {
                // A device with no type chosen yet shows the choice before its activation; the
                // stored state brings the combine round again, and that round asks the server.
                // The choice stores the type, then the state, and these worker threads may see the new
                // state before the type: the type stored now tells whether one is still to be chosen.
                flow<ServerResult> {
                    // This inner flow only writes and never emits, so this branch yields no
                    // ServerResult of its own.
                    if (initializationStateSource.observeEntries().first() == null) {
                        initializationStateSource.saveEntry(ActivationVisibility.SHOW_BEFORE_ACTIVATION)
                    }
                }
            } else {
                // flatMapLatest cancels a running device-info lookup when a new serial state
                // arrives. Failure and Loading states are passed on without any server call.
                analytics.serialNumberFlow.flatMapLatest { serial ->
                    when (serial) {
                        is LoadState.Success -> settings.getDeviceInfo(serial.data)
                        is LoadState.Failure -> flowOf(LoadState.Failure(serial.type))
                        LoadState.Loading -> flowOf(LoadState.Loading)
                    }
                }.map { loadState ->
                    when (loadState) {
                        LoadState.Loading -> ServerResult.Loading
                        is LoadState.Failure -> mapFailure(loadState.type, state)
                        is LoadState.Success -> {
                            val data = loadState.data
                            // After storing the activated device's data, the branch emits Loading,
                            // not a final result.
                            if (data.activationStatus == ActivationStatus.Activated) {
                                // Store the activated device's countries, company and pairing id.
                                val business = data.companyInfo
                                pairingRepository.loadBusinessCountry(business.countryCode)
                                pairingRepository.loadCountry(data.businessCountryCode)
                                deviceInfoStore.setCurrentCompanyDetail(
                                    CompanyDetail(business.id, business.name, business.street, business.city, business.zipCode, business.countryCode, business.isVatPayer)
                                )
                                countrySync.setPairingId(data.pairingId)
                                ServerResult.Loading
                            } else {
                                // A second synchronize is read only for its first result; its
                                // Loading emissions are skipped, since the serial number flow
                                // starts with one. first() throws if that flow completes without
                                // a result.
                                val syncResponse = pairingRepository.synchronize(false).first { it !is LoadState.Loading }
                                // A failed synchronize is logged and reported as General with the
                                // error's text. A successful one gives Cancelled when the type is
                                // chosen before activation, else Empty. For example, a stored
                                // entry with SHOW_AFTER_ACTIVATION leads to Empty.
                                if (syncResponse is LoadState.Failure) {
                                    logger.value { LogEvent.MessageEvent.WarningMessageEvent("Country synchronization failed with error: ${syncResponse.type}") }
                                    ServerResult.ResponseFailure.General(syncResponse.type.toString())
                                } else if (state.selectDeviceTypeBeforeActivation) {
                                    ServerResult.Cancelled
                                } else {
                                    ServerResult.ResponseFailure.Empty
                                }
                            }
                        }
                    }
                }
            }
        }.onStart {
            logger.value { LogEvent.MessageEvent.WarningMessageEvent("Started observing initialization state.") }
        }.flowOn(scope)
    }

    /**
     * The is-checks for GeneralFailure and GeneralRemoteError come first and carry the throwable's
     * message. The fixed errors carry only the type's text.
     */
    private fun mapFailure(type: PaymentError, state: CombinedInitData): ServerResult {
        val mapped = when (type) {
            is GeneralFailure -> ServerResult.ResponseFailure.General(type.throwable.message)
            is PaymentError.RemoteError.GeneralRemoteError -> ServerResult.ResponseFailure.UnableToProcessServerResponse(type.throwable.message)
            PaymentError.RemoteError.NoContent -> ServerResult.ResponseFailure.Empty
            // Errors of connectivity or permission are not told apart and both become Unspecified.
            PaymentError.RemoteError.NetworkUnavailable,
            PaymentError.RemoteError.InternetPermissionDenied -> ServerResult.ResponseFailure.Unspecified
            // Request and response errors all become UnableToProcessServerResponse, labelled with
            // the error's toString.
            PaymentError.RemoteError.BadRequest,
            PaymentError.RemoteError.ClientRequest,
            PaymentError.RemoteError.NotFound,
            PaymentError.RemoteError.ServerResponse,
            PaymentError.RemoteError.Unauthorized -> ServerResult.ResponseFailure.UnableToProcessServerResponse(type.toString())
            else -> ServerResult.ResponseFailure.General(type.toString())
        }
        // Only Empty is rewritten. For example, NoContent with no stored entry gives Empty, which
        // becomes Cancelled.
        return if (mapped == ServerResult.ResponseFailure.Empty && state.selectDeviceTypeBeforeActivation) {
            ServerResult.Cancelled
        } else {
            mapped
        }
    }

    /**
     * The handler is built on first use, which is the onStart log of the first collection, and is
     * shared afterwards.
     */
    internal val logger = lazy { LogEventHandler("ObserveInitializationStateUseCase") }
}
