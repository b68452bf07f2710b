/*
 * Holds an owner account record that Gson reads from JSON, mapping snake_case keys such as
 * number_wa and wallet_uuid onto Kotlin property names.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, including the isOwner and isActive flags, so callers compare
 * text rather than booleans.
 */
data class OwnerResponse(

	@field:SerializedName("token")
	val token: String,

	@field:SerializedName("name")
	val name: String,

	@field:SerializedName("number_wa")
	val numberWa: String,

	@field:SerializedName("email")
	val email: String,

	@field:SerializedName("is_owner")
	val isOwner: String,

	@field:SerializedName("uuid")
	val uuid: String,

	@field:SerializedName("wallet_name")
	val walletName: String,

	@field:SerializedName("wallet_uuid")
	val walletId: String,

	@field:SerializedName("is_active")
	val isActive: String,

	@field:SerializedName("referral_code")
	val referralCode: String
)
