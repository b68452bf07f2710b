/*
 * Exposes the fourteen required views of the item_unit layout as final fields on a
 * ConstraintLayout root. Both inflate overloads build the tree and hand the root to bind, which is
 * also the entry point for an already-inflated view. bind resolves each id below the root in
 * declaration order. On the first id it cannot find, it throws NullPointerException carrying that
 * view's resource name. Otherwise it passes all fourteen to the private constructor, so a built
 * instance never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemUnitBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; bind casts the given view to ConstraintLayout to obtain it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CardView found by id inside the root, unlike ItemTenantBinding where the CardView is the
   * root itself.
   */
  @NonNull
  public final CardView cardViewUnitType;

  /**
   * Six ImageView fields follow (add duration, check in, check out, finish work, move unit, over
   * unit), each required by bind.
   */
  @NonNull
  public final ImageView imageViewAddDuration;

  @NonNull
  public final ImageView imageViewCheckIn;

  @NonNull
  public final ImageView imageViewCheckOut;

  @NonNull
  public final ImageView imageViewFinishWork;

  @NonNull
  public final ImageView imageViewMoveUnit;

  @NonNull
  public final ImageView imageViewOverUnit;

  /**
   * Held as a plain View, so only the base View API is available on it.
   */
  @NonNull
  public final View line;

  /**
   * Required like every other field; bind fails if this id is absent.
   */
  @NonNull
  public final LinearLayout linearLayout16;

  @NonNull
  public final LinearLayout linearLayoutTenant;

  @NonNull
  public final TextView textViewInfoCheckOut;

  @NonNull
  public final TextView textViewTenantName;

  @NonNull
  public final TextView textViewUnitName;

  @NonNull
  public final TextView textViewUnitType;

  /**
   * Private, so instances come only from bind after all fourteen lookups succeed; arguments are
   * stored as given.
   */
  private ItemUnitBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardViewUnitType,
      @NonNull ImageView imageViewAddDuration, @NonNull ImageView imageViewCheckIn,
      @NonNull ImageView imageViewCheckOut, @NonNull ImageView imageViewFinishWork,
      @NonNull ImageView imageViewMoveUnit, @NonNull ImageView imageViewOverUnit,
      @NonNull View line, @NonNull LinearLayout linearLayout16,
      @NonNull LinearLayout linearLayoutTenant, @NonNull TextView textViewInfoCheckOut,
      @NonNull TextView textViewTenantName, @NonNull TextView textViewUnitName,
      @NonNull TextView textViewUnitType) {
    this.rootView = rootView;
    this.cardViewUnitType = cardViewUnitType;
    this.imageViewAddDuration = imageViewAddDuration;
    this.imageViewCheckIn = imageViewCheckIn;
    this.imageViewCheckOut = imageViewCheckOut;
    this.imageViewFinishWork = imageViewFinishWork;
    this.imageViewMoveUnit = imageViewMoveUnit;
    this.imageViewOverUnit = imageViewOverUnit;
    this.line = line;
    this.linearLayout16 = linearLayout16;
    this.linearLayoutTenant = linearLayoutTenant;
    this.textViewInfoCheckOut = textViewInfoCheckOut;
    this.textViewTenantName = textViewTenantName;
    this.textViewUnitName = textViewUnitName;
    this.textViewUnitType = textViewUnitType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the returned root is detached and its root layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root afterwards, so bind always receives the
   * layout root; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast before construction throws ClassCastException
   * after all lookups have passed.
   */
  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the missing view's id; if
      // imageViewCheckOut and textViewUnitType are both missing, imageViewCheckOut is the one
      // reported.
      id = R.id.cardViewUnitType;
      CardView cardViewUnitType = ViewBindings.findChildViewById(rootView, id);
      if (cardViewUnitType == null) {
        break missingId;
      }

      id = R.id.imageViewAddDuration;
      ImageView imageViewAddDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAddDuration == null) {
        break missingId;
      }

      id = R.id.imageViewCheckIn;
      ImageView imageViewCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheckIn == null) {
        break missingId;
      }

      id = R.id.imageViewCheckOut;
      ImageView imageViewCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheckOut == null) {
        break missingId;
      }

      id = R.id.imageViewFinishWork;
      ImageView imageViewFinishWork = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFinishWork == null) {
        break missingId;
      }

      id = R.id.imageViewMoveUnit;
      ImageView imageViewMoveUnit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoveUnit == null) {
        break missingId;
      }

      id = R.id.imageViewOverUnit;
      ImageView imageViewOverUnit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverUnit == null) {
        break missingId;
      }

      // R.id.line is the same constant the simple tenant and unit bindings use; the search is
      // limited to views under rootView, so a same-id view in another layout is never matched.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout16;
      LinearLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = R.id.linearLayoutTenant;
      LinearLayout linearLayoutTenant = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTenant == null) {
        break missingId;
      }

      id = R.id.textViewInfoCheckOut;
      TextView textViewInfoCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoCheckOut == null) {
        break missingId;
      }

      // textViewTenantName and textViewUnitName share their R.id constants with ItemTenantBinding;
      // each lookup stays under this rootView.
      id = R.id.textViewTenantName;
      TextView textViewTenantName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantName == null) {
        break missingId;
      }

      id = R.id.textViewUnitName;
      TextView textViewUnitName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitName == null) {
        break missingId;
      }

      id = R.id.textViewUnitType;
      TextView textViewUnitType = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitType == null) {
        break missingId;
      }

      // All fourteen views are non-null here; the argument order must match the constructor's
      // parameter order.
      return new ItemUnitBinding((ConstraintLayout) rootView, cardViewUnitType, imageViewAddDuration,
          imageViewCheckIn, imageViewCheckOut, imageViewFinishWork, imageViewMoveUnit,
          imageViewOverUnit, line, linearLayout16, linearLayoutTenant, textViewInfoCheckOut,
          textViewTenantName, textViewUnitName, textViewUnitType);
    }
    // The label and this local share a name, which Java allows; the resource name gives a readable
    // message instead of a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
