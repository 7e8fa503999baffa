/*
 * Keeps the kiosk_logo preference in step with the app's pictures: synchronize writes the path of
 * the first picture whose base name is kiosk_logo, or null if none matches, and logoMapper reads
 * that key back as a flow of Uri values through LogoFlowMapper kind 0.
 */
package app.kiosk.logo

import android.app.Application
import app.util.listPictures
import java.lang.reflect.Method
import preferences.PreferenceStorage

class KioskLogoSynchronizer private constructor(
    private val application: Any,
    private val storage: Any,
    val logoMapper: Any,
) {

    constructor(application: Application, storage: PreferenceStorage) : this(
        application,
        storage,
        LogoFlowMapper(storage.getString("kiosk_logo"), 0)
    )

    // Alternative holder that only keeps three reflected methods.
    constructor(first: Method, second: Method, third: Method) : this(first as Any, second as Any, third as Any)

    suspend fun synchronize() {
        val logoFile =
            (application as Application).listPictures()
                .firstOrNull {
                    // The match ignores the extension, so a picture of any file type qualifies.
                    it.nameWithoutExtension == "kiosk_logo"
                }

        (storage as PreferenceStorage).putOrRemoveString("kiosk_logo", logoFile?.path)
    }
}
