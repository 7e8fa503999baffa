/*
 * Keeps device details from the server in local config and tracks whether the fiscal provider is
 * activated. getDeviceInfo streams the server's device info and passes each received DeviceInfo to
 * applyConfig, which writes it into config. As an UpdateStatusMapper, map builds the status
 * request and sends it through api. verifyDevice and syncFiscalProvider share two config values:
 * the activation flag, and the account taken from the settings store at the last successful check.
 */
package app.device3

import app.device.model.DeviceInfoRequestDto
import app.device.model.UpdateStatusRequestDto
import app.device4.UpdateStatusParams
import device2.DeviceInfo
import app.flow.successResultOrNull
import app.flow.toServiceFlow
import app.status.LoadState
import app.status.PaymentError
import app.fiscal.model.FtDaldenorState
import app.nativeprotocol.client.NativeProtocolClientImpl as NativeApiDispatcher
import app.settings4.SettingsStore
import app.util.ProjectConfig
import devicedata.DeviceApi
import devicedata.StatusUpdater
import devicestatus.UpdateStatusMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.LogEvent

class DeviceService(
    internal val api: DeviceApi,
    projectConfig: ProjectConfig,
    internal val config: DeviceLocalDataSource,
    private val dispatcher: NativeApiDispatcher,
    private val store: SettingsStore,
    private val coroutineScope: CoroutineScope
) : UpdateStatusMapper {

    /**
     * Writes five values into config: Pos name and number, Shop name and number, and the external
     * docs search flag. It first logs the whole DeviceInfo as a warning event.
     */
    suspend fun applyConfig(info: DeviceInfo) {
        eventSink { LogEvent.MessageEvent.WarningMessageEvent("Apply and store Pos/Shop info: $info") }
        info.pos.let { pos ->
            config.setLastPosName(pos.name)
            config.setLastPosNumber(pos.number)
        }
        info.shop.let { shop ->
            config.setLastShopName(shop.name)
            config.setLastShopNumber(shop.number)
        }
        config.storeExternalDocsSearchEnabled(externalDocsSearchEnabled = info.externalDocsSearchEnabled)
    }

    /**
     * The server's device info, mapped by DeviceInfoFlowMapper. The block given to toServiceFlow
     * stores the received Pos/Shop info locally through applyConfig.
     */
    fun getDeviceInfo(serialNumber: String): Flow<LoadState<DeviceInfo, PaymentError>> =
        flow { api.getDeviceInfo(DeviceInfoRequestDto(serialNumber)).collect(DeviceInfoFlowMapper(this)) }
            .toServiceFlow {
                applyConfig(it)
            }

    /**
     * A null simCardNumber is sent as an empty string. Every other field is copied unchanged.
     */
    override fun map(params: UpdateStatusParams): StatusUpdater =
        UpdateStatusRequestDto(
            serialNumber = params.serialNumber,
            modelNumber = params.modelNumber,
            simCardNumber = params.simCardNumber.orEmpty(),
            currentVersion = params.currentVersion,
            getArticlesDate = params.getArticlesDate,
            firebaseKey = params.firebaseKey,
            networkIpAddress = params.networkIpAddress,
            networkIpMask = params.networkIpMask,
            networkGateway = params.networkGateway,
            networkConnectionType = params.networkConnectionType,
            macAddress = params.macAddress,
            internalStorageTotalSpace = params.internalStorageTotalSpace,
            internalStorageFreeSpace = params.internalStorageFreeSpace,
            deviceMode = params.deviceMode,
            versions = params.versions
        ).let { api.updateStatus(it).let { StatusUpdater(it) } }

    /**
     * Every log call in this class goes through this sink. It is built on first use by passing
     * DeviceRepositoryTagLog to lazy as its initializer.
     */
    private val eventSink: (() -> LogEvent) -> Unit by lazy(DeviceRepositoryTagLog)

    /**
     * Returns the activation flag, and null when the status could not be read. Example: a cached
     * true with an unchanged account returns true at once, and a background sync refreshes the
     * cache for the next call. A cached null forces a sync that this call waits for.
     */
    suspend fun verifyDevice(): Boolean? {
        // This is a var because the sync branch replaces it with the value written during the
        // sync.
        var fiscalProviderActivated: Boolean? = config.fiscalProviderActivated.first()
        val cachedAccount = config.fiscalProviderLastActiveIp.first()
        val lastActiveAccount = store.observeAccounts().first()
        eventSink(FiscalProviderCachedLog(fiscalProviderActivated, cachedAccount, lastActiveAccount))
        if (fiscalProviderActivated == null || cachedAccount != lastActiveAccount) {
            // datacachu ani nemame alebo je ina nez predchadzajuca.
            syncFiscalProvider()
            // syncFiscalProvider returns nothing and writes its result into config, so the flag is
            // read again here. It is still null if the sync failed.
            fiscalProviderActivated = config.fiscalProviderActivated.first()
            eventSink(FiscalProviderActivatedLog(fiscalProviderActivated))
        } else {
            // cached value is current, refresh it in the background
            coroutineScope.launch { syncFiscalProvider() }
        }
        // The background branch returns the cached value, even if the sync it launched later
        // changes it.
        return fiscalProviderActivated
    }

    /**
     * Runs inline from verifyDevice on a cache miss, and otherwise runs in coroutineScope after
     * verifyDevice has returned. A failed dispatcher request is logged and gives a null state.
     */
    internal suspend fun syncFiscalProvider() {
        eventSink { LogEvent.MessageEvent.WarningMessageEvent("Checking FiscalProvider status") }
        val ftDaldenorState =
            dispatcher.requestDaldenorState().successResultOrNull {
                eventSink { LogEvent.MessageEvent.WarningMessageEvent("requestDaldenorState failed: $it") }
            }
        val status = ftDaldenorState?.status
        eventSink(FiscalProviderStatusLog(status))
        // Storing null means the next verifyDevice syncs and waits again. The stored account is
        // left as it was.
        if (status == null) {
            config.setFiscalProviderActivated(null)
            eventSink { LogEvent.MessageEvent.WarningMessageEvent("FiscalStatus: failed! configuration missing or cant be obtained - wait for reconnect") }
        } else {
            // Any status other than NOT_ACTIVE counts as activated. The current account is saved
            // with it so that verifyDevice can detect an account change.
            config.setFiscalProviderActivated(status != FtDaldenorState.DaldenorStatus.NOT_ACTIVE)
            config.setFiscalProviderLastActiveIp(store.observeAccounts().first())
        }
    }
}
