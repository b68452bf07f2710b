package amat.juragankost.online.data

/**
 * One cash-flow row. type is "0" for money in and "1" for money out. id, kostName and walletName
 * are null where the list does not show them.
 */
data class CashFlowEntity(
    var id: String? = null,
    var nominal: String = "",
    var cratedAt: String = "",
    var note: String = "",
    var type: String = "",
    var kostName: String? = null,
    var walletName: String? = null,
    var createBy: String = ""
)
