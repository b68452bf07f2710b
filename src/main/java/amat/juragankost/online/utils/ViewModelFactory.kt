/*
 * Builds the app's view models through one shared factory. create compares the requested class
 * against a fixed list of view model types and constructs the first match with its no-argument
 * constructor, throwing IllegalArgumentException for any class that matches none. The companion
 * holds the single factory, created lazily on first access through instance or getFactory. Because
 * it extends ViewModelProvider.NewInstanceFactory, a ViewModelProvider calls create only when its
 * store has no view model for the requested key, so this code decides what gets built, not when.
 */
package amat.juragankost.online.utils

import amat.juragankost.activity.ReportViewModel
import amat.juragankost.fragment.OtherFragmentViewModel
import amat.juragankost.online.ui.detail_kost.AddKostFacilityViewModel
import amat.juragankost.online.ui.detail_kost.AddNearbyFacilityViewModel
import amat.juragankost.online.ui.detail_kost.DetailKostViewModel
import amat.juragankost.online.ui.detail_kost.RemoveKostFacilityViewModel
import amat.juragankost.online.ui.detail_kost.RemoveNearbyFacilityViewModel
import amat.juragankost.online.ui.employee.home.EmployeeHomeViewModel
import amat.juragankost.online.ui.employee.owner.AddKostEmployeeViewModel
import amat.juragankost.online.ui.employee.owner.DetailEmployeeViewModel
import amat.juragankost.online.ui.employee.owner.EmployeeViewModel
import amat.juragankost.online.ui.employee.owner.RemoveKostEmployeeViewModel
import amat.juragankost.online.ui.home.DetailKostTenantViewModel
import amat.juragankost.online.ui.home.HomeViewModel
import amat.juragankost.online.ui.kost.KostViewModel
import amat.juragankost.online.ui.manage.booking.BookingViewModel
import amat.juragankost.online.ui.manage.cashflow.CashFlowHomeViewModel
import amat.juragankost.online.ui.manage.cashflow.CashFlowWalletViewModel
import amat.juragankost.online.ui.manage.home.CashFLowViewModel
import amat.juragankost.online.ui.manage.home.LimitViewModel
import amat.juragankost.online.ui.manage.home.UnitViewModel
import amat.juragankost.online.ui.manage.piutang.CashFlowPiutangViewModel
import amat.juragankost.online.ui.manage.piutang.DetailPiutangViewModel
import amat.juragankost.online.ui.manage.piutang.PiutangViewModel
import amat.juragankost.online.ui.manage.tenant.TenantViewModel
import amat.juragankost.online.ui.manage.transfer.TransferViewModel
import amat.juragankost.online.ui.manage.unit.CheckOutViewModel
import amat.juragankost.online.ui.manage.unit.ExtendViewModel
import amat.juragankost.online.ui.manage.unit.MoveUnitViewModel
import amat.juragankost.online.ui.manage.unit.OverUnitViewModel
import amat.juragankost.online.ui.manage.unit.ReportWorkViewModel
import amat.juragankost.online.ui.manage.unit.UnitTypeViewModel
import amat.juragankost.online.ui.manage.wallet.WalletViewModel
import amat.juragankost.online.ui.offline.UserViewModel
import amat.juragankost.online.ui.preview.PreviewKostViewModel
import amat.juragankost.online.ui.secret.DetailOwnerViewModel
import amat.juragankost.online.ui.secret.SearchOwnerViewModel
import amat.juragankost.online.ui.secret.TrackViewModel
import amat.juragankost.online.ui.unit_type.AddUnitFacilityViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.JvmStatic

/**
 * The private constructor leaves the companion accessor as the only way to obtain a factory; the
 * factory holds no state, so one instance can serve every caller.
 */
class ViewModelFactory private constructor() : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a fresh object on every call; keeping it across configuration changes is up to the
     * ViewModelProvider and ViewModelStore that invoke this method.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so branches are tried top to bottom and the first listed subtype wins; for example, a
        // request for ViewModel itself would match UnitViewModel in the first branch. A new view
        // model needs its own branch here, or the else throws.
        val viewModel : ViewModel = when {

            modelClass.isAssignableFrom(UnitViewModel::class.java) -> {
                UnitViewModel()
            }

            modelClass.isAssignableFrom(DetailKostViewModel::class.java) -> {
                DetailKostViewModel()
            }

            modelClass.isAssignableFrom(KostViewModel::class.java) -> {
                KostViewModel()
            }
            modelClass.isAssignableFrom(AddKostFacilityViewModel::class.java) -> {
                AddKostFacilityViewModel()
            }

            modelClass.isAssignableFrom(AddNearbyFacilityViewModel::class.java) -> {
                AddNearbyFacilityViewModel()
            }

            modelClass.isAssignableFrom(RemoveKostFacilityViewModel::class.java) -> {
                RemoveKostFacilityViewModel()
            }
            modelClass.isAssignableFrom(RemoveNearbyFacilityViewModel::class.java) -> {
                RemoveNearbyFacilityViewModel()
            }
            modelClass.isAssignableFrom(PreviewKostViewModel::class.java) -> {
                PreviewKostViewModel()
            }
            modelClass.isAssignableFrom(AddUnitFacilityViewModel::class.java) -> {
                AddUnitFacilityViewModel()
            }
            modelClass.isAssignableFrom(TenantViewModel::class.java) -> {
                TenantViewModel()
            }
            modelClass.isAssignableFrom(ReportWorkViewModel::class.java) -> {
                ReportWorkViewModel()
            }
            modelClass.isAssignableFrom(ExtendViewModel::class.java) -> {
                ExtendViewModel()
            }
            modelClass.isAssignableFrom(CashFLowViewModel::class.java) -> {
                CashFLowViewModel()
            }
            modelClass.isAssignableFrom(CheckOutViewModel::class.java) -> {
                CheckOutViewModel()
            }
            modelClass.isAssignableFrom(UnitTypeViewModel::class.java) -> {
                UnitTypeViewModel()
            }

            modelClass.isAssignableFrom(PiutangViewModel::class.java) -> {
                PiutangViewModel()
            }

            modelClass.isAssignableFrom(DetailPiutangViewModel::class.java) -> {
                DetailPiutangViewModel()
            }
            modelClass.isAssignableFrom(CashFlowPiutangViewModel::class.java) -> {
                CashFlowPiutangViewModel()
            }

            modelClass.isAssignableFrom(WalletViewModel::class.java) -> {
                WalletViewModel()
            }

            modelClass.isAssignableFrom(LimitViewModel::class.java) -> {
                LimitViewModel()
            }

            modelClass.isAssignableFrom(SearchOwnerViewModel::class.java) -> {
                SearchOwnerViewModel()
            }

            // Every branch calls a constructor with no arguments, so each view model listed here
            // must offer a no-argument constructor.
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                HomeViewModel()
            }

            modelClass.isAssignableFrom(DetailKostTenantViewModel::class.java) -> {
                DetailKostTenantViewModel()
            }

            modelClass.isAssignableFrom(CashFlowWalletViewModel::class.java) -> {
                CashFlowWalletViewModel()
            }

            modelClass.isAssignableFrom(TransferViewModel::class.java) -> {
                TransferViewModel()
            }

            modelClass.isAssignableFrom(CashFlowHomeViewModel::class.java) -> {
                CashFlowHomeViewModel()
            }

            modelClass.isAssignableFrom(EmployeeViewModel::class.java) -> {
                EmployeeViewModel()
            }
            modelClass.isAssignableFrom(DetailEmployeeViewModel::class.java) -> {
                DetailEmployeeViewModel()
            }

            modelClass.isAssignableFrom(AddKostEmployeeViewModel::class.java) -> {
                AddKostEmployeeViewModel()
            }

            modelClass.isAssignableFrom(RemoveKostEmployeeViewModel::class.java) -> {
                RemoveKostEmployeeViewModel()
            }

            modelClass.isAssignableFrom(EmployeeHomeViewModel::class.java) -> {
                EmployeeHomeViewModel()
            }

            modelClass.isAssignableFrom(MoveUnitViewModel::class.java) -> {
                MoveUnitViewModel()
            }

            modelClass.isAssignableFrom(UserViewModel::class.java) -> {
                UserViewModel()
            }

            modelClass.isAssignableFrom(ReportViewModel::class.java) -> {
                ReportViewModel()
            }

            modelClass.isAssignableFrom(OtherFragmentViewModel::class.java) -> {
                OtherFragmentViewModel()
            }

            modelClass.isAssignableFrom(TrackViewModel::class.java) -> {
                TrackViewModel()
            }

            modelClass.isAssignableFrom(BookingViewModel::class.java) -> {
                BookingViewModel()
            }

            modelClass.isAssignableFrom(DetailOwnerViewModel::class.java) -> {
                DetailOwnerViewModel()
            }

            modelClass.isAssignableFrom(OverUnitViewModel::class.java) -> {
                OverUnitViewModel()
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
        // The cast is unchecked because of type erasure; it holds because the chosen branch built
        // an instance of a subtype of modelClass, as the isAssignableFrom test requires.
        return viewModel as T
    }

    /**
     * The companion keeps the single shared factory for the whole process.
     */
    companion object {
        /**
         * Volatile makes the write of INSTANCE inside the lock visible to threads that read it in
         * the unlocked null check below.
         */
        @Volatile
        private var INSTANCE: ViewModelFactory? = null
        /**
         * JvmStatic lets Java code call ViewModelFactory.getInstance() directly, without going
         * through Companion.
         */
        @JvmStatic
        val instance: ViewModelFactory
            get() {
                // This first read happens outside the lock, so once the factory exists callers
                // skip synchronization entirely.
                if (INSTANCE == null) {
                    // Creation runs while holding the monitor of the ViewModelFactory class
                    // object.
                    synchronized(ViewModelFactory::class.java) {
                        INSTANCE = ViewModelFactory()
                    }
                }
                // The !! relies on INSTANCE having been assigned above and never being set back to
                // null anywhere in this class.
                return INSTANCE!!
            }

        /**
         * The JVM getter of instance is already named getInstance, so this function is renamed
         * getFactory for the JVM to avoid a clashing signature; Kotlin callers still write
         * getInstance(), while Java callers see getFactory().
         */
        @JvmName("getFactory")
        fun getInstance(): ViewModelFactory = instance
    }
}
