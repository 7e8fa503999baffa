/*
 * Maps a lazy-list item to its key; MultiActionLambda kind 0 returns this for an index.
 */
package app.ui.components

internal val ItemValueGetter: (LazyListBuilder.Item) -> Any? = { it.key }
