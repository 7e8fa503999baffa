/*
 * Singleton LoginStep for a failed login, carrying no further data.
 */
package login

object Failed : LoginStep
