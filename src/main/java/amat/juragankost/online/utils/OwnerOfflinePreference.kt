package amat.juragankost.online.utils

import amat.juragankost.online.data.OwnerEntity
import android.content.Context
import android.content.SharedPreferences

/**
 * The login of the offline-backup account, kept apart from OwnerPreference (the online owner), so
 * either can be logged in or out without touching the other.
 */
class OwnerOfflinePreference(context: Context) {

    /**
     * Re-read on each access, with the same defaults as a logged-out account.
     */
    val owner: OwnerEntity
        get() {
            return OwnerEntity(
                preferences.getBoolean(isLogin, false),
                preferences.getString(token, "").toString(),
                preferences.getString(name, "").toString(),
                preferences.getString(noWa, "").toString()
            )
        }

    @JvmName("readOwner")
    fun getOwner(): OwnerEntity = owner

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setOwner(value: OwnerEntity) {
        val editor = preferences.edit()
        editor.putBoolean(isLogin, value.isLogin)
        editor.putString(token, value.token)
        editor.putString(name, value.name)
        editor.putString(noWa, value.noWa)
        editor.apply()
    }

    fun logOut() {
        val editor = preferences.edit()
        editor.putBoolean(isLogin, false)
        editor.putString(token, "")
        editor.putString(name, "")
        editor.putString(noWa, "")
        editor.apply()
    }

    companion object {
        private const val PREFS_NAME = "owner_offline_pref"
        private const val isLogin = "isLogin"
        private const val token = "token"
        private const val name = "name"
        private const val noWa = "noWa"
    }
}
