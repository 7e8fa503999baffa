package app.sync.settings

import ha.t0_2

interface UploadController {
    /**
     * The star projection means callers cannot rely on t0_2's type argument.
     */
    fun getState(): t0_2<*>

    fun setActive(active: Boolean)

    fun cancel()

    fun start()
}
