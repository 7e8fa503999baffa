/*
 * Models the two header variants that Toolbar switches on: Default holds a title string resource
 * id, and Extended adds a message id.
 */
package app.ui.components3

import app.R

sealed interface Title {
    /**
     * Устанавливает заголовок
     */
    data class Default(val title: Int = R.string.app_name) : Title

    /**
     * Устанавливает расширенный тайтл
     */
    data class Extended(val title: Int = R.string.app_name, val message: Int = app.R.string.dummy_description) :
        Title
}
