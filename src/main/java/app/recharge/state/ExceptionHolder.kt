/*
 * Mutable box for an optional exception that can be reassigned after construction.
 */
package app.recharge.state

class ExceptionHolder(var exception: Exception? = null)
