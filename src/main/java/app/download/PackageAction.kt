/*
 * Package actions install, update and uninstall, numbered one to three.
 */
package app.download

import app.flow.Numbered

enum class PackageAction(override val number: Int) : Numbered {
    INSTALL(1),
    UPDATE(2),
    UNINSTALL(3)
}
