/*
 * Names an app_packages folder inside the public Downloads directory, resolved once per instance.
 */
package app.storage.providers

import android.os.Environment
import app.storage3.Named
import app.util.concat

class DownloadsPackagesPathProvider : Named {

    override val name = concat(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path, "/app_packages")

}
