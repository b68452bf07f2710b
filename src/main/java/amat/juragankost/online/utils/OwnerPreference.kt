/*
 * Stores the owner's account, billing, printer and tracking settings in the private "owner_pref"
 * SharedPreferences and rebuilds them as an OwnerEntity. Each read of owner builds a new
 * OwnerEntity from the stored values and fills in defaults for keys that were never written.
 * Writes are split across setters, each touching its own group of keys and saving with apply(),
 * which updates the in-memory values at once and writes to disk in the background. logOut clears
 * only the credential keys and leaves home, typeWa, billing, printer and date keys in place.
 */
package amat.juragankost.online.utils

import amat.juragankost.online.data.OwnerEntity
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
class OwnerPreference(context: Context) {

    /**
     * No backing field, so every access reflects the latest writes; the first five values are
     * passed by position and must stay in the order of OwnerEntity's constructor.
     */
    val owner: OwnerEntity
        get() {
            return OwnerEntity(
                preferences.getBoolean(isLogin, false),
                preferences.getString(token, "").toString(),
                preferences.getString(name, "").toString(),
                preferences.getString(noWa, "").toString(),
                preferences.getString(home, "offline").toString(),
                isOwner = preferences.getString(isOwner, "-1").toString(),
                typeWa = preferences.getString(typeWa, "Standard").toString(),
                billingBankName = preferences.getString(billingBankName, "").toString(),
                billingBankNumber = preferences.getString(billingBankNumber, "").toString(),
                billingBankOwner = preferences.getString(billingBankOwner, "").toString(),
                billingBankNote = preferences.getString(billingBankNote, "").toString(),
                lastExtendOffline = preferences.getString(lastExtendOffline, "2022-01-02")
                    .toString(),
                printerName = preferences.getString(printerName, "Pilih printer").toString(),
                printerAddress = preferences.getString(printerAddress, "").toString(),
                paperSize = preferences.getString(paperSize, "58 mm").toString(),
                uriBillIcon = preferences.getString(uriBillIcon, "").toString(),
                lastTrack = preferences.getString(lastTrack,"2022-01-02").toString(),
                openingWords = preferences.getString(openingWords,"Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\nBpk/Ibu").toString()
            )
        }

    /**
     * Needed because the owner property's getter already compiles to getOwner(), and the two would
     * clash on the JVM without a distinct name.
     */
    @JvmName("readOwner")
    fun getOwner(): OwnerEntity = owner

    /**
     * Declared after owner, but it is read only when owner's getter runs, so the declaration order
     * causes no initialization problem.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Writes only the login and contact keys; the billing, printer, paper, icon and date fields of
     * value are ignored here and have their own setters.
     */
    fun setOwner(value: OwnerEntity) {
        val editor = preferences.edit()
        editor.putBoolean(isLogin, value.isLogin)
        editor.putString(token, value.token)
        editor.putString(name, value.name)
        editor.putString(noWa, value.noWa)
        editor.putString(home, value.home)
        editor.putString(isOwner, value.isOwner)
        editor.putString(typeWa, value.typeWa)
        editor.apply()
    }

    fun setLastTrack(lastTrackDate: String) {
        val editor = preferences.edit()
        editor.putString(lastTrack, lastTrackDate)
        editor.apply()
    }

    fun setPrinter(newPrinterName: String, newPrinterAddress: String) {
        val editor = preferences.edit()
        editor.putString(printerName, newPrinterName)
        editor.putString(printerAddress, newPrinterAddress)
        editor.apply()
    }

    fun setUriIcon(value: String) {
        val editor = preferences.edit()
        editor.putString(uriBillIcon, value)
        editor.apply()
    }

    fun setLastExtendOffline(lastExtendDate: String) {
        val editor = preferences.edit()
        editor.putString(lastExtendOffline, lastExtendDate)
        editor.apply()
    }

    fun setPaperSize(newPaperSize: String) {
        val editor = preferences.edit()
        editor.putString(paperSize, newPaperSize)
        editor.apply()
    }

    /**
     * Also stores openingWords together with the bank fields.
     */
    fun setBilling(value: OwnerEntity) {
        val editor = preferences.edit()
        editor.putString(billingBankName, value.billingBankName)
        editor.putString(billingBankNumber, value.billingBankNumber)
        editor.putString(billingBankOwner, value.billingBankOwner)
        editor.putString(billingBankNote, value.billingBankNote)
        editor.putString(openingWords, value.openingWords)
        editor.apply()
    }

    /**
     * Resets isOwner to "-1", the same value owner returns when the key was never written, so for
     * these keys a logged-out state reads like a fresh install.
     */
    fun logOut() {
        val editor = preferences.edit()
        editor.putBoolean(isLogin, false)
        editor.putString(token, "")
        editor.putString(name, "")
        editor.putString(noWa, "")
        editor.putString(isOwner, "-1")
        editor.apply()
    }

    companion object {
        /**
         * These strings are the stored key names, so renaming one leaves values already saved
         * under the old name unreachable.
         */
        private const val PREFS_NAME = "owner_pref"
        private const val isLogin = "isLogin"
        private const val token = "token"
        private const val name = "name"
        private const val noWa = "noWa"
        private const val home = "home"
        private const val isOwner = "isOwner"

        private const val printerName = "printerName"
        private const val printerAddress = "printerAddress"
        private const val paperSize = "paperSize"

        private const val typeWa = "typeWa"
        private const val billingBankName = "billingBankName"
        private const val billingBankNumber = "billingBankNumber"
        private const val billingBankOwner = "billingBankOwner"
        private const val billingBankNote = "billingBankNote"
        private const val openingWords = "openingWords"

        private const val uriBillIcon = "uri_bill_icon"

        private const val lastExtendOffline = "last_extend_offline"
        private const val lastTrack = "last_track"
    }
}
