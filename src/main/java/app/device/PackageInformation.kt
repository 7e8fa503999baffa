/*
 * Plain value record of one app package's name and version details.
 */
package app.device

data class PackageInformation(
    val applicationName: String?,
    val packageName: String,
    val versionName: String?,
    val versionCode: Long,
)
