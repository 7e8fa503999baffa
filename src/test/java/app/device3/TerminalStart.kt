package app.device3

import marking.ClientContext
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.reflector.Reflector.reflector
import sk.aldatra.fiskalpromobile.android.ShadowActivatedStart

/**
 * The program's start (the Application's own onCreate) on a terminal whose build names [manufacturer]
 * and [model]; a test's shadow of ClientContext calls it from its onCreate once the terminal's SDK
 * stand-in holds what the terminal answers. The model that the start detects stays for the sandbox,
 * so each terminal's test class runs in a sandbox of its own (a config of its own).
 */
internal fun ClientContext.startOnTerminal(manufacturer: String, model: String) {
    ShadowBuild.setManufacturer(manufacturer)
    ShadowBuild.setModel(model)
    reflector(ShadowActivatedStart.Start::class.java, this).onCreate()
}
