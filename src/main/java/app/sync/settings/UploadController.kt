package app.sync.settings

import kotlinx.coroutines.flow.StateFlow

interface UploadController {
    /**
     * The star projection means callers cannot rely on StateFlow's type argument.
     */
    fun getState(): StateFlow<*>

    fun setActive(active: Boolean)

    fun cancel()

    fun start()
}
