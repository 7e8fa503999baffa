package platform.information

import app.device.PackageInformation
import app.device.PlatformInformation

/**
 * The installed packages and the platform's own data, as PlatformInformationRepositoryImpl reads
 * them from the device.
 */
interface PlatformInformationRepository {

    fun getInstalledPackages(addIcon: Boolean): List<PackageInformation>

    suspend fun getPlatformInformation(): PlatformInformation
}
