/*
 * Inflates item_unit_type_owner and binds textViewAvailable, textViewName and four textViewPrice*
 * views to public final fields, with the CardView root kept private behind getRoot. Inflation
 * always routes through bind, which looks each child up under the root and passes them all to the
 * private constructor. If a child is not found, bind instead throws NullPointerException naming
 * the first ID it could not find.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root and all six child references are assigned once and never change, so one instance stays
 * tied to one inflated view tree.
 */
public final class ItemUnitTypeOwnerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textViewAvailable;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPriceDay;

  @NonNull
  public final TextView textViewPriceMonth;

  @NonNull
  public final TextView textViewPriceWeek;

  @NonNull
  public final TextView textViewPriceYear;

  private ItemUnitTypeOwnerBinding(@NonNull CardView rootView,
      @NonNull TextView textViewAvailable, @NonNull TextView textViewName,
      @NonNull TextView textViewPriceDay, @NonNull TextView textViewPriceMonth,
      @NonNull TextView textViewPriceWeek, @NonNull TextView textViewPriceYear) {
    this.rootView = rootView;
    this.textViewAvailable = textViewAvailable;
    this.textViewName = textViewName;
    this.textViewPriceDay = textViewPriceDay;
    this.textViewPriceMonth = textViewPriceMonth;
    this.textViewPriceWeek = textViewPriceWeek;
    this.textViewPriceYear = textViewPriceYear;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitTypeOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitTypeOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not parent, because attachToRoot is false; parent, if given,
    // still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.item_unit_type_owner, parent, false);
    if (attachToParent) {
      // Manual attach: a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitTypeOwnerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order starting with textViewAvailable. Because id is updated before
    // each one, a break always carries the ID of the lookup that just failed.
    missingId: {
      id = R.id.textViewAvailable;
      TextView textViewAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailable == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPriceDay;
      TextView textViewPriceDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDay == null) {
        break missingId;
      }

      id = R.id.textViewPriceMonth;
      TextView textViewPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceMonth == null) {
        break missingId;
      }

      id = R.id.textViewPriceWeek;
      TextView textViewPriceWeek = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceWeek == null) {
        break missingId;
      }

      id = R.id.textViewPriceYear;
      TextView textViewPriceYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceYear == null) {
        break missingId;
      }

      // The unchecked cast assumes a CardView root; any other root type throws ClassCastException.
      return new ItemUnitTypeOwnerBinding((CardView) rootView, textViewAvailable, textViewName,
          textViewPriceDay, textViewPriceMonth, textViewPriceWeek, textViewPriceYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
