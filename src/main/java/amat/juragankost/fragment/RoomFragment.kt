/*
 * Shows the owner's rooms from the local SQLite database in a vertical list, with a horizontal bar
 * of six filter chips above it, each labelled with a live count. Choosing a chip reloads the room
 * list with that filter's query and rebuilds all six labels. onResume always resets the view to
 * the "Semua" filter. The two in-memory lists are handed to their adapters once and are then
 * refilled in place, so every change has to be followed by notifyDataSetChanged. When the stored
 * last-track value differs from generateDate(), the owner's name, email, limit and transaction
 * count are posted to a remote tracking service. If that service answers with a non-zero new limit
 * for an owner whose limit is not -1, the limit is written into TABLE_OWNER and a second request
 * reports the change back.
 */
package amat.juragankost.fragment

import amat.juragankost.activity.RoomFormActivity
import amat.juragankost.activity.RoomTypeForm
import amat.juragankost.adapter.FilterRoomAdapter
import amat.juragankost.adapter.RoomAdapter
import amat.juragankost.dataClass.FilterRoom
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.databinding.FragmentRoomBinding
import amat.juragankost.getDatabase
import amat.juragankost.online.data.response.NewLimitResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.generateDate

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import org.jetbrains.anko.db.update

class RoomFragment : Fragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView; every binding read must fall
     * inside that window.
     */
    private var _binding: FragmentRoomBinding? = null
    /**
     * Non-null view of _binding; the !! throws NullPointerException if it is read before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; track() and its response callback read and write the last-track
     * value through it.
     */
    private lateinit var _ownerPreference: OwnerPreference

    private lateinit var adapterFilterRoom: FilterRoomAdapter
    private lateinit var roomAdapter: RoomAdapter
    /**
     * The single list instance given to RoomAdapter. Every showRoom* method clears and refills
     * this same object, so the adapter never needs a new reference, only a notify.
     */
    private val listRoom: MutableList<Room> = mutableListOf()
    /**
     * Filled with exactly six chips by onResume. The click handler overwrites indexes 0 to 5, so
     * those indexes must already exist before any chip can be clicked.
     */
    private val listFilterRoom: MutableList<FilterRoom> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here rather than at construction because it needs a context, which only exists
        // once the view is attached.
        _ownerPreference = OwnerPreference(view.context)

        //List room adapter, a click opens the room for editing
        roomAdapter = RoomAdapter(view.context, listRoom) { room: Room ->
            val intent = Intent(view.context, RoomFormActivity::class.java)
            // The Room travels as a Parcelable inside a nested Bundle stored under "myBundle",
            // next to a top-level "status" of "edit". The form activity has to read the same keys.
            val bundle = Bundle()
            intent.putExtra("status", "edit")
            bundle.putParcelable("selected_room", room)
            intent.putExtra("myBundle", bundle)
            startActivity(intent)
        }

        //List room view
        binding.listroom.apply {
            layoutManager = LinearLayoutManager(view.context)
            // The row size does not change with content, so RecyclerView can skip a full relayout
            // when the data changes.
            setHasFixedSize(true)
            adapter = roomAdapter
        }

        //Filter room adapter, a click refreshes the list and the filter counters
        adapterFilterRoom = FilterRoomAdapter(view.context, listFilterRoom) { clickfilter: FilterRoom ->
            binding.fabAdd.show()
            // Ids 1 to 6 mean Semua, Terisi, Jatuh Tempo, Kosong, Renovasi and Arsip. Each branch
            // reloads listRoom with the matching query, then rebuilds all six labels from fresh
            // counts so that only the clicked chip is selected. For example, clicking id 3 runs
            // showRoomJatuhTempo and marks index 2, giving a label such as "Jatuh Tempo (2)", or
            // "Jatuh Tempo (-)" if counting failed. Any other id changes nothing but still
            // triggers the notify below.
            when (clickfilter.id) {
                1 -> {
                    showRoomAll()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", true)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false)
                }
                2 -> {
                    showRoomTerisi()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", false)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", true)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false)
                }
                3 -> {
                    showRoomJatuhTempo()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", false)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", true)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false)
                }
                4 -> {
                    showRoomKosong()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", false)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", true)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false)
                }
                5 -> {
                    showRoomRenov()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", false)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", true)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false)
                }
                6 -> {
                    showRoomArsip()
                    listFilterRoom[0] = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", false)
                    listFilterRoom[1] = FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false)
                    listFilterRoom[2] = FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false)
                    listFilterRoom[3] = FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false)
                    listFilterRoom[4] = FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false)
                    listFilterRoom[5] = FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", true)
                }
            }
            // The chip entries were replaced by index, so the adapter has to redraw them to show
            // the new counts and the new selection.
            adapterFilterRoom.notifyDataSetChanged()
        }
        //Filter room view
        binding.listfilterroom.apply {
            // Horizontal and not reversed, so the chips run left to right in index order.
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = adapterFilterRoom
        }

        //floating button to add new room data
        binding.fabAdd.setOnClickListener {
            // checkRoomType is true only when TABLE_TYPE_ROOM has more than one row. With zero or
            // one row, the user is sent to RoomTypeForm with status "newRoom" before any room can
            // be created. Example: one row gives a count of 1, which returns false and opens
            // RoomTypeForm.
            if (!checkRoomType()) {
                val bundle = Bundle()
                bundle.putString("status", "newRoom")
                // Unlike the edit path, only a top-level "status" extra is sent here and there is
                // no "myBundle".
                val intent = Intent(context, RoomTypeForm::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                val bundle = Bundle()
                bundle.putString("status", "new")
                val intent = Intent(context, RoomFormActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        binding.listroom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //hide the fab while scrolling down, show it while scrolling up
                if (dy > 0) {
                    binding.fabAdd.hide()
                } else if (dy < 0) {
                    binding.fabAdd.show()
                }
            }
        })

        // lastTrack is only updated after the server accepts the track request. A failed or
        // rejected request therefore repeats on the next onViewCreated, while a successful one
        // suppresses further requests until generateDate() returns a different value.
        if (_ownerPreference.owner.lastTrack != generateDate()) {
            track()
        } else {
            Log.d("mylogg", "date track same before and date now")
        }
    }

    /**
     * Reads the owner row and the transaction count synchronously, then posts the form
     * asynchronously. limit_app is a plain summary string, for example "limit = 50, jumlah data =
     * 12". An owner with limit -1 sends "limit = -1, jumlah data = -1", because sizeTransaction
     * reports -1 for that case.
     */
    private fun track() {
        // Covers reading the owner, where dataOwner throws if the owner row is missing, and
        // building and sending the request. The response callbacks run later, outside this block.
        try {
            val owner = dataOwner()
            val sizeTransaction = sizeTransaction(owner)

            val params = RequestParams()
            params.put("email", owner.email)
            params.put("user_type", "1")
            params.put("name", owner.name)
            params.put("last_extend", _ownerPreference.owner.lastExtendOffline)
            params.put(
                "limit_app",
                "limit = ${owner.limit}, jumlah data = $sizeTransaction"
            )

            val client = AsyncHttpClient()
            client.post("https://api.rental-service.example/api/offline/track/track", params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = responseBody.toString(Charsets.UTF_8)
                        Log.d("mylogg", result)
                        val gson = Gson()
                        // ResponseModel supplies the status flag and the data payload; the payload
                        // is parsed a second time below as NewLimitResponse.
                        val theResponse = gson.fromJson(result, ResponseModel::class.java)

                        if (theResponse.status) {
                            Log.i("mylogg", "success insert track")
                            // Saved before the new limit is parsed. A payload that cannot be cast
                            // or parsed still counts as a completed track and only logs through
                            // the catch below.
                            _ownerPreference.setLastTrack(generateDate())
                            // The data field is cast to a Gson JsonElement; a non-JsonElement
                            // payload raises ClassCastException, which the surrounding catch
                            // handles.
                            val getNewLimit = gson.fromJson(theResponse.data as JsonElement, NewLimitResponse::class.java).newLimit.toInt()

                            // A value of 0 means no new limit, and an owner whose limit is -1 is
                            // never changed. Example: a local limit of 50 and newLimit of 100
                            // writes 100, then calls the reset endpoint.
                            if (getNewLimit != 0 && owner.limit != -1) {
                                Log.i("mylogg","update new limit")
                                updateNewLimitOffline(getNewLimit)
                            }
                        } else {
                            Log.e("mylogg", "failed insert track")
                        }
                    } catch (e: Exception) {
                        Log.e("mylogg", "failed insert track " + e.message)
                    }
                }

                // Only logs, so lastTrack stays as it was and the track is attempted again next
                // time.
                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    Log.e("mylogg", error?.message.toString())
                }
            })
        } catch (ex: Exception) {
            Log.e("mylogg", ex.message.toString())
        }
    }

    /**
     * Always rebuilds the list in the "Semua" state, so a filter chosen before leaving the screen
     * is not restored. It relies on onViewCreated having already created both adapters;
     * showRoomAll notifies roomAdapter itself.
     */
    override fun onResume() {
        showRoomAll()
        // Cleared first so the six add calls, at indexes 0 to 5, append in order and the list ends
        // with exactly six chips.
        listFilterRoom.clear()
        val filterRoom = FilterRoom(1, "Semua (" + jumlahKamarAll() + ")", true)
        listFilterRoom.add(0, filterRoom)
        listFilterRoom.add(1, FilterRoom(2, "Terisi (" + jumlahKamarTerisi() + ")", false))
        listFilterRoom.add(2, FilterRoom(3, "Jatuh Tempo (" + jumlahKamarJatuhTempo() + ")", false))
        listFilterRoom.add(3, FilterRoom(4, "Kosong (" + jumlahKamarKosong() + ")", false))
        listFilterRoom.add(4, FilterRoom(5, "Renovasi (" + jumlahKamarRenov() + ")", false))
        listFilterRoom.add(5, FilterRoom(6, "Arsip (" + jumlahKamarArsip() + ")", false))
        adapterFilterRoom.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * Returns false when the fragment has no context or the query returns no cursor, which sends
     * the add button down the room-type path.
     */
    private fun checkRoomType(): Boolean {
        var check = false
        context?.let {
            it.getDatabase().use {
                val cursor =
                    context?.getDatabase()?.writableDatabase?.rawQuery("SELECT ID_TYPE FROM TABLE_TYPE_ROOM", null)
                cursor?.let {
                    // A strict "> 1" test: exactly one stored type still counts as not ready.
                    if (it.count > 1) check = true
                    it.close()
                }
            }
        }
        return check
    }

    /**
     * Lists every room with ID_ROOM other than 0 whose status is neither 'Arsip' nor 'Hapus',
     * sorted by name. The WHERE clause joins the room, type and tenant tables, so a room whose
     * ID_TYPE or ID_TENANT has no matching row is left out. jumlahKamarAll counts TABLE_ROOM
     * alone, so its label can be larger than the list. The selected column order, 0 to 16, is what
     * the Room mapping below indexes into, so changing the SELECT means renumbering those reads.
     */
    private fun showRoomAll() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0 AND R.STATUS!='Arsip' AND R.STATUS!='Hapus' ORDER BY R.NAME_ROOM ASC ", null
                )
                // When no cursor comes back, the previous contents of listRoom stay on screen
                // unchanged.
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        val getListRoom = Room(
                            id_room = cursor.getInt(0),
                            name_room = cursor.getString(1),
                            name_type = cursor.getString(2),
                            facilities = cursor.getString(3),
                            id_tenant = cursor.getInt(4),
                            price_day = cursor.getInt(5),
                            price_week = cursor.getInt(6),
                            price_month = cursor.getInt(7),
                            price_3month = cursor.getInt(8),
                            price_6month = cursor.getInt(9),
                            price_year = cursor.getInt(10),
                            id_type = cursor.getInt(11),
                            status = cursor.getString(12),
                            name_tenant = cursor.getString(13),
                            date_of_out = cursor.getString(14),
                            no_HP = cursor.getString(15),
                            additional_cost = cursor.getString(16)
                        )
                        listRoom.add(getListRoom)
                    }
                    cursor.close()
                    // The adapter holds listRoom itself, so it must be told after the list is
                    // replaced in place.
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * Loads the rooms marked 'Terisi', then keeps only those whose tenant DATE_OF_OUT is fewer
     * than 4 days away, or already past. The count shown on the chip comes from TABLE_TENANT rows
     * with STATUS 'IN' instead, so the label and the list can differ. This method has no
     * try/catch, so a date that fails to parse throws out to the caller.
     */
    private fun showRoomJatuhTempo() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0 AND R.STATUS='Terisi' ORDER BY R.NAME_ROOM ASC ", null
                )
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        // The "MMM" month abbreviation is parsed with the default locale, so
                        // stored DATE_OF_OUT strings have to use the device locale's month names.
                        val dateFormatIndo = SimpleDateFormat("dd-MMM-yyyy")
                        val currentTime = Calendar.getInstance().time
                        // Formatting today and parsing it back drops the time of day, so both
                        // dates fall at midnight and the difference comes out in whole days.
                        val dte1 = dateFormatIndo.parse(dateFormatIndo.format(currentTime))
                        val dte2 = dateFormatIndo.parse(cursor.getString(14))
                        val difference: Long = (dte2.time - dte1.time)
                        // convert truncates toward zero. Today 10-Jan-2020 against 13-Jan-2020
                        // gives 3 days and is kept; 14-Jan-2020 gives 4 and is skipped;
                        // 08-Jan-2020 gives -2 and is kept.
                        val day = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
                        //due within less than four days, or already overdue
                        if (day < 4.toLong()) {
                            val getListRoom = Room(
                                id_room = cursor.getInt(0),
                                name_room = cursor.getString(1),
                                name_type = cursor.getString(2),
                                facilities = cursor.getString(3),
                                id_tenant = cursor.getInt(4),
                                price_day = cursor.getInt(5),
                                price_week = cursor.getInt(6),
                                price_month = cursor.getInt(7),
                                price_3month = cursor.getInt(8),
                                price_6month = cursor.getInt(9),
                                price_year = cursor.getInt(10),
                                id_type = cursor.getInt(11),
                                status = cursor.getString(12),
                                name_tenant = cursor.getString(13),
                                date_of_out = cursor.getString(14),
                                no_HP = cursor.getString(15),
                                additional_cost = cursor.getString(16)
                            )
                            listRoom.add(getListRoom)
                        }
                    }
                    cursor.close()
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * "Kosong" means rooms with status 'Siap'; the same join and ID_ROOM exclusions apply as in
     * showRoomAll.
     */
    private fun showRoomKosong() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0  " +
                            "AND R.STATUS='Siap' ORDER BY R.NAME_ROOM ASC ", null
                )
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        val getListRoom = Room(
                            id_room = cursor.getInt(0),
                            name_room = cursor.getString(1),
                            name_type = cursor.getString(2),
                            facilities = cursor.getString(3),
                            id_tenant = cursor.getInt(4),
                            price_day = cursor.getInt(5),
                            price_week = cursor.getInt(6),
                            price_month = cursor.getInt(7),
                            price_3month = cursor.getInt(8),
                            price_6month = cursor.getInt(9),
                            price_year = cursor.getInt(10),
                            id_type = cursor.getInt(11),
                            status = cursor.getString(12),
                            name_tenant = cursor.getString(13),
                            date_of_out = cursor.getString(14),
                            no_HP = cursor.getString(15),
                            additional_cost = cursor.getString(16)
                        )
                        listRoom.add(getListRoom)
                    }
                    cursor.close()
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * "Terisi" rooms without any date test; the due-date view above narrows this same query.
     */
    private fun showRoomTerisi() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0  " +
                            "AND R.STATUS='Terisi' ORDER BY R.NAME_ROOM ASC ", null
                )
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        val getListRoom = Room(
                            id_room = cursor.getInt(0),
                            name_room = cursor.getString(1),
                            name_type = cursor.getString(2),
                            facilities = cursor.getString(3),
                            id_tenant = cursor.getInt(4),
                            price_day = cursor.getInt(5),
                            price_week = cursor.getInt(6),
                            price_month = cursor.getInt(7),
                            price_3month = cursor.getInt(8),
                            price_6month = cursor.getInt(9),
                            price_year = cursor.getInt(10),
                            id_type = cursor.getInt(11),
                            status = cursor.getString(12),
                            name_tenant = cursor.getString(13),
                            date_of_out = cursor.getString(14),
                            no_HP = cursor.getString(15),
                            additional_cost = cursor.getString(16)
                        )
                        listRoom.add(getListRoom)
                    }
                    cursor.close()
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * "Renovasi" maps to the stored status 'Perbaikan'.
     */
    private fun showRoomRenov() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0  " +
                            "AND R.STATUS='Perbaikan' ORDER BY R.NAME_ROOM ASC ", null
                )
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        val getListRoom = Room(
                            id_room = cursor.getInt(0),
                            name_room = cursor.getString(1),
                            name_type = cursor.getString(2),
                            facilities = cursor.getString(3),
                            id_tenant = cursor.getInt(4),
                            price_day = cursor.getInt(5),
                            price_week = cursor.getInt(6),
                            price_month = cursor.getInt(7),
                            price_3month = cursor.getInt(8),
                            price_6month = cursor.getInt(9),
                            price_year = cursor.getInt(10),
                            id_type = cursor.getInt(11),
                            status = cursor.getString(12),
                            name_tenant = cursor.getString(13),
                            date_of_out = cursor.getString(14),
                            no_HP = cursor.getString(15),
                            additional_cost = cursor.getString(16)
                        )
                        listRoom.add(getListRoom)
                    }
                    cursor.close()
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * SQLite treats == as the same equality test as =.
     */
    private fun showRoomArsip() {
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT R.ID_ROOM,R.NAME_ROOM,RT.NAME_TYPE,RT.FACILITIES,R.ID_TENANT,RT.PRICE_DAY,RT.PRICE_WEEK,RT.PRICE_MONTH," +
                            "RT.PRICE_3MONTH,RT.PRICE_6MONTH,RT.PRICE_YEAR,R.ID_TYPE,R.STATUS,T.NAME_TENANT,T.DATE_OF_OUT,T.NO_HP,T.ADDITIONAL_COST " +
                            "FROM TABLE_ROOM R,TABLE_TYPE_ROOM RT,TABLE_TENANT T " +
                            "WHERE R.ID_TYPE= RT.ID_TYPE AND R.ID_TENANT=T.ID_TENANT AND R.ID_ROOM!=0 AND R.STATUS=='Arsip' ORDER BY R.NAME_ROOM ASC ", null
                )
                if (cursor != null) {
                    listRoom.clear()
                    while (cursor.moveToNext()) {
                        val getListRoom = Room(
                            id_room = cursor.getInt(0),
                            name_room = cursor.getString(1),
                            name_type = cursor.getString(2),
                            facilities = cursor.getString(3),
                            id_tenant = cursor.getInt(4),
                            price_day = cursor.getInt(5),
                            price_week = cursor.getInt(6),
                            price_month = cursor.getInt(7),
                            price_3month = cursor.getInt(8),
                            price_6month = cursor.getInt(9),
                            price_year = cursor.getInt(10),
                            id_type = cursor.getInt(11),
                            status = cursor.getString(12),
                            name_tenant = cursor.getString(13),
                            date_of_out = cursor.getString(14),
                            no_HP = cursor.getString(15),
                            additional_cost = cursor.getString(16)
                        )
                        listRoom.add(getListRoom)
                    }
                    cursor.close()
                    roomAdapter.notifyDataSetChanged() //change recycler view
                }
            }
        }
    }

    /**
     * COUNT(*) always yields one row, so moveToFirst followed by getInt(0) is enough. There is no
     * ID_ROOM or join filter here, unlike the matching list query.
     */
    private fun jumlahKamarKosong(): Int {
        var jumlahkamarkosong = 0
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS='Siap'", null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    jumlahkamarkosong = cursor.getInt(0)
                    cursor.close()
                }
            }
        }
        return jumlahkamarkosong
    }

    private fun jumlahKamarTerisi(): Int {
        var jumlahkamarterisi = 0
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS='Terisi'", null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    jumlahkamarterisi = cursor.getInt(0)
                    cursor.close()
                }
            }
        }
        return jumlahkamarterisi
    }

    private fun jumlahKamarRenov(): Int {
        var jumlahkamarRenov = 0
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS='Perbaikan'", null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    jumlahkamarRenov = cursor.getInt(0)
                    cursor.close()
                }
            }
        }
        return jumlahkamarRenov
    }

    /**
     * Returns a String so that a failure can be shown as "-". Any exception, such as an unparsable
     * date, sets -1, and -1 is turned into "-". Example: tenants due in 1, 5 and -2 days give "2".
     */
    private fun jumlahKamarJatuhTempo(): String {
        var jumlahkamarjatuhtempo = 0
        try {
            context?.let {
                it.getDatabase().use {
                    val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                        "SELECT DATE_OF_OUT  FROM TABLE_TENANT WHERE STATUS='IN'", null
                    )
                    if (cursor != null) {
                        try {
                        while (cursor.moveToNext()) {
                            val dateFormatIndo = SimpleDateFormat("dd-MMM-yyyy")
                            val currentTime = Calendar.getInstance().time
                            val dte1 = dateFormatIndo.parse(dateFormatIndo.format(currentTime))
                            val dte2 = dateFormatIndo.parse(cursor.getString(0))
                            val difference: Long = (dte2.time - dte1.time)
                            val day = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)

                            if (day < 4) jumlahkamarjatuhtempo += 1
                        }
                        } finally {
                        // Closes the cursor even when a parse inside the loop throws; the
                        // exception then reaches the outer catch.
                        cursor.close()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            jumlahkamarjatuhtempo = -1
        }

        return if (jumlahkamarjatuhtempo == -1) {
            "-"
        } else jumlahkamarjatuhtempo.toString()
    }

    /**
     * Uses the same status and ID_ROOM exclusions as showRoomAll, without its join.
     */
    private fun jumlahKamarAll(): Int {
        var jumlahkamar = 0
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_ROOM WHERE ID_ROOM!=0 AND STATUS!='Arsip' AND STATUS!='Hapus' ", null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    jumlahkamar = cursor.getInt(0)
                    cursor.close()
                }
            }
        }
        return jumlahkamar
    }

    private fun jumlahKamarArsip(): Int {
        var jumlahkamararsip = 0
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS=='Arsip'", null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    jumlahkamararsip = cursor.getInt(0)
                    cursor.close()
                }
            }
        }
        return jumlahkamararsip
    }

    /**
     * Reads owner row '1'. With no context, it returns empty strings and a limit of 0. A missing
     * row or a null column throws, and the caller's try/catch handles it.
     */
    private fun dataOwner(): Owner {
        var nameOwner = ""
        var passwordOwner = ""
        var keySuperPassword = ""
        var valueSuperPassword = ""
        var limit = 0
        var email = ""
        context?.let {
            it.getDatabase().use {
                val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                    "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD," +
                            "VALUE_SUPER_PASSWORD,BATAS,EMAIL_OWNER FROM TABLE_OWNER WHERE ID_OWNER='1'", null
                )

                try {
                // If the query returns no row, the getString call that follows throws rather than
                // returning a default.
                cursor?.moveToFirst()
                nameOwner = cursor?.getString(0)!!
                passwordOwner = cursor.getString(1)!!
                keySuperPassword = cursor.getString(2)!!
                valueSuperPassword = cursor.getString(3)!!
                limit = cursor.getInt(4)!!
                email = cursor.getString(5)!!
                } finally {
                    cursor?.close()
                }
            }
        }
        // The four empty strings fill the constructor positions between limit and email.
        return Owner(
            nameOwner,
            passwordOwner,
            keySuperPassword,
            valueSuperPassword,
            limit,
            "",
                "",
                "",
                "",
            email
        )
    }

    private fun updateNewLimitOffline(newlimit: Int) {
        Log.d("mylogg","updateNewLimitOffline")
        context?.let {
            it.getDatabase().use {

                // Anko's update call replaces {id} in the where clause with the bound "1", so only
                // the owner row is changed.
                val thisResult = update(
                    "TABLE_OWNER", "BATAS" to newlimit
                )
                    .whereArgs("ID_OWNER = {id}", "id" to "1")
                    .exec()
            }
        }
        // Runs after the local write, so dataOwner inside resetNewLimitOnline re-reads the new
        // BATAS. Example: writing 100 reports "limit = 100, jumlah data = 12".
        resetNewLimitOnline()
    }

    /**
     * Sends a PUT carrying email, name and the same limit_app summary as track, without user_type
     * or last_extend. The try covers only building and sending; the callbacks run after put
     * returns, so parse errors in onSuccess are not caught here.
     */
    private fun resetNewLimitOnline() {
        try {
            val owner = dataOwner()
            val sizeTransaction = sizeTransaction(owner)

            val params = RequestParams()
            params.put("email", owner.email)
            params.put("name", owner.name)
            params.put(
                "limit_app",
                "limit = ${owner.limit}, jumlah data = $sizeTransaction"
            )

            val client = AsyncHttpClient()
            client.put("https://api.rental-service.example/api/offline/track/reset_new_limit_2", params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    // Decoded with the platform default charset, whereas track decodes explicitly
                    // as UTF-8.
                    val result = String(responseBody)
                    Log.d("mylogg", result)
                    val gson = Gson()
                    val theResponse = gson.fromJson(result, ResponseModel::class.java)

                    if (theResponse.status) {
                        Log.i("mylogg", "success reset new Limit")
                    } else {
                        Log.e("mylogg", "failed reset new Limit")
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    Log.e("mylogg", "failed reset new Limit " + error?.message)
                }
            })
        } catch (ex: Exception) {
            Log.e("mylogg", "failed reset new Limit " + ex.message)
        }
    }

    /**
     * Counts every TABLE_TRANSACTION row; returns 0 when there is no context or no cursor.
     */
    private fun sizeTransaction(pemilik: Owner): Int {
        var jumlahTransaksi = 0
        // The safe call skips the whole block when the fragment has no context, which leaves the
        // count at 0.
        context?.getDatabase()?.use {

            val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                "SELECT COUNT(*)  FROM TABLE_TRANSACTION", null
            )

            cursor?.let {
                cursor.moveToFirst()
                jumlahTransaksi = cursor.getInt(0)
                cursor.close()
            }
        }

        //an unlimited owner (limit -1) reports -1 instead of the count
        return if (pemilik.limit != -1) {
            // Example: a limit of 50 with 12 transactions returns 12; a limit of -1 returns -1
            // whatever the count.
            jumlahTransaksi
        } else {
            -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view; any later binding read throws.
        _binding = null
    }
}
