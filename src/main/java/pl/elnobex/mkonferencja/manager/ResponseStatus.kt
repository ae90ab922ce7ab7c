/*
 * Holds a mutable integer code and nullable message, which defaults to empty.
 */
package pl.elnobex.mkonferencja.manager

data class ResponseStatus(var code: Int, var message: String? = "")
