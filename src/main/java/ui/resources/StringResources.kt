package ui.resources

import android.content.Context

/**
 * Resolves string resources outside the UI, for printouts and use cases, through the Android
 * resources of [context].
 */
class StringResources(private val context: Context) {

    fun resolve(resource: StringResource): String = resource.resolve(context)

    fun getString(resource: StringResource): String = resolve(resource)

    fun getString(id: Int): String = context.getString(id)

    operator fun get(id: Int): String = getString(id)

    fun string(id: Int): String = getString(id)

    fun text(id: Int): String = getString(id)

    fun getText(id: Int): String = getString(id)
}
