/*
 * Lists the room types stored in TABLE_TYPE_ROOM and opens RoomTypeForm to add or edit one.
 * onCreate builds the binding, the adapter and the click handlers. onResume then reloads
 * listRoomType from the database, so changes saved in the form appear on return. The adapter is
 * created in onCreate, which runs before onResume, so it exists when the reload notifies it.
 */
package amat.juragankost

import amat.juragankost.activity.RoomTypeForm
import amat.juragankost.adapter.RoomTypeAdapter
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.RoomType
import amat.juragankost.databinding.ActivityRoomTypeListBinding
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

class RoomTypeList : AppCompatActivity() {
    private var _binding: ActivityRoomTypeListBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreate assigns the binding throws.
     */
    private val binding get() = _binding!!

    private lateinit var roomTypeAdapter: RoomTypeAdapter

    /**
     * The same instance is handed to the adapter, so showRoomType clears and refills it in place
     * rather than replacing it.
     */
    private val listRoomType = mutableListOf<RoomType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRoomTypeListBinding.inflate(layoutInflater)
        setContentView(binding.root)



        val app = this.applicationContext
        // A tapped item opens the form with status "edit" in the top-level extras. The RoomType is
        // parceled inside a nested bundle under "myBundle", so the form has to read both places.
        roomTypeAdapter = RoomTypeAdapter(app, listRoomType) { roomtype ->
            val i = Intent(app, RoomTypeForm::class.java)
            val bundle = Bundle()
            val bundle2 = Bundle()
            bundle.putString("status", "edit")
            i.putExtras(bundle)

            bundle2.putParcelable("selected_room_type", roomtype)
            i.putExtra("myBundle", bundle2)
            startActivity(i)

        }
        binding.listroomtype.apply {
            layoutManager = GridLayoutManager(app, 1)
            setHasFixedSize(true)
            adapter = roomTypeAdapter
        }


        binding.imageViewAdd.setOnClickListener{
            val i= Bundle()
            // Status "new2" opens the form for adding; no room type is passed.
            i.putString("status", "new2")
            val intent = Intent(this, amat.juragankost.activity.RoomTypeForm::class.java)
            intent.putExtras(i)
            startActivity(intent)
        }

        binding.imageView.setOnClickListener{
            finish()
        }
    }


    override fun onResume() {
        // Runs before super.onResume so every return to this screen shows freshly loaded rows.
        showRoomType()
        super.onResume()
    }

    /**
     * Reads the owner row whose ID_OWNER is '1' into an Owner. That row has to exist, since its
     * columns are read straight after moveToFirst. Only five columns are queried, so the last four
     * Owner arguments are empty strings.
     */
    private fun dataOwner(): Owner {
        val ddName: Owner
        var name = ""
        var password = ""
        var key = ""
        var valu = ""
        var batas = 0
        getDatabase().use {
            val db = getDatabase().writableDatabase
            val cursor = db.rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'", null)

            cursor.moveToFirst()
            name = cursor.getString(0)
            password = cursor.getString(1)
            key = cursor.getString(2)
            valu = cursor.getString(3)
            batas = cursor.getInt(4)
            cursor.close()
        }
        ddName = Owner(
            name,
            password,
            key,
            valu,
            batas,
            "",
            "",
            "",
            ""
        )
        return ddName
    }
    private fun showRoomType() {
        applicationContext?.let {
            applicationContext.getDatabase().use {
                listRoomType.clear()
                val db = getDatabase().writableDatabase
                // Rows with ID_TYPE '0' are left out, and the rest are sorted by NAME_TYPE.
                val select = "SELECT ID_TYPE, NAME_TYPE,FACILITIES,PRICE_DAY,PRICE_WEEK,PRICE_MONTH,PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR FROM TABLE_TYPE_ROOM WHERE ID_TYPE!='0' ORDER BY NAME_TYPE"
                val cursor = db.rawQuery(select,null)
                while (cursor.moveToNext()){
                    // Column indices follow the SELECT order, e.g. index 3 is PRICE_DAY and 8 is
                    // PRICE_YEAR, matching the RoomType argument order.
                    val room =
                        RoomType(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getInt(5),
                            cursor.getInt(6),
                            cursor.getInt(7),
                            cursor.getInt(8)
                        )
                    listRoomType.add(room)
                }
                cursor.close()
                // A whole-list refresh is used because every row was cleared and re-added.
                roomTypeAdapter.notifyDataSetChanged()
            }
        }
    }
}
