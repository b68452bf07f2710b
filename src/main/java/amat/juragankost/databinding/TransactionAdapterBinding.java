/*
 * Holds typed references to the views of the transaction_adapter layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind. bind
 * checks eight children by id and throws on the first one missing, otherwise it builds the
 * instance through the private constructor. The cardView field is not a separate child: it is the
 * root itself, so rootView and cardView point at the same object.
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

public final class TransactionAdapterBinding implements ViewBinding {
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
   public final TextView tvBalance;

   @NonNull
   public final TextView tvNominal;

   private TransactionAdapterBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout cardView, @NonNull TextView date, @NonNull TextView desc,
       @NonNull ImageView image, @NonNull LinearLayout linearLayout,
       @NonNull TextView methodPayment, @NonNull TextView notePayment, @NonNull TextView tvBalance,
       @NonNull TextView tvNominal) {
     this.rootView = rootView;
     this.cardView = cardView;
     this.date = date;
     this.desc = desc;
     this.image = image;
     this.linearLayout = linearLayout;
     this.methodPayment = methodPayment;
     this.notePayment = notePayment;
     this.tvBalance = tvBalance;
     this.tvNominal = tvNominal;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TransactionAdapterBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TransactionAdapterBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach; parent only supplies layout params. With
     // attachToParent true and a null parent, addView throws a NullPointerException.
     View root = inflater.inflate(R.layout.transaction_adapter, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     // Binding right after inflating makes a layout that lacks an expected id fail at creation
     // time.
     return bind(root);
   }

   @NonNull
   public static TransactionAdapterBinding bind(@NonNull View rootView) {
     // On the first missing view, break out with its id to report it.
     int id;
     // The checks run in the order below; if both date and tv_nominal are missing, date is the one
     // reported.
     missingId: {
       // Taken from the root with no id recorded, so it needs no null check; the cast throws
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

       // The resource ids use underscores (tv_balance, tv_nominal) while the fields use camel
       // case; the error message shows the resource name.
       id = R.id.tv_balance;
       TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
       if (tvBalance == null) {
         break missingId;
       }

       id = R.id.tv_nominal;
       TextView tvNominal = ViewBindings.findChildViewById(rootView, id);
       if (tvNominal == null) {
         break missingId;
       }

       // Reached only after all eight child lookups succeed; the same root object fills both the
       // rootView and cardView parameters.
       return new TransactionAdapterBinding((ConstraintLayout) rootView, cardView, date, desc,
           image, linearLayout, methodPayment, notePayment, tvBalance, tvNominal);
     }
     // id still holds the value assigned just before the failing lookup, so the message names that
     // view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
