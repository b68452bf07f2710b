/*
 * Shows a list of tenants and, for each row, a status line worked out from the tenant's status and
 * checkout date. The adapter hands each Tenant and the row-tap listener to
 * NextViewHolder.bindItem, which fills the texts and sets up every click handler. The WhatsApp and
 * SMS handlers build a reminder from the owner's row in the database and the number of days
 * between today and dateOfOut. The action icon first counts ready rooms in the database, then
 * opens either the check-in form or the room-move screen, passing the tenant as a Parcelable.
 */
package amat.juragankost.adapter

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.MoveRoomActivity
import amat.juragankost.activity.TenantInFormActivity
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Tenant
import amat.juragankost.getDatabase
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Both getItemCount and onBindViewHolder read the same tenant list, so row positions index
 * straight into it; listener is passed through to every bound row.
 */
class TenantAdapter(private val context: Context, private val tenant: List<Tenant>,private val listener: (Tenant) -> Unit) : RecyclerView.Adapter<TenantAdapter.NextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return NextViewHolder(LayoutInflater.from(context).inflate(R.layout.tenant_adapter, parent, false))
    }
    override fun getItemCount(): Int = tenant.size

    override fun onBindViewHolder(holder: NextViewHolder, position: Int) {
        holder.bindItem(tenant[position],listener)
    }
    /**
     * The child views are looked up once per holder, and bindItem runs again each time the holder
     * is reused for another position, replacing every click listener.
     */
    class NextViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.name)
        private val status = view.findViewById<TextView>(R.id.status)
        /**
         * The icon depends on status: the renew icon for "IN" and the `in` drawable for "OUT". Its
         * click action in the add handler is chosen by the same status.
         */
        private val add = view.findViewById<ImageView>(R.id.imvstatus)
        private val nowa = view.findViewById<ImageView>(R.id.nowa)
        private val sendSms = view.findViewById<ImageView>(R.id.sendSms)
        private val call = view.findViewById<ImageView>(R.id.call)
        private val nohp = view.findViewById<TextView>(R.id.nohp)
        private val nameRoom = view.findViewById<TextView>(R.id.textViewUnitName)


        fun bindItem(tenant: Tenant, listener: (Tenant) -> Unit){
            name.text = tenant.name
            nohp.text=tenant.nohp

            if(tenant.status=="IN"){
                // Formatting today as "dd-MMM-yyyy" and parsing it back drops the time of day, so
                // both dates sit at midnight and the difference is a count of whole days. "MMM"
                // uses the default locale's month names, so dateOfOut must be stored in that same
                // form. If it can't be parsed, only the room name is shown.
                val dateNow = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
                val fm = SimpleDateFormat("dd-MMM-yyyy")
                val d1 = fm.parse(dateNow)
                val d2 = try { fm.parse(tenant.dateOfOut) } catch (e: Exception) { null }
                val diff = if (d2 != null) d2.time - d1.time else 0L
                // DAYS.convert truncates, but both dates are at midnight so the result is exact;
                // for example, a checkout 10 days after today gives 864,000,000 ms, which is 10.
                // The value is kept as a String and turned back into an Int in each check below.
                val diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
                if (d2 == null) {
                    status.text = tenant.nameRoom
                    status.setTextColor(itemView.resources.getColor(android.R.color.black))
                } else if (diffDays.toInt() == 0) {
                    status.text = "Hari Terakhir" + " - " + tenant.nameRoom
                    status.setTextColor(itemView.resources.getColor(android.R.color.holo_red_dark))
                } else {
                    // From 1 to 4 days left uses colorPerbaikan, from 5 days on uses bright blue,
                    // and a negative count means the date has passed.
                    if (diffDays.toInt() in 1..4) {
                        status.text = "Sisa $diffDays Hari" + " - " + tenant.nameRoom
                        status.setTextColor(itemView.resources.getColor(R.color.colorPerbaikan))
                    } else{
                        if(diffDays .toInt()<0){
                            status.setTextColor(itemView.resources.getColor(android.R.color.holo_red_dark))
                            // A checkout three days ago gives -3, which abs turns into "Lewat 3
                            // Hari".
                            status.text = "Lewat ${abs(diffDays.toInt())} Hari" + " - " + tenant.nameRoom
                        }
                        else{
                            status.text = "Sisa $diffDays Hari" + " - " + tenant.nameRoom
                            status.setTextColor(itemView.resources.getColor(android.R.color.holo_blue_bright))
                        }
                    }
                }

                add.setImageResource(R.drawable.ic_baseline_autorenew_24)
            }
            else if(tenant.status=="OUT"){
                add.setImageResource(R.drawable.`in`)
                // A tenant who has checked out shows the stored dateOfOut string as it is, with no
                // day count.
                status.text = "Keluar" + " " + tenant.dateOfOut.toString()
                status.setTextColor(
                    itemView.resources.getColor(
                        android.R.color.black))
            }

            // For an "IN" tenant, the message follows the same day count as the status line. For
            // any other status, an empty text is passed to sendWhatsApp.
            nowa.setOnClickListener {
                var txt = if(tenant.status=="IN"){
                    val data=dataOwner()
                    val dateNow = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
                    val fm = SimpleDateFormat("dd-MMM-yyyy")
                    val d1 = fm.parse(dateNow)
                    val d2 = fm.parse(tenant.dateOfOut)
                    val diff = d2.time - d1.time
                    val diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()

                    // The bank line is added only when bank name, account number and account
                    // holder are all non-empty. The asterisks are WhatsApp's bold markup.
                    val bank=if(data.nameBank=="" || data.noRek=="" || data.nameOwnerRek==""){
                        ""
                    }else{"\nTransfer ke Rek *${data.nameBank} ${data.noRek}* (${data.nameOwnerRek})"}

                    // A non-empty owner note is placed on its own line after the bank line.
                    val notes=if(data.note==""){""}else{"\n${data.note}"}

                    // There are three templates, chosen the same way as the status colours: due
                    // today, overdue by abs(days), or days still left before the due date.
                    if(diffDays.toInt()==0){
                        "${data.openingWords} ${tenant.name}," +
                                " bersama ini kami sampaikan masa berlaku sewa Anda tinggal *Hari ini* - unit ${tenant.nameRoom}. " +
                                "Silahkan lakukan pembayaran."+bank+notes+"\n\nTerima Kasih" +
                                "\n\nDari Pengelola\n${data.name}"
                    }
                    else{
                        if(diffDays.toInt()<0){
                            "${data.openingWords} ${tenant.name}," +
                                    " bersama ini kami sampaikan masa berlaku sewa Anda lewat *${abs(diffDays.toInt())} Hari* - unit ${tenant.nameRoom}. " +
                                    "Silahkan lakukan pembayaran."+bank+notes+"\n\nTerima Kasih" +
                                    "\n\nDari Pengelola\n${data.name}"
                        }
                        else{
                            "${data.openingWords} ${tenant.name}," +
                                    " bersama ini kami sampaikan masa berlaku sewa Anda *${diffDays} Hari lagi* - Unit ${tenant.nameRoom}. " +
                                    "Silahkan lakukan pembayaran sebelum jatuh tempo."+bank+notes+"\n\nTerima Kasih" +
                                    "\n\nDari Pengelola\n${data.name}"
                        }
                    }

                }
                else{
                    ""
                }

                MyUtil.sendWhatsApp(it.context, tenant.nohp.toString(), txt);
            }

            sendSms.setOnClickListener {
                try{
                    // Builds the same text as the WhatsApp handler but without the asterisk
                    // markup.
                    var txt2  = if(tenant.status=="IN"){
                        val data=dataOwner()
                        val dateNow = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
                        val fm = SimpleDateFormat("dd-MMM-yyyy")
                        val d1 = fm.parse(dateNow)
                        val d2 = fm.parse(tenant.dateOfOut)
                        val diff = d2.time - d1.time
                        val diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
                        val bank=if(data.nameBank=="" || data.noRek=="" || data.nameOwnerRek==""){
                            ""
                        }else{"\nTransfer ke Rek ${data.nameBank} ${data.noRek} (${data.nameOwnerRek})"}

                        val notes=if(data.note==""){""}else{"\n${data.note}"}

                        if(diffDays.toInt()==0){
                            "${data.openingWords} ${tenant.name}," +
                                    " bersama ini kami sampaikan masa berlaku sewa Anda tinggal Hari ini - unit ${tenant.nameRoom}. " +
                                    "Silahkan lakukan pembayaran."+bank+notes+"\n\nTerima Kasih" +
                                    "\n\nDari Pengelola\n${data.name}"
                        }
                        else{
                            if(diffDays.toInt()<0){
                                "${data.openingWords} ${tenant.name}," +
                                        " bersama ini kami sampaikan masa berlaku sewa Anda lewat ${abs(diffDays.toInt())} Hari - unit ${tenant.nameRoom}. " +
                                        "Silahkan lakukan pembayaran."+bank+notes+"\n\nTerima Kasih" +
                                        "\n\nDari Pengelola\n${data.name}"
                            }
                            else{
                                "${data.openingWords} ${tenant.name}," +
                                        " bersama ini kami sampaikan masa berlaku sewa Anda $diffDays Hari lagi - Unit ${tenant.nameRoom}. " +
                                        "Silahkan lakukan pembayaran sebelum jatuh tempo."+bank+notes+"\n\nTerima Kasih" +
                                        "\n\nDari Pengelola\n${data.name}"
                            }
                        }

                    }
                    else{
                        ""
                    }
                    // An ACTION_VIEW intent on an smsto: URI, with the text in "sms_body", opens a
                    // messaging app with the number and body already filled in.
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("smsto:${tenant.nohp}")
                        putExtra("sms_body", txt2)
                        // If no installed app can handle the intent, nothing happens.
                        if (this.resolveActivity(itemView.context.packageManager) != null) {
                            itemView.context.startActivity(this)
                        }

                    }


                }catch ( e:Exception){
                    // Any exception while building or starting the SMS, including a date that
                    // can't be parsed, is printed to standard output, and no screen opens.
                    println("====${e.message}")
                }

            }

            call.setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in; the user must still
                // place the call.
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${tenant.nohp}")
                    it.context.startActivity(this)
                }
            }

            add.setOnClickListener {

                // Both actions need at least one room with status 'Siap', so even moving a tenant
                // who is already in is blocked when no room is ready.
                if(checkKamar()) {

                    // A tenant who has checked out goes to the check-in form. The tenant goes
                    // under "selected_room" inside the bundle extra "myBundle2", along with a
                    // "status" extra, so the form must read these same keys.
                    if (tenant.status=="OUT") {
                        val intent = Intent(it.context, TenantInFormActivity::class.java)
                        val myBundle2 = Bundle()
                        intent.putExtra("status", "Tenantadapter")
                        myBundle2.putParcelable("selected_room", tenant)

                        intent.putExtra("myBundle2", myBundle2)
                        it.context.startActivity(intent)
                    }
                    else{
                        // Every status other than "OUT" goes to the room-move screen. Here the
                        // tenant is under "selected_tenant" inside the bundle extra "myBundle",
                        // which are different keys from the check-in branch.
                        val intent = Intent(it.context, MoveRoomActivity::class.java)
                        val myBundle2 = Bundle()
                        myBundle2.putParcelable("selected_tenant", tenant)
                        intent.putExtra("myBundle", myBundle2)
                        it.context.startActivity(intent)
                    }
                }
                else{
                    Toast.makeText(itemView.context,"Kamar Full",Toast.LENGTH_SHORT).show()
                }
            }
            // A tap anywhere else on the row hands this row's tenant to the listener given to the
            // adapter.
            itemView.setOnClickListener {
                listener(tenant)
            }

        }

        /**
         * COUNT(*) always returns exactly one row, so moveToFirst succeeds and column 0 holds the
         * count. The result is true when the count is 1 or more.
         */
        private fun checkKamar(): Boolean {
            var jumlah: Int = 0
            val query = "SELECT COUNT(*)  FROM TABLE_ROOM WHERE STATUS='Siap'"
            itemView.context.getDatabase().use {
                val db = itemView.context.getDatabase().writableDatabase
                val cursor = db.rawQuery(query, null)
                cursor.moveToFirst()
                jumlah = cursor.getInt(0).toInt()
                cursor.close()
            }
            return jumlah>0
        }

        /**
         * Reads the owner row whose ID_OWNER is '1'. Each cursor index follows the order of the
         * SELECT list, so adding or reordering columns means updating the getString/getInt indices
         * too. The row must exist, because the values are read without checking the result of
         * moveToFirst.
         */
        private fun dataOwner(): Owner {
            var name=""
            var password=""
            var key=""
            var keyValue=""
            var nameBank=""
            var noRek=""
            var nameRek=""
            var notes=""
            // This default greeting is used when OPENING_WORDS is null.
            var openingWord="Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\nBpk/Ibu"
            var batas: Int = 0
            val query = "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS,NAMA_BANK,NO_REKENING,NAMA_REKENING,NOTE,OPENING_WORDS FROM TABLE_OWNER WHERE ID_OWNER='1'"
            itemView.context.getDatabase().use {
                val db = itemView.context.getDatabase().writableDatabase
                val cursor = db.rawQuery(query, null)
                cursor.moveToFirst()
                name=cursor.getString(0)
                password=cursor.getString(1)
                key=cursor.getString(2)
                keyValue=cursor.getString(3)
                // batas is only passed on into Owner; the message builders don't use it.
                batas = cursor.getInt(4)
                // Columns 5 to 9 may be null; keeping the empty-string default lets the builders'
                // == "" checks treat null and empty the same way.
                if(cursor.getString(5)!=null) {
                    nameBank = cursor.getString(5)
                }
                if(cursor.getString(6)!=null){
                    noRek = cursor.getString(6)
                }
                if(cursor.getString(7)!=null){
                    nameRek = cursor.getString(7)
                }

                if(cursor.getString(8)!=null){
                    notes = cursor.getString(8)
                }

                if(cursor.getString(9)!=null) {
                    openingWord = cursor.getString(9)
                }
                else{
                    openingWord = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\nBpk/Ibu"
                }
                cursor.close()
            }

            // All arguments except the last are positional, so they must keep the order of Owner's
            // constructor; openingWords is passed by name.
            return  Owner(name,password,key,keyValue,batas,nameBank,noRek,nameRek,notes,openingWords = openingWord)
        }


    }
}
