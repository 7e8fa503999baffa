package bootstrap

/**
 * The Application holds one, injected from the graph with its other start-up fields. Nothing in
 * the program calls it, so it carries no behaviour of its own.
 */
class Bootstrapper
