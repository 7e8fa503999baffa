/*
 * Pairs a package store with a folder path read once from the device's name.
 */
package uploadrequest

import app.storage3.Named
import app.storage3.PackageStore

class UploadRequest(
    val packageStore: PackageStore,
    device: Named,
) {
    val folderPath: String = device.name
}
