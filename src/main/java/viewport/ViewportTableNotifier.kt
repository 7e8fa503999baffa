/*
 * One shared instance passes the table name tableGroupViewportEntity to the callback it is given;
 * ViewportQueries hands INSTANCE to notifyQueries after each insert.
 */
package viewport

import kotlin.jvm.internal.Lambda

internal class ViewportTableNotifier private constructor(arity: Int) : Lambda<Unit>(arity), Function1<(String) -> Unit, Unit> {
  override fun invoke(notifyEach: (String) -> Unit) {
    notifyEach("tableGroupViewportEntity")
  }

  companion object {
    val INSTANCE: ViewportTableNotifier = ViewportTableNotifier(1)
  }
}
