/*
 * Holds typed references to the four TextViews of the transaction_head_adapter layout, whose root
 * is a LinearLayout. Both inflate overloads inflate that layout and pass the root to bind. bind
 * resolves each TextView by id and either returns an instance or throws, naming the first missing
 * id.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransactionHeadAdapterBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TextView tvNominal;

   @NonNull
   public final TextView tvSaldo;

   @NonNull
   public final TextView tvTgl;

   @NonNull
   public final TextView tvUraian;

   private TransactionHeadAdapterBinding(@NonNull LinearLayout rootView,
       @NonNull TextView tvNominal, @NonNull TextView tvSaldo, @NonNull TextView tvTgl,
       @NonNull TextView tvUraian) {
     this.rootView = rootView;
     this.tvNominal = tvNominal;
     this.tvSaldo = tvSaldo;
     this.tvTgl = tvTgl;
     this.tvUraian = tvUraian;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TransactionHeadAdapterBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TransactionHeadAdapterBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach; parent only shapes the layout params. Attaching with
     // a null parent makes addView throw a NullPointerException.
     View root = inflater.inflate(R.layout.transaction_head_adapter, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TransactionHeadAdapterBinding bind(@NonNull View rootView) {
     // On the first missing view, break out with its id to report it.
     int id;
     // Lookups run in the order below; if tv_nominal and tv_uraian are both absent, tv_nominal is
     // reported.
     missingId: {
       id = R.id.tv_nominal;
       TextView tvNominal = ViewBindings.findChildViewById(rootView, id);
       if (tvNominal == null) {
         break missingId;
       }

       id = R.id.tv_saldo;
       TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
       if (tvSaldo == null) {
         break missingId;
       }

       id = R.id.tv_tgl;
       TextView tvTgl = ViewBindings.findChildViewById(rootView, id);
       if (tvTgl == null) {
         break missingId;
       }

       id = R.id.tv_uraian;
       TextView tvUraian = ViewBindings.findChildViewById(rootView, id);
       if (tvUraian == null) {
         break missingId;
       }

       // Reached only when all four lookups succeed; the cast throws ClassCastException if the
       // root is not a LinearLayout.
       return new TransactionHeadAdapterBinding((LinearLayout) rootView, tvNominal, tvSaldo, tvTgl,
           tvUraian);
     }
     // The message uses the resource name for the id of the failed lookup, not the raw integer.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
