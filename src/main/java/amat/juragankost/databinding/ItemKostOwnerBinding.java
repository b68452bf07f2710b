/*
 * Gives typed access to the item_kost_owner layout, whose CardView root holds two ImageViews, a
 * LinearLayout and five TextViews. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or call bind on an existing view tree. bind looks up
 * the eight children in field order, stops at the first missing one and names it in a
 * NullPointerException. The private constructor is called only after every check passes, so a
 * binding is never built with an unset field.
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

public final class ItemKostOwnerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewEditKost;

  @NonNull
  public final ImageView imageViewManageKost;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTotalClick;

  @NonNull
  public final TextView textViewTotalView;

  private ItemKostOwnerBinding(@NonNull CardView rootView, @NonNull ImageView imageViewEditKost,
      @NonNull ImageView imageViewManageKost, @NonNull LinearLayout layoutView,
      @NonNull TextView textViewAddress, @NonNull TextView textViewName,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTotalClick,
      @NonNull TextView textViewTotalView) {
    this.rootView = rootView;
    this.imageViewEditKost = imageViewEditKost;
    this.imageViewManageKost = imageViewManageKost;
    this.layoutView = layoutView;
    this.textViewAddress = textViewAddress;
    this.textViewName = textViewName;
    this.textViewStatus = textViewStatus;
    this.textViewTotalClick = textViewTotalClick;
    this.textViewTotalView = textViewTotalView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKostOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to create layout params for the
    // card root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKostOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives a detached view with matching
    // layout params. The optional addView below is the only place the view gets attached.
    View root = inflater.inflate(R.layout.item_kost_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKostOwnerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, and id always holds the one being checked. A
      // failed lookup of layoutView, for example, leaves id at R.id.layoutView for the message.
      id = R.id.imageViewEditKost;
      ImageView imageViewEditKost = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditKost == null) {
        break missingId;
      }

      id = R.id.imageViewManageKost;
      ImageView imageViewManageKost = ViewBindings.findChildViewById(rootView, id);
      if (imageViewManageKost == null) {
        break missingId;
      }

      id = R.id.layoutView;
      LinearLayout layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.textViewAddress;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTotalClick;
      TextView textViewTotalClick = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalClick == null) {
        break missingId;
      }

      id = R.id.textViewTotalView;
      TextView textViewTotalView = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalView == null) {
        break missingId;
      }

      return new ItemKostOwnerBinding((CardView) rootView, imageViewEditKost, imageViewManageKost,
          layoutView, textViewAddress, textViewName, textViewStatus, textViewTotalClick,
          textViewTotalView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as one ending in
    // id/textViewStatus, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
