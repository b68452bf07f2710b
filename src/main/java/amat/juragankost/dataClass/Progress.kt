/*
 * Enumerates three states, Loading, Success and Failed, for an ongoing or finished task.
 */
package amat.juragankost.dataClass

enum class Progress {
    Loading,
    Success,
    Failed
}
