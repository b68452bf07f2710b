/*
 * Pairs a Progress value with a text message in one immutable value.
 */
package amat.juragankost.dataClass

data class StatusProgress(val progress: Progress, val message: String)
