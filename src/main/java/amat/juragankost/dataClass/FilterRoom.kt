/*
 * Holds one room filter option: id, label and selection state, all nullable.
 */
package amat.juragankost.dataClass

data class FilterRoom(
    val id : Int?,
    val name : String?,
    val isSelected : Boolean?
)
