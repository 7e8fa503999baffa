/*
 * Lists stored packages and reports file sizes for kotlinx-io paths, imported under the alias
 * AppInfo.
 */
package app.storage3

import app.storage2.Storage
import kotlinx.io.files.Path as AppInfo
import java.io.IOException

interface PackageStore {
    @Throws(IOException::class)
    fun listPackages(): Set<Storage>
    fun getFileSize(appInfo: AppInfo): Long?
}
