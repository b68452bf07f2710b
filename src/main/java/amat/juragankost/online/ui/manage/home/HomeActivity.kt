/*
 * Hosts the management screens for one kost received through the intent, switching among four
 * fragments from a bottom navigation bar and giving each the kost's uuid and name as arguments. On
 * creation it reads the saved owner, unpacks the kost, shows the unit tab, then asks
 * LimitViewModel to fetch the kost's usage limit using the owner's token. The observed response is
 * parsed into a new KostEntity, and a negative limitDay opens a bottom sheet asking the owner to
 * renew. kostEntity must be assigned before any fragment is shown or the limit is requested, since
 * both read its uuid.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayLimitFromApi

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonElement

class HomeActivity : AppCompatActivity() {

   /**
    * EXTRA is both the intent key of the outer Bundle and the key of the parcelable inside it. The
    * other two keys name the arguments that getFragmentPage writes for each fragment.
    */
   companion object{
        const val TAG = "homeManage"
        const val EXTRA = "extra"
        const val EXTRAKOSTUUID = "extraKostUUID"
        const val EXTRAKOSTNAME = "extraKostName"
    }

    private lateinit var _limitViewModel: LimitViewModel
    /**
     * Assigned only when the intent carries the bundle. getFragmentPage and initLimit both read
     * it.
     */
    private lateinit var kostEntity: KostEntity

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_home_manage )

        // The provider returns the same LimitViewModel for this activity across configuration
        // changes.
        _limitViewModel = ViewModelProvider(this, ViewModelFactory.getInstance()).get(
            LimitViewModel::class.java)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        // The kost arrives nested: the intent holds a Bundle under EXTRA, and that Bundle holds
        // the parcelable under the same key.
        val bundle = intent.getBundleExtra( EXTRA )
        if ( bundle != null ) {
            kostEntity = bundle.getParcelable<KostEntity>(EXTRA)!!

            Log.d(TAG, kostEntity.name)
        }

        // The unit tab is shown first, before any navigation item is selected. A recreated screen
        // keeps its restored fragment.
        if ( savedInstanceState == null ) getFragmentPage( UnitFragment() )

        val navigationView = findViewById<BottomNavigationView>(R.id.navigationView)
        // The listener returns getFragmentPage's result, so an unknown item id gives null, then
        // false, and the item is not marked as selected.
        navigationView.setOnItemSelectedListener { item ->
            val fragment: Fragment? = when (item.itemId) {
                R.id.navigation_unit -> {
                    UnitFragment()
                }
                 R.id.navigation_tenant->{
                    TenantFragment()
                }
                 R.id.navigation_cash_flow -> {
                    CashFlowFragment()
                }
                 R.id.navigation_other -> {
                    OtherFragment()
                }
                else->{
                    null
                }
            }
            getFragmentPage( fragment )
        }

        // Runs after the owner and kost are loaded, because it sends the owner's token and the
        // kost uuid.
        initLimit()

    }

    /**
     * Shows the fragment in the container, passing the kost's uuid and name.
     * Returns false when there is no fragment.
     */
    private fun getFragmentPage( fragment: Fragment?): Boolean {

        if ( fragment != null ) {
            // Each new fragment gets a fresh arguments Bundle, so switching tabs always passes the
            // current kost.
            val mBundle = Bundle()
            mBundle.putString( EXTRAKOSTUUID, kostEntity.uuid )
            mBundle.putString( EXTRAKOSTNAME, kostEntity.name )
            fragment.arguments = mBundle

            // Replace drops whatever fragment the container held. Without addToBackStack, Back
            // leaves the activity instead of returning to the previous tab.
            supportFragmentManager
                .beginTransaction()
                .replace( R.id.container, fragment )
                .commit()
            return true
        }
        return false
    }



    private fun initLimit() {

        // The token and id must be set before getData, which reads both.
        with( _limitViewModel) {
            setToken( _owner.token)
            setIdKost( kostEntity.uuid)
            getData()
        }

        // shows the renewal sheet once the usage limit has run out
        _limitViewModel.responseModel.observe(this) {
            if (it.status){

                // The data field is cast to JsonElement and mapped again by Gson into
                // KostResponse. Only five of its fields are copied into the new entity used by the
                // sheet.
                val body = Gson().fromJson(it.data as JsonElement, KostResponse::class.java)

                val entity = with( body) {
                        KostEntity( name = name, ownerName = ownerName,
                        usageLimit = usageLimit, cost = cost, limitDay = limitDay)

                }

                // For example, limitDay -1 opens the sheet, while 0 or any positive value does
                // nothing. A response with status false produces no UI here.
                if ( entity.limitDay < 0 ) {
                    // An empty message makes showInfoLimit fall back to its built-in text.
                    val message = ""
                    showInfoLimit( entity, message)

                }

            }
        }

    }


    /**
     * The kostEntity parameter shadows the field, so the sheet shows the entity built from the
     * response, not the one from the intent.
     */
    private fun showInfoLimit( kostEntity: KostEntity, message: String = ""){

        val bottomSheetDialog = BottomSheetDialog( this )
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_limit_online)

        // findViewById on the dialog returns nullable views, so every later use is a safe call and
        // a view missing from the layout is skipped instead of throwing.
        val view = bottomSheetDialog.findViewById<TextView>(R.id.textViewTitle)
        val textViewOk = bottomSheetDialog.findViewById<TextView>(R.id.textViewOk)
        val textMessage = bottomSheetDialog.findViewById<TextView>(R.id.textViewMessage)

        // Each of the three payment rows copies a string resource to the clipboard under its own
        // label.
        bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutBank)?.setOnClickListener {
            MyUtil.copyTextToClipboard(it.context, "Rek. Bank", getString(R.string.rek_bsi))
        }

        bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutOvo)?.setOnClickListener{
            MyUtil.copyTextToClipboard(it.context, "Number Ovo", getString(R.string.number_ovo))
        }

        bottomSheetDialog.findViewById<LinearLayout>(R.id.layoutGopay)?.setOnClickListener{
            MyUtil.copyTextToClipboard(it.context, "Number GoPay", getString(R.string.number_gopay))
        }

        view?.text = getString(R.string.title_limit)

        // Built from the owner name, kost name, usageLimit formatted as a display date, and cost
        // formatted as currency per month.
        val defaultMessage = "Hai Juragan " + kostEntity.ownerName +
                "... layanan pengelolaan kost " + kostEntity.name +
                " telah berakhir tanggal " + dateToDisplayLimitFromApi(kostEntity.usageLimit) +
                "\nSilahkan lakukan perpanjang dengan berkontribusi minimal " +
                kostEntity.cost.currencyFormatterStringViewZero() + "/Bulan melalui"

        val msg = if ( message == "") defaultMessage else message

        textMessage?.text = msg
        textViewOk?.text = getString(R.string.extend)


        // The sheet is dismissed first, then MyUtil.sendWhatsApp gets the number_cs resource and a
        // text that repeats the cost and ends with owner and kost name.
        textViewOk?.setOnClickListener {
            bottomSheetDialog.dismiss()
            MyUtil.sendWhatsApp(
                it.context, getString(R.string.number_cs),
                "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi " +
                        "minimal " +
                        kostEntity.cost.currencyFormatterStringViewZero() + "/Bulan ke Nomor Rekening 1234567890 Bank Syariah Indonesia... atau ke Ovo/Gopay ke +6280000000000 \n" +
                        kostEntity.ownerName + "-" + kostEntity.name
            )
        }

        bottomSheetDialog.show()
    }


}
