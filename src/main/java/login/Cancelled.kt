/*
 * Singleton LoginStep for a cancelled login; it carries no data.
 */
package login

object Cancelled : LoginStep
