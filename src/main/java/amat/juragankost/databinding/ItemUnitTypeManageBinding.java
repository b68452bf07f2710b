/*
 * Inflates item_unit_type_manage and keeps five TextViews, textViewName and four textViewPrice*
 * views, in public final fields, with the CardView root reachable through getRoot. Construction
 * runs inflate, then bind, then the private constructor. bind aborts with a NullPointerException
 * if any of the five IDs is not found under the root, so callers never receive a binding with an
 * unset field.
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

public final class ItemUnitTypeManageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it
   * actually found.
   */
  private ItemUnitTypeManageBinding(@NonNull CardView rootView, @NonNull TextView textViewName,
      @NonNull TextView textViewPriceDay, @NonNull TextView textViewPriceMonth,
      @NonNull TextView textViewPriceWeek, @NonNull TextView textViewPriceYear) {
    this.rootView = rootView;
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
  public static ItemUnitTypeManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitTypeManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here but false for attaching lets the inflater build LayoutParams from parent
    // while still returning the layout root itself.
    View root = inflater.inflate(R.layout.item_unit_type_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitTypeManageBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout lacking only textViewPriceWeek passes the first three lookups, then sets
    // id to R.id.textViewPriceWeek, gets null and breaks, so that ID is the one reported.
    missingId: {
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

      // Only reached once all five lookups return a view; rootView must be a CardView or the cast
      // throws ClassCastException.
      return new ItemUnitTypeManageBinding((CardView) rootView, textViewName, textViewPriceDay,
          textViewPriceMonth, textViewPriceWeek, textViewPriceYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
