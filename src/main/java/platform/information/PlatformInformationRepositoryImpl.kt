/*
 * Builds a snapshot of device and platform facts from the device engine, the serial number source
 * and Android's package, battery and activity managers. The snapshot covers the model, the SDK,
 * Android and firmware versions, the first serial number that loads, the user-installed packages,
 * an estimated full battery capacity and the total memory. Battery and memory reads that fail or
 * are unsupported become null instead of throwing.
 */
package platform.information

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.BatteryManager
import app.device.PackageInformation
import app.device.PlatformInformation
import app.device.other.DeviceEngine
import app.flow.DeviceInfo
import app.image.ImageSyncSource
import app.serialnumber.SerialNumberRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlin.math.roundToInt

class PlatformInformationRepositoryImpl(
    private val provider: DeviceEngine,
    private val deviceInfo: SerialNumberRepositoryImpl,
    private val packageManager: PackageManager,
    private val batteryManager: BatteryManager,
    private val activityManager: ActivityManager
) : PlatformInformationRepository {

    override fun getInstalledPackages(userOnly: Boolean): ArrayList<PackageInformation> {
        val installedPackages = ImageSyncSource.installedPackages(packageManager)
        val packages = if (userOnly) {
            // When `userOnly` is true, a package is kept only if its FLAG_SYSTEM bit is clear. The
            // `!!` throws if any package lacks applicationInfo.
            installedPackages.filter { (it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
        } else {
            installedPackages
        }

        // Each package becomes a new PackageInformation in a fresh mutable ArrayList.
        return packages.mapTo(ArrayList()) { it.toPackageInformation() }
    }

    private fun PackageInfo.toPackageInformation(): PackageInformation {
        // The label is null when the package has no applicationInfo.
        val applicationName = applicationInfo?.let { packageManager.getApplicationLabel(it) }?.toString()
        // From API 28 the long version code is used, which includes the major part. Older APIs
        // widen the int code.
        val versionCode = if (DeviceInfo.atLeastApi28) longVersionCode else versionCode.toLong()

        return PackageInformation(
            applicationName = applicationName,
            packageName = packageName,
            versionName = versionName,
            versionCode = versionCode
        )
    }

    override suspend fun getPlatformInformation(): PlatformInformation {
        val deviceModel = DeviceInfo.modelLower
        val sdkVersion = provider.getSdkVersion()
        val systemVersion = provider.getAndroidVersion()
        val firmwareVersion = provider.getFirmwareVersion()
        // Suspends until the serial number source emits its first successful state. A loading or
        // error state never ends this wait.
        val serialNumber = NotNullFlow(deviceInfo.serialNumberFlow)
            .first()
            ?.data
        // Only packages that are not system apps are reported.
        val installedPackages = getInstalledPackages(true)
        // 0 and Int.MIN_VALUE mark an unsupported property; only other readings are kept
        val chargeCounterMah =
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER).takeIf {
                !(it == Int.MIN_VALUE || it == 0)
            }?.let { mAh -> mAh.toDouble() / 1000 }
        val capacityPercent =
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).takeIf {
                !(it == Int.MIN_VALUE || it == 0)
            }?.toDouble()
        val batteryCapacity = try {
            if (chargeCounterMah != null && capacityPercent != null) {
                (chargeCounterMah / (capacityPercent / 100)).roundToInt()
            } else null
        } catch (e: Exception) {
            // Any exception from the estimate leaves the capacity unknown.
            null
        }
        val memoryInfo = ActivityManager.MemoryInfo()
        val totalMemory = try {
            // getMemoryInfo fills the passed MemoryInfo in place, so totalMem is read only after
            // this call.
            activityManager.getMemoryInfo(memoryInfo)
            memoryInfo.totalMem
        } catch (e: Exception) {
            null
        }

        return PlatformInformation(
            deviceModel = deviceModel,
            serialNumber = serialNumber,
            firmwareVersion = firmwareVersion,
            sdkVersion = sdkVersion,
            systemVersion = systemVersion,
            approximatelyBatteryCapacityInmAh = batteryCapacity,
            totalMemoryInBytes = totalMemory,
            installedPackagesByUser = installedPackages
        )
    }
}
