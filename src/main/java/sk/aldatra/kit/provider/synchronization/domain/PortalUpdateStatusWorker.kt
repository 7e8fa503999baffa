/*
 * Collects the device's status and passes it to the portal entry point's deviceTypeMapper. It runs
 * as a WorkManager coroutine worker. It reads the current connection state, the internal storage
 * sizes and the platform information, which includes firmware, Android and selected package
 * versions. It also reads the serial number and the SIM serial, and packs everything into one
 * UpdateStatusParams. The worker succeeds only when the mapper's result is a success. A missing
 * serial number, a failed result or any thrown exception makes it return failure.
 */
package sk.aldatra.kit.provider.synchronization.domain

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.flow.DeviceInfo
import app.flow.successOrNull
import app.connectivity.ConnectionState
import app.connectivity.NetworkInterfaceType
import dagger.hilt.android.EntryPointAccessors
import info.DefaultAppInfoProvider
import kotlinx.coroutines.flow.firstOrNull
import logging.LogEvent
import logging.LogEventHandler
import app.device.PackageInformation
import app.device.model.NetworkType
import app.device.model.VersionDto
import portal.EntryPoint
import portal.ReportedPackages
import app.device4.UpdateStatusParams
import app.storage2.Storage

internal class PortalUpdateStatusWorker(
    applicationContext: Context,
    workerParameters: WorkerParameters
): CoroutineWorker(applicationContext, workerParameters) {

    /**
     * Lazy, so the tagged handler is built on the first doWork run rather than at construction.
     */
    private val loggerHandler by lazy { LogEventHandler("PortalUpdateStatusWorker") }

    override suspend fun doWork(): Result {
        loggerHandler { LogEvent.MessageEvent.WarningMessageEvent("doWork") }
        try {
            // Hilt does not construct this worker, so its dependencies are fetched from the
            // application-level entry point on every run.
            val portalEntryPoint =
                EntryPointAccessors.fromApplication(applicationContext, EntryPoint::class.java)
            // Only the first emitted state is used. Any state other than Available becomes null,
            // so every network field below is null and the network type falls back to NONE.
            val connectionState = portalEntryPoint.clientRegistry
                .state
                .firstOrNull()
                ?.let {
                    it as? ConnectionState.Available
                }
            // Uses the first storage whose type is Internal. With none, both storage fields are
            // sent as null.
            val internalStorage = portalEntryPoint.storageProvider
                .listPackages()
                .firstOrNull {
                    it.type is Storage.StorageType.Internal
                }
            val platformInformation = portalEntryPoint.platformInformationRepository
                .getPlatformInformation()

            // A firmware or system version that is null is sent as an empty string rather than
            // omitted.
            val initialBuildInfo: List<VersionDto> = listOf(
                VersionDto(
                    name = null,
                    code = "FIRMWARE",
                    versionName = platformInformation.firmwareVersion.orEmpty()
                ),
                VersionDto(
                    name = null,
                    code = "ANDROID",
                    versionName = platformInformation.systemVersion.orEmpty()
                )
            )
            // Drops entries that are not PackageInformation. Only packages named in
            // ReportedPackages.packageNames are kept.
            val installedAppsToReport = platformInformation
                .installedPackagesByUser
                .filterIsInstance<PackageInformation>()
                .filter { packageInfo ->
                    packageInfo.packageName in ReportedPackages.packageNames
                }
            // The version text joins name and code, for example versionName 2.3.1 with versionCode
            // 231 gives "2.3.1 (231)".
            val installedPackages: List<VersionDto> = installedAppsToReport
                .map { packageInfo ->
                    VersionDto(
                        name = packageInfo.applicationName,
                        code = packageInfo.packageName,
                        versionName = packageInfo.let {
                            "${it.versionName} (${it.versionCode})"
                        }
                    )
                }
            // The order is firmware, then Android, then the reported packages.
            val buildInfo: List<VersionDto> = initialBuildInfo + installedPackages

            // The serial number is read while the params are built. If it is missing, the return
            // inside the argument ends the work with failure before map is called.
            val updateInfo = portalEntryPoint.deviceTypeMapper.map(
                UpdateStatusParams(
                    serialNumber = portalEntryPoint.statusRepository
                        .serialNumberFlow
                        .successOrNull()
                        ?: return Result.failure(),
                    // The model alone is used when it already names the manufacturer
                    modelNumber = DeviceInfo.modelLower.capitalizeFirst().takeIf {
                        // The check is case-sensitive on the lowered names. With manufacturer
                        // "acme", model "acme x5" gives "Acme x5" and model "x5" also gives "Acme
                        // x5".
                        DeviceInfo.modelLower.contains(
                            other = DeviceInfo.manufacturerLower,
                            ignoreCase = false
                        )
                    } ?: "${DeviceInfo.manufacturerLower.capitalizeFirst()} ${DeviceInfo.modelLower}",
                    deviceMode = "ECR",
                    currentVersion = DefaultAppInfoProvider.getPackageInfo(
                        applicationContext
                    )?.versionName,
                    getArticlesDate = portalEntryPoint.articlesTimestampUseCase(),
                    networkConnectionType = when (connectionState?.networkType ?: NetworkInterfaceType.NONE) {
                        // Each interface type maps one-to-one to a NetworkType, and only its value
                        // is sent.
                        NetworkInterfaceType.ETHERNET -> NetworkType.ETHERNET
                        NetworkInterfaceType.WIFI -> NetworkType.WIFI
                        NetworkInterfaceType.MOBILE -> NetworkType.MOBILE
                        NetworkInterfaceType.NONE -> NetworkType.NONE
                    }.value,
                    networkIpAddress = connectionState?.ipAddress,
                    networkIpMask = connectionState?.subnetMask,
                    networkGateway = connectionState?.gatewayIpAddress,
                    macAddress = connectionState?.macAddress,
                    internalStorageTotalSpace = internalStorage?.totalSize,
                    internalStorageFreeSpace = internalStorage?.freeSpace,
                    simCardNumber = portalEntryPoint.versionRepository
                        .getSimInfo()
                        .serialNumber,
                    versions = buildInfo
                )
            ).successOrNull()

            // A mapper result that is not a success fails the work with no retry requested.
            if (updateInfo == null) {
                return Result.failure()
            }

            loggerHandler { LogEvent.MessageEvent.WarningMessageEvent("Status updated successfully") }

            return Result.success()
        } catch (e: Exception) {
            // Exceptions from any step above are logged as warning throwable events instead of
            // propagating to WorkManager.
            loggerHandler {
                LogEvent.ThrowableEvent.WarningThrowableEvent(
                    throwable = e
                )
            }
            return Result.failure()
        }
    }

    // Upper-cases the first character (title case) when it is lower case
    private fun String.capitalizeFirst(): String =
        replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}
