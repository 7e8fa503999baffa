/*
 * Download states, numbered zero to four through the Numbered interface.
 */
package app.download

import app.flow.Numbered

enum class DownloadStatus(override val number: Int) : Numbered {
    NOT_DOWNLOADED(0),
    DOWNLOADING(1),
    DOWNLOADED(2),
    DOWNLOAD_FAILED(3),
    DELETED(4)
}
