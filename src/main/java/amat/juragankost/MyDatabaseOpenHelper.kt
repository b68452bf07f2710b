/*
 * Provides the app's single SQLite helper for juragankost.db and the schema it creates. Callers
 * reach it through the Context.database property or the two getDatabase functions, and all of them
 * go to the synchronized getInstance, so one helper built on the application context is shared
 * across the process.
 */
package amat.juragankost

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

class MyDatabaseOpenHelper private constructor(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "juragankost.db", null, 1) {
    /**
     * Storing the new object in instance here is what makes later getInstance calls return it
     * instead of constructing another.
     */
    init {
        instance = this
    }

    companion object {
        private var instance: MyDatabaseOpenHelper? = null

        @Synchronized
        fun getInstance(ctx: Context) = instance ?: MyDatabaseOpenHelper(ctx.applicationContext)
    }

    /**
     * Runs only when the database file has no schema yet, so these statements never alter tables
     * in an existing file.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_OWNER (ID_OWNER INTEGER PRIMARY KEY AUTOINCREMENT, NAME_OWNER TEXT, HP_OWNER TEXT, EMAIL_OWNER TEXT, PASSWORD TEXT, KEY_SUPER_PASSWORD TEXT, VALUE_SUPER_PASSWORD TEXT, BATAS INTEGER, NAMA_BANK TEXT, NO_REKENING TEXT, NAMA_REKENING TEXT, NOTE TEXT, OPENING_WORDS TEXT, LIMITOFFLINE INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_TYPE_ROOM (ID_TYPE INTEGER PRIMARY KEY AUTOINCREMENT, NAME_TYPE TEXT, FACILITIES TEXT, PRICE_DAY INTEGER, PRICE_WEEK INTEGER, PRICE_MONTH INTEGER, PRICE_3MONTH INTEGER, PRICE_6MONTH INTEGER, PRICE_YEAR INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ROOM (ID_ROOM INTEGER PRIMARY KEY AUTOINCREMENT, NAME_ROOM TEXT, STATUS TEXT, ID_TYPE INTEGER, ID_TENANT INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_TENANT (ID_TENANT INTEGER PRIMARY KEY AUTOINCREMENT, NAME_TENANT TEXT, NO_KTP TEXT, ADDRESS_KTP TEXT, NO_HP TEXT, STATUS TEXT, ADDITIONAL_COST INTEGER, DATE_OF_ENTRY TEXT, DATE_OF_OUT TEXT, ID_ROOM INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_TRANSACTION (ID_TRANSACTION INTEGER PRIMARY KEY AUTOINCREMENT, DATE_TRANSACTION TEXT, NOMINAL INTEGER, ENDBALANCE INTEGER, DESC_TRANSACTION TEXT, TIPE TEXT, TIPE_PEMBAYARAN INTEGER DEFAULT 0, NOTE_PEMBAYARAN TEXT DEFAULT '', ID_ROOM INTEGER DEFAULT 0)")
        // legacy table, read once by the Transaksi tab's load button
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_FINANCE (ID_TRANSACTION INTEGER PRIMARY KEY AUTOINCREMENT, DATE_TRANSACTION TEXT, NOMINAL INTEGER, ENDBALANCE INTEGER, DESC_TRANSACTION TEXT, TIPE TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(applicationContext)

/**
 * Distinct JVM names are needed because the property getter and both functions would otherwise all
 * compile to a static getDatabase(Context) in the same file class.
 */
@JvmName("getDatabaseOf")
fun Context.getDatabase() = database

@JvmName("getDatabaseFor")
fun getDatabase(context: Context) = context.database
