/*
 * Builds the "other" menu screen for one managed kost. Each card either opens a management
 * activity with the kost UUID from the fragment arguments, opens an external link, or sends a
 * preset message to customer service. In onViewCreated the fragment reads the arguments and the
 * saved owner, wires the click handlers, then hands the owner token and kost UUID to
 * LimitViewModel. Each onResume asks that view model to reload, and two observers turn its
 * response and loading flag into the text, tap action and visibility of the usage-limit card.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.TentangActivity
import amat.juragankost.databinding.FragmentOtherManageBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.ui.manage.booking.BookingActivity
import amat.juragankost.online.ui.manage.piutang.PiutangActivity
import amat.juragankost.online.ui.manage.wallet.WalletActivity
import amat.juragankost.online.ui.unit_type.UnitTypeActivity
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.ViewModelFactory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson

class OtherFragment : Fragment() {

    private var _binding: FragmentOtherManageBinding? = null
    /**
     * Non-null accessor for the view binding. It throws if read before onCreateView or after
     * onDestroyView, so it must only be used while the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var _limitViewModel: LimitViewModel
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    private var _kostUUID = ""
    private var _kostNAME = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOtherManageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _limitViewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        )[LimitViewModel::class.java]

        // If an argument is missing, the safe call gives null and toString() turns it into the
        // text "null". That text is then forwarded to every activity that receives the kost UUID
        // or name.
        _kostUUID = arguments?.getString("extraKostUUID").toString()
        _kostNAME = arguments?.getString("extraKostName").toString()

        _ownerPreference = OwnerPreference(view.context)
        // The owner loaded here supplies the token that initData passes to the view model, so this
        // must run before initData.
        _owner = _ownerPreference.getOwner()

        // The debt, unit type and wallet screens each receive only the kost UUID, under the key
        // extra_kost_uuid.
        binding.cardViewDebt.setOnClickListener {
            startActivity(Intent(context, PiutangActivity::class.java).also { intent ->
                intent.putExtra("extra_kost_uuid", _kostUUID)
            })
        }

        binding.cardViewTypeUnit.setOnClickListener {
            startActivity(Intent(context, UnitTypeActivity::class.java).also { intent ->
                intent.putExtra("extra_kost_uuid", _kostUUID)
            })
        }

        binding.cardViewWallet.setOnClickListener {
            startActivity(Intent(context, WalletActivity::class.java).also { intent ->
                intent.putExtra("extra_kost_uuid", _kostUUID)
            })
        }

        binding.cardViewOtherApp.setOnClickListener {
            // Opening a link with ACTION_VIEW throws ActivityNotFoundException when no installed
            // app can handle it. The catch turns that into a short toast instead of a crash.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_other_app))))
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(context, "Tidak Bisa Akses Link Playstore", Toast.LENGTH_SHORT).show()
            }
        }

        binding.cardViewTutorialApp.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PL0000000000000000000000000000000")))
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(context, "Tidak Bisa Akses Tutorial", Toast.LENGTH_SHORT).show()
            }
        }

        binding.cardViewCallCS.setOnClickListener {
            // The context is null while the fragment is detached, and in that case the tap does
            // nothing.
            context?.let { context ->
                MyUtil.sendWhatsApp(
                    context,
                    getString(R.string.number_cs),
                    "Hai Customer Service Manage Kost Online, saya ingin bertanya tentang aplikasi."
                )
            }
        }

        binding.cardViewOffline.setOnClickListener {
            startActivity(Intent(context, MainActivity::class.java))
        }

        binding.cardViewAbout.setOnClickListener {
            startActivity(Intent(context, TentangActivity::class.java))
        }

        binding.cardViewBooking.setOnClickListener {
            startActivity(Intent(context, BookingActivity::class.java).also {intent ->
                intent.putExtra("extra_kost_uuid", _kostUUID)
                // Booking also receives the kost name, under a camel-case key unlike the UUID key.
                // The receiving side must read both keys exactly as written here.
                intent.putExtra("extraKostName", _kostNAME)
            })
        }

        // This runs after the listeners are set and before onResume, so the token and kost id are
        // already in the view model when getData is first called.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the limit data on every resume, including each return from the activities opened
        // above, so the limit card is refreshed whenever the screen comes back into view.
        _limitViewModel.getData()
    }

    private fun initData() {

        _limitViewModel.setToken(_owner.token)
        _limitViewModel.setIdKost(_kostUUID)

        // Shows the usage-limit notice; tapping it asks customer service for an extension.
        _limitViewModel.responseModel.observe(viewLifecycleOwner) { rs ->
            if (rs.status) {
                try {
                    val objectServer = Gson().fromJson(rs.data, KostResponse::class.java)

                    val kostEntity = KostEntity(
                        name = objectServer.name,
                        ownerName = objectServer.ownerName,
                        usageLimit = objectServer.usageLimit,
                        cost = objectServer.cost,
                        limitDay = objectServer.limitDay
                    )

                    val message =
                        "Hai Juragan ${kostEntity.ownerName}... layanan pengelolaan kost ${kostEntity.name}" +
                                " berakhir tanggal " +
                                "${dateToDisplayLimitFromApi(kostEntity.usageLimit)}\n" +
                                "Silahkan lakukan perpanjang dengan berkontribusi minimal " +
                                "${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan" +
                                " ke Nomor Rekening 1234567890 Bank Syariah Indonesia" +
                                " atau  Ovo/Gopay ke +6280000000000"

                    binding.textViewNoteLimit.text = message
                    // The tap handler is replaced on every successful response, so the message it
                    // sends quotes the cost from the latest data.
                    binding.cardViewLimit.setOnClickListener {
                        MyUtil.sendWhatsApp(
                            it.context,
                            getString(R.string.number_cs),
                            "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi minimal" +
                                    " ${currencyFormatterStringViewZero(kostEntity.cost)}/Bulan" +
                                    " ke Nomor Rekening 1234567890 Bank Syariah Indonesia" +
                                    "... atau ke Ovo/Gopay ke +6280000000000 \n${kostEntity.ownerName}" +
                                    "-${kostEntity.name}"
                        )
                    }

                } catch (e: Exception) {
                    // Any failure while parsing or formatting hides the card rather than showing a
                    // partial notice.
                    binding.cardViewLimit.visibility = View.GONE
                }

            } else {
                binding.cardViewLimit.visibility = View.GONE
            }
        }

        _limitViewModel.isLoading.observe(viewLifecycleOwner) {
            // The card is hidden while loading and shown once loading ends. Because the response
            // observer also sets visibility, the card's final state depends on which of the two
            // values the view model emits last.
            binding.cardViewLimit.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared here to stop it holding the
        // destroyed views.
        _binding = null
    }

}
