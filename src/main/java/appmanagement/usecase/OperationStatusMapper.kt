/*
 * Checks requested app operations against the installed packages and returns one ValidationResult
 * per operation, in input order. Each operation is matched to an installed package by name only.
 * Its status then depends on the operation type, on whether the version codes match, and on
 * isExpired. An INSTALL whose installed copy isExpired reports is turned into a Valid UPDATE.
 * Every result is logged before it is added.
 */
package appmanagement.usecase

import app.device.PackageInformation
import app.install.validation.InstallStatus
import app.install.validation.ValidationResult
import app.operation2.AppOperation
import app.operation2.AppOperationType
import app.operation2.PreActivationAppOperation
import app.operation2.RuntimeAppOperation
import logging.LogEventHandler
import platform.information.PlatformInformationRepository

class OperationStatusMapper(
    private val packageSource: PlatformInformationRepository
) {
    private val lazyLogger by lazy {
        LogEventHandler("ValidateAppOperationsUseCase")
    }

    /**
     * The package list is fetched once per call, and the result list is sized to the input so it
     * holds exactly one entry per operation.
     */
    fun buildStatuses(appOperationList: List<AppOperation>): ArrayList<ValidationResult> {
        val installedApps = packageSource.getInstalledPackages(addIcon = false)
        val result = ArrayList<ValidationResult>(appOperationList.size)
        appOperationList.forEach {
            // find returns the first package with that name; the versions are compared only
            // afterwards.
            val installedApp = installedApps.find { app -> it.packageName == app.packageName }
            val status = when (it.operationType) {
                AppOperationType.INSTALL -> when {
                    installedApp != null -> when {
                        // The exact-version check comes before isExpired, so an identical version
                        // is always reported as SameVersionAlreadyInstalled.
                        matchesInstalledVersion(it, installedApp) -> ValidationResult(
                            it,
                            InstallStatus.FailureStatus.SameVersionAlreadyInstalled
                        )
                        it.isExpired(installedApp) -> {
                            // Both branches rebuild the operation with type UPDATE. The
                            // pre-activation operation is rebuilt from only the listed constructor
                            // fields, while the runtime one uses copy and keeps its other
                            // properties.
                            when (it) {
                                is PreActivationAppOperation -> {
                                    ValidationResult(
                                        PreActivationAppOperation(
                                            it.productName, it.packageName, it.versionName,
                                            it.versionCode, AppOperationType.UPDATE, it.fileRemoteSource
                                        ),
                                        InstallStatus.Valid
                                    )
                                }
                                is RuntimeAppOperation -> {
                                    ValidationResult(
                                        it.copy(
                                            operationType = AppOperationType.UPDATE
                                        ), InstallStatus.Valid
                                    )
                                }
                            }
                        }
                        else -> ValidationResult(
                            it,
                            InstallStatus.FailureStatus.NewerVersionAlreadyInstalled
                        )
                    }
                    else -> ValidationResult(it, InstallStatus.Valid)
                }
                // UPDATE needs the package to be present; with no installed match it fails as
                // AppNotInstalled.
                AppOperationType.UPDATE -> {
                    when {
                        installedApp != null -> if (matchesInstalledVersion(it, installedApp)) {
                            ValidationResult(
                                it,
                                InstallStatus.FailureStatus.SameVersionAlreadyInstalled
                            )
                        } else if (it.isExpired(installedApp)) {
                            ValidationResult(it, InstallStatus.Valid)
                        } else ValidationResult(
                            it,
                            InstallStatus.FailureStatus.NewerVersionAlreadyInstalled
                        )
                        else -> ValidationResult(it, InstallStatus.FailureStatus.AppNotInstalled)
                    }
                }
                // UNINSTALL only checks that a package with the same name is present and ignores
                // the version.
                AppOperationType.UNINSTALL -> {
                    when {
                        installedApp != null -> ValidationResult(it, InstallStatus.Valid)
                        else -> ValidationResult(it, InstallStatus.FailureStatus.AppAlreadyUninstalled)
                    }
                }
            }
            lazyLogger.invoke(ValidationResultLogMessage(status))
            result.add(status)
        }
        return result
    }

    private companion object {
        /**
         * An operation without a versionCode never matches, so it moves on to the isExpired check;
         * e.g. versionCode 7 against an installed 7 gives true, and null gives false.
         */
        fun matchesInstalledVersion(
            appOperation: AppOperation,
            installedApp: PackageInformation
        ): Boolean =
            installedApp.packageName == appOperation.packageName
                    && appOperation.versionCode != null
                    && installedApp.versionCode == appOperation.versionCode
    }
}
