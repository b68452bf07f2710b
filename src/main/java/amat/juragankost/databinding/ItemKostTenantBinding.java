/*
 * Holds typed references into the item_kost_tenant layout: a LinearLayout root containing a
 * CardView, an ImageView, a LinearLayout and five TextViews. inflate builds the tree from that
 * layout and passes it to bind. bind checks each of the eight children in turn and builds the
 * holder only if all of them exist; otherwise it throws with the missing id's name. The root and
 * every child reference are final, so a binding stays tied to one view tree for its whole life.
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

public final class ItemKostTenantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewType;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final TextView textViewFacility;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPriceMonth;

  @NonNull
  public final TextView textViewTypeName;

  private ItemKostTenantBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewType,
      @NonNull ImageView imageView, @NonNull LinearLayout layoutPrice,
      @NonNull TextView textViewFacility, @NonNull TextView textViewLocation,
      @NonNull TextView textViewName, @NonNull TextView textViewPriceMonth,
      @NonNull TextView textViewTypeName) {
    this.rootView = rootView;
    this.cardViewType = cardViewType;
    this.imageView = imageView;
    this.layoutPrice = layoutPrice;
    this.textViewFacility = textViewFacility;
    this.textViewLocation = textViewLocation;
    this.textViewName = textViewName;
    this.textViewPriceMonth = textViewPriceMonth;
    this.textViewTypeName = textViewTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, not the cardViewType card; this is the view callers add to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ItemKostTenantBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and a false flag, the only combination in which a null parent
    // is accepted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKostTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's root rather than the parent,
    // which bind needs for its cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_kost_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKostTenantBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks start with cardViewType and end with textViewTypeName. If both imageView and
      // layoutPrice were absent, only imageView would be named, because the first null breaks out.
      id = R.id.cardViewType;
      CardView cardViewType = ViewBindings.findChildViewById(rootView, id);
      if (cardViewType == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutPrice;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.textViewFacility;
      TextView textViewFacility = ViewBindings.findChildViewById(rootView, id);
      if (textViewFacility == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPriceMonth;
      TextView textViewPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceMonth == null) {
        break missingId;
      }

      id = R.id.textViewTypeName;
      TextView textViewTypeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTypeName == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout. A view of another type throws a
      // ClassCastException rather than the NullPointerException used for missing children.
      return new ItemKostTenantBinding((LinearLayout) rootView, cardViewType, imageView, layoutPrice,
          textViewFacility, textViewLocation, textViewName, textViewPriceMonth, textViewTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
