/*
 * A shared click callback that does nothing when invoked.
 */
package app.home2

object NoOpAction : () -> Unit {
  override fun invoke() {}
}
