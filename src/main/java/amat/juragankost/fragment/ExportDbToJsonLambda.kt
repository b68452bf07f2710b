/*
 * Copies database contents into JSON containers the caller owns: the first owner row into
 * dataOwner, then each row of the room type, room, tenant and transaction queries into its
 * matching array, one JSONObject per row. Each query runs through the database helper reached from
 * the fragment's context, and each cursor is closed before the next query opens. Values are read
 * by column index, so each query's column order must match the keys put here. Nothing is returned;
 * the caller reads the filled containers after this runs.
 */
package amat.juragankost.fragment

import amat.juragankost.getDatabase
import android.database.sqlite.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject

internal class ExportDbToJsonLambda(
    private val fragment: OtherFragment,
    private val queryOwner: String,
    private val dataOwner: JSONObject,
    private val queryRoomType: String,
    private val dataTypeRoom: JSONArray,
    private val queryRoom: String,
    private val dataRoom: JSONArray,
    private val queryTenant: String,
    private val dataTenant: JSONArray,
    private val queryTransaksi: String,
    private val dataTransaksi: JSONArray,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(p1: SQLiteDatabase) {
        val cursorOwner = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                queryOwner,
                null
            )
        }
        // Only the first owner row is exported; with no owner row, the getString calls below
        // throw.
        cursorOwner!!.moveToFirst()

        // Columns 8 to 11 hold optional bank details and a note; a null or empty value becomes an
        // empty string, so these four keys are present in dataOwner.
        val namaBank =
            if (!cursorOwner.getString(8).isNullOrEmpty()) {
                cursorOwner.getString(8)
            } else {
                ""
            }

        val noRekening =
            if (!cursorOwner.getString(9).isNullOrEmpty()) {
                cursorOwner.getString(9)
            } else {
                ""
            }

        val noteOwner =
            if (!cursorOwner.getString(10).isNullOrEmpty()) {
                cursorOwner.getString(10)
            } else {
                ""
            }

        val namaRekening =
            if (!cursorOwner.getString(11).isNullOrEmpty()) {
                cursorOwner.getString(11)
            } else {
                ""
            }

        // Columns 0 to 7 go in as strings in this order; with Android's JSONObject a null value
        // removes the key instead of storing it, unlike the four defaulted fields.
        dataOwner.put("NAME_OWNER", cursorOwner.getString(0))
        dataOwner.put("HP_OWNER", cursorOwner.getString(1))
        dataOwner.put("EMAIL_OWNER", cursorOwner.getString(2))
        dataOwner.put("PASSWORD", cursorOwner.getString(3))
        dataOwner.put("KEY_SUPER_PASSWORD", cursorOwner.getString(4))
        dataOwner.put("VALUE_SUPER_PASSWORD", cursorOwner.getString(5))
        dataOwner.put("ID_OWNER", cursorOwner.getString(6))
        dataOwner.put("BATAS", cursorOwner.getString(7))
        // The cursor can close before the last puts because those use the locals read above.
        cursorOwner.close()
        dataOwner.put("NAMA_BANK", namaBank)
        dataOwner.put("NO_REKENING", noRekening)
        dataOwner.put("NOTE", noteOwner)
        dataOwner.put("NAMA_REKENING", namaRekening)

        val cursorTypeRoom = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                queryRoomType,
                null
            )
        }

        // moveToNext starts before the first row, so the loop visits each row and adds nothing on
        // an empty result; prices in columns 3 to 8 are stored as ints.
        while (cursorTypeRoom!!.moveToNext()) {
            val dataTypeRoomOne = JSONObject()

            dataTypeRoomOne.put("ID_TYPE", cursorTypeRoom.getString(0))
            dataTypeRoomOne.put("NAME_TYPE", cursorTypeRoom.getString(1))
            dataTypeRoomOne.put("FACILITIES", cursorTypeRoom.getString(2))
            dataTypeRoomOne.put("PRICE_DAY", cursorTypeRoom.getInt(3))
            dataTypeRoomOne.put("PRICE_WEEK", cursorTypeRoom.getInt(4))
            dataTypeRoomOne.put("PRICE_MONTH", cursorTypeRoom.getInt(5))
            dataTypeRoomOne.put("PRICE_3MONTH", cursorTypeRoom.getInt(6))
            dataTypeRoomOne.put("PRICE_6MONTH", cursorTypeRoom.getInt(7))
            dataTypeRoomOne.put("PRICE_YEAR", cursorTypeRoom.getInt(8))

            dataTypeRoom.put(dataTypeRoomOne)
        }
        cursorTypeRoom.close()

        val cursorRoom = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                queryRoom,
                null
            )
        }

        while (cursorRoom!!.moveToNext()) {
            val dataRoomOne = JSONObject()

            dataRoomOne.put("ID_ROOM", cursorRoom.getInt(0))
            dataRoomOne.put("NAME_ROOM", cursorRoom.getString(1))
            // STATUS falls back to an empty string, so a null column still produces the key; the
            // other columns are copied as read.
            dataRoomOne.put("STATUS", cursorRoom.getString(2) ?: "")
            dataRoomOne.put("ID_TYPE", cursorRoom.getInt(3))
            dataRoomOne.put("ID_TENANT", cursorRoom.getInt(4))

            dataRoom.put(dataRoomOne)
        }
        cursorRoom.close()

        val cursorTenant = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                queryTenant,
                null
            )
        }

        while (cursorTenant!!.moveToNext()) {
            val dataTenantOne = JSONObject()

            dataTenantOne.put("ID_TENANT", cursorTenant.getInt(0))
            // The optional tenant text columns default to an empty string, while NAME_TENANT is
            // put as read; ADDITIONAL_COST and ID_ROOM are read as ints.
            dataTenantOne.put("NO_KTP", cursorTenant.getString(1) ?: "")
            dataTenantOne.put("NAME_TENANT", cursorTenant.getString(2))
            dataTenantOne.put("ADDRESS_KTP", cursorTenant.getString(3) ?: "")
            dataTenantOne.put("NO_HP", cursorTenant.getString(4) ?: "")
            dataTenantOne.put("STATUS", cursorTenant.getString(5) ?: "")
            dataTenantOne.put("ADDITIONAL_COST", cursorTenant.getInt(6))
            dataTenantOne.put("DATE_OF_ENTRY", cursorTenant.getString(7) ?: "")
            dataTenantOne.put("DATE_OF_OUT", cursorTenant.getString(8) ?: "")
            dataTenantOne.put("ID_ROOM", cursorTenant.getInt(9))

            dataTenant.put(dataTenantOne)
        }
        cursorTenant.close()

        val cursorTransaksi = fragment.context?.let {
            it.getDatabase()?.writableDatabase?.rawQuery(
                queryTransaksi,
                null
            )
        }

        while (cursorTransaksi!!.moveToNext()) {
            val dataTransaksiOne = JSONObject()

            // Transaction rows get no defaults, so a null text column drops its key;
            // TIPE_PEMBAYARAN is read as an int while TIPE is read as a string.
            dataTransaksiOne.put("ID_TRANSACTION", cursorTransaksi.getInt(0))
            dataTransaksiOne.put("DATE_TRANSACTION", cursorTransaksi.getString(1))
            dataTransaksiOne.put("DESC_TRANSACTION", cursorTransaksi.getString(2))
            dataTransaksiOne.put("TIPE", cursorTransaksi.getString(3))
            dataTransaksiOne.put("NOMINAL", cursorTransaksi.getInt(4))
            dataTransaksiOne.put("ENDBALANCE", cursorTransaksi.getInt(5))
            dataTransaksiOne.put("TIPE_PEMBAYARAN", cursorTransaksi.getInt(6))
            dataTransaksiOne.put("NOTE_PEMBAYARAN", cursorTransaksi.getString(7))
            dataTransaksiOne.put("ID_ROOM", cursorTransaksi.getInt(8))

            dataTransaksi.put(dataTransaksiOne)
        }
        // All four arrays are appended to, not cleared, so arrays passed in non-empty keep their
        // earlier entries.
        cursorTransaksi.close()
    }
}
