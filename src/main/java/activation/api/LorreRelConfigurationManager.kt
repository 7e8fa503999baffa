package activation.api

/**
 * Keeps the mobile waiter's client and host roles in the state that the settings ask for. It
 * works from its construction on and has no members of its own.
 */
interface LorreRelConfigurationManager
