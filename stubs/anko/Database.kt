// Stand-in for Anko's SQLite helpers (org.jetbrains.anko.db, not served by any registry): the members the app calls.
// The {name} placeholders of whereArgs become bound parameters.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    /** Runs [f] on the open database; the database stays open for the app's other users. */
    fun <T> use(f: SQLiteDatabase.() -> T): T = synchronized(this) { writableDatabase }.f()
}

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().also { values ->
    for ((key, value) in this) {
        when (value) {
            null -> values.putNull(key)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Double -> values.put(key, value)
            is Float -> values.put(key, value)
            is Boolean -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            else -> values.put(key, value.toString())
        }
    }
}

private val placeholder = Regex("\\{([^}]+)}")

/** Turns "ID = {id}" and ("id" to 5) into "ID = ?" and ["5"]. */
private fun bind(select: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val named = args.toMap()
    val bound = ArrayList<String>()
    val where = placeholder.replace(select) { match ->
        val key = match.groupValues[1]
        bound.add((named[key] ?: throw IllegalStateException("Can't find a value for key $key")).toString())
        "?"
    }
    return where to bound.toTypedArray()
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, values)

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var where: String? = null
    private var whereArgs: Array<String>? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        val (clause, bound) = bind(select, args)
        where = clause
        whereArgs = bound
        return this
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), where, whereArgs)
}

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (clause, bound) = bind(whereClause, args)
    return delete(tableName, clause.ifEmpty { null }, bound)
}

/** Runs [code] in one transaction; it is committed only when [code] returns normally. */
fun SQLiteDatabase.transaction(code: SQLiteDatabase.() -> Unit) {
    beginTransaction()
    try {
        code()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}
