/*
 * Hosts the management pages for one kost picked in KostAdapter. onCreate takes the KostEntity
 * from the nested Bundle under EXTRA, shows UnitFragment first, and lets the bottom navigation
 * swap in the unit, cash flow, tenant or other page. getFragmentPage gives each page the kost's
 * uuid and name as arguments under EXTRAKOSTUUID and EXTRAKOSTNAME. Because of this, kostEntity
 * has to be set before any page is shown.
 */
package amat.juragankost.online.ui.employee.kost

import amat.juragankost.R
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.ui.employee.kost.cashflow.CashFlowFragment
import amat.juragankost.online.ui.employee.kost.tenant.TenantFragment
import amat.juragankost.online.ui.employee.kost.unit.UnitFragment
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivity : AppCompatActivity() {
    private lateinit var kostEntity: KostEntity
    private val tagLog = "homeManage"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_manage)

        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            // The !! throws if the Bundle holds no KostEntity under EXTRA.
            val kost = bundle.getParcelable<KostEntity>(EXTRA)!!
            kostEntity = kost
            Log.d(tagLog, kostEntity.name)
        }

        // This only runs on first creation. After recreation the fragment manager restores the
        // page that was shown, and adding UnitFragment again would replace it.
        if (savedInstanceState == null) {
            getFragmentPage(UnitFragment())
        }
        val activity = this
        findViewById<BottomNavigationView>(R.id.navigationView).setOnItemSelectedListener { item ->
            val fragment = when (item.itemId) {
                R.id.navigation_unit -> UnitFragment()
                R.id.navigation_cash_flow -> CashFlowFragment()
                R.id.navigation_tenant -> TenantFragment()
                R.id.navigation_other -> OtherFragment()
                else -> null
            }
            activity.getFragmentPage(fragment)
        }
    }


    // Shows the fragment with the kost passed as arguments; returns false when there is none.
    private fun getFragmentPage(fragment: Fragment?): Boolean {
        if (fragment != null) {
            val fragmentBundle = Bundle()
            fragmentBundle.putString(EXTRAKOSTUUID, kostEntity.uuid)
            fragmentBundle.putString(EXTRAKOSTNAME, kostEntity.name)
            fragment.arguments = fragmentBundle
            val fragmentManager = supportFragmentManager
            // replace removes whatever fragment is in R.id.container. Nothing is added to the back
            // stack, so Back leaves the activity instead of stepping through earlier pages.
            fragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()

            return true
        }
        return false
    }


    companion object {
        const val EXTRA = "extra"
        const val EXTRAKOSTUUID = "extraKostUUID"
        const val EXTRAKOSTNAME = "extraKostName"
    }
}
