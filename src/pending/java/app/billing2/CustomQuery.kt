/*
 * Subclass of g3.i_2 that carries a QuerySource.Argument alongside its delegate.
 */
package app.billing2

class CustomQuery(delegate: l3.d_2, val argument: QuerySource.Argument) : g3.i_2(delegate)
