/*
 * Inflates item_unit_type_tenant and exposes sixteen child views as public final fields: four
 * CardViews, two RecyclerViews and ten TextViews. The CardView root sits behind getRoot. Both
 * inflate overloads hand the inflated root to bind, which finds every child by ID in a fixed order
 * and calls the private constructor only once all sixteen are present. A missing ID stops the
 * lookups at that point and surfaces as a NullPointerException naming it, so no partly filled
 * binding is returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root and the four nested card fields share the CardView type, but getRoot returns only the
 * outer root.
 */
public final class ItemUnitTypeTenantBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewDay;

  @NonNull
  public final CardView cardViewMonth;

  @NonNull
  public final CardView cardViewWeek;

  @NonNull
  public final CardView cardViewYear;

  /**
   * Both RecyclerView fields are handed over exactly as inflated; this class sets no adapter or
   * layout manager on them.
   */
  @NonNull
  public final RecyclerView recyclerviewFacility;

  @NonNull
  public final RecyclerView recyclerviewImage;

  @NonNull
  public final TextView textViewAvailable;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewFacility;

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

  @NonNull
  public final TextView textViewSize;

  @NonNull
  public final TextView textViewTotal;

  /**
   * Parameter order must match the argument list in bind exactly. Swapping two views of the same
   * type would still compile but bind the wrong widgets.
   */
  private ItemUnitTypeTenantBinding(@NonNull CardView rootView, @NonNull CardView cardViewDay,
      @NonNull CardView cardViewMonth, @NonNull CardView cardViewWeek, @NonNull CardView cardViewYear,
      @NonNull RecyclerView recyclerviewFacility, @NonNull RecyclerView recyclerviewImage,
      @NonNull TextView textViewAvailable, @NonNull TextView textViewDescription,
      @NonNull TextView textViewFacility, @NonNull TextView textViewName,
      @NonNull TextView textViewPriceDay, @NonNull TextView textViewPriceMonth,
      @NonNull TextView textViewPriceWeek, @NonNull TextView textViewPriceYear,
      @NonNull TextView textViewSize, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.cardViewDay = cardViewDay;
    this.cardViewMonth = cardViewMonth;
    this.cardViewWeek = cardViewWeek;
    this.cardViewYear = cardViewYear;
    this.recyclerviewFacility = recyclerviewFacility;
    this.recyclerviewImage = recyclerviewImage;
    this.textViewAvailable = textViewAvailable;
    this.textViewDescription = textViewDescription;
    this.textViewFacility = textViewFacility;
    this.textViewName = textViewName;
    this.textViewPriceDay = textViewPriceDay;
    this.textViewPriceMonth = textViewPriceMonth;
    this.textViewPriceWeek = textViewPriceWeek;
    this.textViewPriceYear = textViewPriceYear;
    this.textViewSize = textViewSize;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitTypeTenantBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitTypeTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; passing
    // true would return parent instead.
    View root = inflater.inflate(R.layout.item_unit_type_tenant, parent, false);
    if (attachToParent) {
      // parent must be non-null here, otherwise addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitTypeTenantBinding bind(@NonNull View rootView) {
    int id;
    // Each of the sixteen steps writes id first and then looks the view up. A null result breaks
    // out with id still holding that step's ID and skips every later lookup.
    missingId: {
      id = R.id.cardViewDay;
      // findChildViewById searches below rootView and returns null when nothing there carries this
      // ID.
      CardView cardViewDay = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay == null) {
        break missingId;
      }

      id = R.id.cardViewMonth;
      CardView cardViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMonth == null) {
        break missingId;
      }

      id = R.id.cardViewWeek;
      CardView cardViewWeek = ViewBindings.findChildViewById(rootView, id);
      if (cardViewWeek == null) {
        break missingId;
      }

      id = R.id.cardViewYear;
      CardView cardViewYear = ViewBindings.findChildViewById(rootView, id);
      if (cardViewYear == null) {
        break missingId;
      }

      // Example: if both recyclerviewFacility and textViewTotal are absent, the break happens
      // here, so only recyclerviewFacility is named in the exception.
      id = R.id.recyclerviewFacility;
      RecyclerView recyclerviewFacility = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFacility == null) {
        break missingId;
      }

      id = R.id.recyclerviewImage;
      RecyclerView recyclerviewImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewImage == null) {
        break missingId;
      }

      id = R.id.textViewAvailable;
      TextView textViewAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailable == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewFacility;
      TextView textViewFacility = ViewBindings.findChildViewById(rootView, id);
      if (textViewFacility == null) {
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

      id = R.id.textViewSize;
      TextView textViewSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewSize == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a non-CardView root throws
      // ClassCastException at the cast.
      return new ItemUnitTypeTenantBinding((CardView) rootView, cardViewDay, cardViewMonth,
          cardViewWeek, cardViewYear, recyclerviewFacility, recyclerviewImage, textViewAvailable,
          textViewDescription, textViewFacility, textViewName, textViewPriceDay, textViewPriceMonth,
          textViewPriceWeek, textViewPriceYear, textViewSize, textViewTotal);
    }
    // The numeric ID is converted to its full resource name, package:id/entry, so the message
    // names the view by its XML ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
