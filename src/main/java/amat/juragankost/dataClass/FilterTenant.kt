/*
 * Holds one tenant filter option: id, label and selection state, all nullable.
 */
package amat.juragankost.dataClass

data class FilterTenant(val id: Int?,
                        val name: String?,
                        val isSelected: Boolean?)
