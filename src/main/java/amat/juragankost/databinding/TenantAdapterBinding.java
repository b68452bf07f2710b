/*
 * Holds typed references to the views of the tenant_adapter layout, whose root is a CardView, so
 * callers can reach each child without looking it up again. Both inflate overloads build the view
 * tree from that layout and pass its root to bind. bind looks up every child by id and either
 * returns a filled instance or throws, naming the first id it could not find. All fields are final
 * and set once in the private constructor, so an instance refers to exactly one view tree, whose
 * top view getRoot returns.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TenantAdapterBinding implements ViewBinding {
   @NonNull
   private final CardView rootView;

   @NonNull
   public final ImageView call;

   @NonNull
   public final ImageView imvstatus;

   @NonNull
   public final LinearLayout linearLayout2;

   @NonNull
   public final LinearLayout linearLayout3;

   @NonNull
   public final TextView name;

   @NonNull
   public final TextView nohp;

   @NonNull
   public final ImageView nowa;

   @NonNull
   public final ImageView sendSms;

   @NonNull
   public final TextView status;

   private TenantAdapterBinding(@NonNull CardView rootView, @NonNull ImageView call,
       @NonNull ImageView imvstatus, @NonNull LinearLayout linearLayout2,
       @NonNull LinearLayout linearLayout3, @NonNull TextView name, @NonNull TextView nohp,
       @NonNull ImageView nowa, @NonNull ImageView sendSms, @NonNull TextView status) {
     this.rootView = rootView;
     this.call = call;
     this.imvstatus = imvstatus;
     this.linearLayout2 = linearLayout2;
     this.linearLayout3 = linearLayout3;
     this.name = name;
     this.nohp = nohp;
     this.nowa = nowa;
     this.sendSms = sendSms;
     this.status = status;
   }

   @Override
   @NonNull
   public CardView getRoot() {
     return rootView;
   }

   @NonNull
   public static TenantAdapterBinding inflate(@NonNull LayoutInflater inflater) {
     // A null parent with attachToParent false builds the tree without parent layout params and
     // attaches it nowhere.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TenantAdapterBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach, so parent serves only to produce fitting layout
     // params; attaching, when asked, is done by the addView call below. With attachToParent true,
     // parent must be non-null or addView throws a NullPointerException.
     View root = inflater.inflate(R.layout.tenant_adapter, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     // bind runs whether or not the root was attached, so a layout lacking any expected id fails
     // here, before the binding is handed out.
     return bind(root);
   }

   @NonNull
   public static TenantAdapterBinding bind(@NonNull View rootView) {
     // On the first missing view, break out with its id to report it.
     int id;
     // The order of the lookups below decides which id is reported when several are absent: if
     // both call and status are missing, only call is named, because the break happens at the
     // first failure.
     missingId: {
       id = R.id.call;
       ImageView call = ViewBindings.findChildViewById(rootView, id);
       if (call == null) {
         break missingId;
       }

       id = R.id.imvstatus;
       ImageView imvstatus = ViewBindings.findChildViewById(rootView, id);
       if (imvstatus == null) {
         break missingId;
       }

       id = R.id.linearLayout2;
       LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
       if (linearLayout2 == null) {
         break missingId;
       }

       id = R.id.linearLayout3;
       LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
       if (linearLayout3 == null) {
         break missingId;
       }

       id = R.id.name;
       TextView name = ViewBindings.findChildViewById(rootView, id);
       if (name == null) {
         break missingId;
       }

       id = R.id.nohp;
       TextView nohp = ViewBindings.findChildViewById(rootView, id);
       if (nohp == null) {
         break missingId;
       }

       id = R.id.nowa;
       ImageView nowa = ViewBindings.findChildViewById(rootView, id);
       if (nowa == null) {
         break missingId;
       }

       id = R.id.sendSms;
       ImageView sendSms = ViewBindings.findChildViewById(rootView, id);
       if (sendSms == null) {
         break missingId;
       }

       id = R.id.status;
       TextView status = ViewBindings.findChildViewById(rootView, id);
       if (status == null) {
         break missingId;
       }

       // Reached only when all nine child lookups found a view; the cast throws ClassCastException
       // if the layout's root is not a CardView.
       return new TenantAdapterBinding((CardView) rootView, call, imvstatus, linearLayout2,
           linearLayout3, name, nohp, nowa, sendSms, status);
     }
     // getResourceName turns the numeric id in id into its readable resource name for the message;
     // id holds the last id assigned before the break.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
