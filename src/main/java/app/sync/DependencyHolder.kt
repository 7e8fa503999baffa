/*
 * Holds a StringResources instance under the name notifier.
 */
package app.sync

import ui.resources.StringResources

class DependencyHolder(val notifier: StringResources)
