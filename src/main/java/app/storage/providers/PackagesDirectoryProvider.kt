/*
 * Builds a packages folder path under the Download directory of external storage, once per
 * instance.
 */
package app.storage.providers

import android.os.Environment
import app.storage3.Named
import app.util.concat

class PackagesDirectoryProvider : Named {

    override val name = concat("${Environment.getExternalStorageDirectory()}/Download/", "/app_packages/")

}
