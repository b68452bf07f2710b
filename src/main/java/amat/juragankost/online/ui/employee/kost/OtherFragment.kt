/*
 * Shows the extra page for one kost: cards that open bookings, receivables, a tutorial link, a
 * customer service chat and the about screen, plus a card with the kost's service limit.
 * onViewCreated reads the kost uuid and name from the arguments HomeActivity set and loads the
 * owner from OwnerPreference. It then wires the cards and calls initData, which passes the token
 * and kost id to LimitViewModel and observes its results. onResume calls getData, so the limit is
 * requested every time the page returns to the foreground, and the observers already exist by
 * then.
 */
package amat.juragankost.online.ui.employee.kost

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.TentangActivity
import amat.juragankost.databinding.FragmentOtherEmployeeBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.ui.manage.booking.BookingActivity
import amat.juragankost.online.ui.manage.home.LimitViewModel
import amat.juragankost.online.ui.manage.piutang.PiutangActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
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
import com.google.gson.JsonElement

class OtherFragment : Fragment() {
    private var _binding: FragmentOtherEmployeeBinding? = null
    /**
     * This is only valid between onCreateView and the destruction of the view; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: LimitViewModel
    private var _kostUUID: String = ""
    private var _kostNAME: String = ""
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentOtherEmployeeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[LimitViewModel::class.java]
        // If the argument is missing, getString gives null and toString() turns it into the text
        // "null", which is then used as the kost id.
        _kostUUID = arguments?.getString(HomeActivity.EXTRAKOSTUUID).toString()
        _kostNAME = arguments?.getString(HomeActivity.EXTRAKOSTNAME).toString()
        _ownerPreference = OwnerPreference(view.context)
        // _owner has to be loaded here, before initData reads its token.
        _owner = _ownerPreference.getOwner()
        binding.cardViewBooking.setOnClickListener {
            val intent = Intent(context, BookingActivity::class.java)
            // The uuid goes under a literal key while the name uses HomeActivity's constant, and
            // BookingActivity has to read these exact keys.
            intent.putExtra("extra_kost_uuid", _kostUUID)
            intent.putExtra(HomeActivity.EXTRAKOSTNAME, _kostNAME)
            startActivity(intent)
        }

        binding.cardViewDebt.setOnClickListener {
            val intent = Intent(context, PiutangActivity::class.java)
            intent.putExtra("extra_kost_uuid", _kostUUID)
            startActivity(intent)
        }

        binding.cardViewTutorialApp.setOnClickListener {

            // If no installed app can open the link, startActivity throws
            // ActivityNotFoundException and a short toast is shown instead.
            try {
                startActivity(

                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/playlist?list=PLexamplePlaylist0000")
                    )
                )
            }catch (e: ActivityNotFoundException){
                Toast.makeText(context, "Tidak Bisa Akses Tutorial", Toast.LENGTH_SHORT).show()
            }

        }

        binding.cardViewCallCS.setOnClickListener {
            // context is null once the fragment is detached, and in that case the tap does
            // nothing.
            context?.let { context ->
                MyUtil.sendWhatsApp(
                    context,
                    getString(R.string.number_cs),
                    "Hai Customer Service Manage Kost Online, saya ingin bertanya tentang aplikasi."
                )
            }
        }

        binding.cardViewAbout.setOnClickListener {
            startActivity(Intent(context, TentangActivity::class.java))
        }

        initData()

    }

    override fun onResume() {
        super.onResume()
        _viewModel.getData()
    }

    private fun initData() {
        // The token and kost id are set here, before the first getData call in onResume.
        with(_viewModel) {
            setToken(_owner.token)
            setIdKost(_kostUUID)
            // Binding the observer to viewLifecycleOwner stops delivery once the view is
            // destroyed, so the binding accesses inside it run only while the view exists.
            responseModel.observe(viewLifecycleOwner) { responseModel ->
                if (responseModel.status) {
                    try {
                        val gsonResponse = Gson()
                        // responseModel.data is cast to a Gson JsonElement and mapped onto
                        // KostResponse. A failed cast or parse lands in the catch below, which
                        // hides the limit card.
                        val kostResponse =gsonResponse.fromJson(responseModel.data as JsonElement,KostResponse::class.java)

                        // Only the fields the message uses are copied; every other KostEntity
                        // property takes its constructor default.
                        val kost = KostEntity(
                            name = kostResponse.name,
                            usageLimit = kostResponse.usageLimit,
                            cost = kostResponse.cost,
                            limitDay = kostResponse.limitDay,
                            ownerName = kostResponse.ownerName
                        )

                        // The note names the owner and the kost, formats the end date with
                        // dateToDisplayLimitFromApi, and shows the minimum monthly cost through
                        // currencyFormatterStringViewZero.
                        var note =
                            "Hai Juragan ${kost.ownerName}... layanan pengelolaan kost ${kost.name} berakhir tanggal ${
                                dateToDisplayLimitFromApi(
                                    kost.usageLimit
                                )
                            }"
                        note += "\nSilahkan lakukan perpanjang dengan berkontribusi minimal ${
                            currencyFormatterStringViewZero(
                                kost.cost
                            )
                        }/Bulan ke Nomor Rekening 0000000000 Bank Syariah Indonesia atau  Ovo/Gopay ke +6281200000000"

                        binding.textViewNoteLimit.text = note
                        // Each successful response sets this handler again, so the prefilled
                        // message always uses the latest cost, owner name and kost name.
                        binding.cardViewLimit.setOnClickListener {
                            MyUtil.sendWhatsApp(
                                it.context,
                                getString(R.string.number_cs),
                                "Saya ingin perpanjang layanan pengelolaan kost dan telah berkontribusi minimal ${
                                    currencyFormatterStringViewZero(
                                        kost.cost
                                    )
                                }/Bulan ke Nomor Rekening 0000000000 Bank Syariah Indonesia... atau ke Ovo/Gopay ke +6281200000000 \n${kost.ownerName}-${kost.name}"
                            )

                        }
                    } catch (e: Exception) {
                        binding.cardViewLimit.visibility = View.GONE
                    }

                } else {
                    // A response with status false hides the card, and the same happens on a parse
                    // failure.
                    binding.cardViewLimit.visibility = View.GONE
                }
            }

            isLoading.observe(viewLifecycleOwner) {
                // The card is hidden while a request is in flight and shown again when isLoading
                // turns false.
                binding.cardViewLimit.visibility = if (it) View.GONE else View.VISIBLE
            }


        }
    }

}
