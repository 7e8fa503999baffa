/*
 * Four download priority levels, numbered one to four through Numbered.
 */
package app.download

import app.flow.Numbered

enum class DownloadPriority(override val number: Int) : Numbered {
    LOW(1),
    NORMAL(2),
    HIGH(3),
    FORCE(4)
}
