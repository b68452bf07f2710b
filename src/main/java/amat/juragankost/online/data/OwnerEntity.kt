/*
 * Holds an owner's session, contact, wallet, billing bank and printer settings; every property has
 * a default, so an empty instance can be built and filled field by field.
 */
package amat.juragankost.online.data

/**
 * isOwner and isActive are strings defaulting to "-1" and typeWa defaults to "Standard", while the
 * other text fields start blank.
 */
data class OwnerEntity (
    var isLogin : Boolean = false,
    var token : String = "",
    var name : String = "",
    var noWa : String = "",
    var home : String = "",
    var lastActive : String = "",
    var isOwner : String = "-1",
    var uuid : String = "",
    var walletName : String = "",
    var walletId : String = "",
    var email : String = "",
    var typeWa : String = "Standard",
    var isActive : String = "-1",
    var billingBankName : String = "",
    var billingBankNumber : String = "",
    var billingBankOwner : String = "",
    var billingBankNote : String = "",
    var lastExtendOffline : String = "",
    var printerName : String = "",
    var printerAddress : String = "",
    var paperSize : String = "",
    var uriBillIcon : String = "",
    var lastTrack : String = "",
    var openingWords : String = ""
)
