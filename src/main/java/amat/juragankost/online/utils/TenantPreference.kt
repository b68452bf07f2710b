/*
 * Keeps one province and one city, each as a code and a name, in a private SharedPreferences file.
 * set writes all four keys in one edit; get rebuilds a TenantEntity from them, using fixed
 * defaults for any key never written.
 */
package amat.juragankost.online.utils

import amat.juragankost.online.data.TenantEntity

import android.content.Context
import android.content.SharedPreferences

class TenantPreference(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "tenant_pref"
        private const val provinceKode = "provinceKode"
        private const val provinceName = "provinceName"
        private const val cityKode = "cityKode"
        private const val cityName = "cityName"
    }

    fun set(value: TenantEntity) {
        val editor = preferences.edit()
        editor.putString(provinceKode, value.provinceKode)
        editor.putString(provinceName, value.provinceName)
        editor.putString(cityKode, value.cityKode)
        editor.putString(cityName, value.cityName)
        // apply makes the four values visible together in memory at once and writes them to disk
        // in the background, without reporting failure.
        editor.apply()
    }

    fun get(): TenantEntity {
        return TenantEntity(
            preferences.getString(provinceKode, "31").toString(),
            preferences.getString(provinceName, "DKI JAKARTA").toString(),
            preferences.getString(cityKode, "31.72").toString(),
            preferences.getString(cityName, "KOTA ADM. JAKARTA UTARA").toString()
        )
    }

}
