/*
 * Inflates the item_unit_type layout and keeps its CardView root, one ConstraintLayout and six
 * TextViews in final fields, so callers reach them without repeated ID lookups. Both inflate
 * overloads end in bind. bind resolves each child by ID before it calls the private constructor,
 * so no instance exists with a view missing. getRoot returns the CardView itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemUnitTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textViewInitial;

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

  private ItemUnitTypeBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView textViewInitial,
      @NonNull TextView textViewName, @NonNull TextView textViewPriceDay,
      @NonNull TextView textViewPriceMonth, @NonNull TextView textViewPriceWeek,
      @NonNull TextView textViewPriceYear) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.textViewInitial = textViewInitial;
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
  public static ItemUnitTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to create LayoutParams from, so layout_*
    // attributes on the layout root are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than parent. A non-null
    // parent still supplies matching LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_unit_type, parent, false);
    // Requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after any break out of this labeled block, it still
    // holds the ID of the first view that was not found.
    missingId: {
      id = R.id.constraintLayout;
      // findChildViewById returns null when no view below rootView carries this ID, which leads to
      // the break.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.textViewInitial;
      TextView textViewInitial = ViewBindings.findChildViewById(rootView, id);
      if (textViewInitial == null) {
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

      // Reached only when all seven lookups found a view; the cast throws ClassCastException if
      // the root is not a CardView.
      return new ItemUnitTypeBinding((CardView) rootView, constraintLayout, textViewInitial,
          textViewName, textViewPriceDay, textViewPriceMonth, textViewPriceWeek, textViewPriceYear);
    }
    // Example: if textViewName and textViewPriceYear are both absent, the lookups stop at
    // textViewName, so only that ID is reported, as a full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
