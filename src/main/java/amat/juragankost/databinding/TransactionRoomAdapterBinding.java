/*
 * Holds typed references to the views of the transaction_room_adapter layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind. bind
 * resolves seven children by id and throws on the first one missing. The cardView field is taken
 * from the root itself rather than looked up, so rootView and cardView hold the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransactionRoomAdapterBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ConstraintLayout cardView;

   @NonNull
   public final TextView date;

   @NonNull
   public final TextView desc;

   @NonNull
   public final ImageView image;

   @NonNull
   public final LinearLayout linearLayout;

   @NonNull
   public final TextView methodPayment;

   @NonNull
   public final TextView notePayment;

   @NonNull
   public final TextView tvNominal;

   private TransactionRoomAdapterBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout cardView, @NonNull TextView date, @NonNull TextView desc,
       @NonNull ImageView image, @NonNull LinearLayout linearLayout,
       @NonNull TextView methodPayment, @NonNull TextView notePayment,
       @NonNull TextView tvNominal) {
     this.rootView = rootView;
     this.cardView = cardView;
     this.date = date;
     this.desc = desc;
     this.image = image;
     this.linearLayout = linearLayout;
     this.methodPayment = methodPayment;
     this.notePayment = notePayment;
     this.tvNominal = tvNominal;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TransactionRoomAdapterBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TransactionRoomAdapterBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach; parent only supplies layout params. addView below
     // requires a non-null parent when attachToParent is true.
     View root = inflater.inflate(R.layout.transaction_room_adapter, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TransactionRoomAdapterBinding bind(@NonNull View rootView) {
     // On the first missing view, break out with its id to report it.
     int id;
     // The lookup order below fixes which id is reported: with both image and tv_nominal missing,
     // image is named.
     missingId: {
       // Uses the root itself, so no id is recorded and no null check is needed; the cast throws
       // ClassCastException if the root is not a ConstraintLayout.
       ConstraintLayout cardView = (ConstraintLayout) rootView;

       id = R.id.date;
       TextView date = ViewBindings.findChildViewById(rootView, id);
       if (date == null) {
         break missingId;
       }

       id = R.id.desc;
       TextView desc = ViewBindings.findChildViewById(rootView, id);
       if (desc == null) {
         break missingId;
       }

       id = R.id.image;
       ImageView image = ViewBindings.findChildViewById(rootView, id);
       if (image == null) {
         break missingId;
       }

       id = R.id.linearLayout;
       LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
       if (linearLayout == null) {
         break missingId;
       }

       id = R.id.methodPayment;
       TextView methodPayment = ViewBindings.findChildViewById(rootView, id);
       if (methodPayment == null) {
         break missingId;
       }

       id = R.id.notePayment;
       TextView notePayment = ViewBindings.findChildViewById(rootView, id);
       if (notePayment == null) {
         break missingId;
       }

       // The resource id uses an underscore while the field is camel case; this layout has no
       // tv_balance lookup.
       id = R.id.tv_nominal;
       TextView tvNominal = ViewBindings.findChildViewById(rootView, id);
       if (tvNominal == null) {
         break missingId;
       }

       // Reached only after all seven child lookups succeed; the root fills both rootView and
       // cardView.
       return new TransactionRoomAdapterBinding((ConstraintLayout) rootView, cardView, date, desc,
           image, linearLayout, methodPayment, notePayment, tvNominal);
     }
     // id holds the value set just before the failed lookup, and getResourceName renders it
     // readably for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
