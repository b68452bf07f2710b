/*
 * Holds direct references to the views of the item_tenant layout, so a caller can fill one tenant
 * row without repeating id lookups. Both inflate overloads build the view tree and hand its root
 * to bind. bind finds each of the eight required children by id and passes them to the private
 * constructor, which stores them in final fields. An instance exists only if every child was found
 * and the root is a CardView; otherwise bind throws.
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

public final class ItemTenantBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as CardView because bind casts the layout root to that type before
   * constructing.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewCall;

  @NonNull
  public final ImageView imageViewSMS;

  @NonNull
  public final ImageView imageViewWA;

  @NonNull
  public final LinearLayout linearLayoutUnit;

  @NonNull
  public final TextView textViewLimitOut;

  @NonNull
  public final TextView textViewTenantName;

  @NonNull
  public final TextView textViewTenantNumberPhone;

  @NonNull
  public final TextView textViewUnitName;

  /**
   * Private, so every instance has passed the lookups in bind; the arguments are stored as given.
   */
  private ItemTenantBinding(@NonNull CardView rootView, @NonNull ImageView imageViewCall,
      @NonNull ImageView imageViewSMS, @NonNull ImageView imageViewWA,
      @NonNull LinearLayout linearLayoutUnit, @NonNull TextView textViewLimitOut,
      @NonNull TextView textViewTenantName, @NonNull TextView textViewTenantNumberPhone,
      @NonNull TextView textViewUnitName) {
    this.rootView = rootView;
    this.imageViewCall = imageViewCall;
    this.imageViewSMS = imageViewSMS;
    this.imageViewWA = imageViewWA;
    this.linearLayoutUnit = linearLayoutUnit;
    this.textViewLimitOut = textViewLimitOut;
    this.textViewTenantName = textViewTenantName;
    this.textViewTenantNumberPhone = textViewTenantNumberPhone;
    this.textViewUnitName = textViewUnitName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the returned root is detached and its root layout parameters are not
   * resolved against any container; the caller must add it to a hierarchy.
   */
  @NonNull
  public static ItemTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root by hand, so bind receives the
   * layout's own root rather than the parent. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static ItemTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ItemTenantBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the child that was not
      // found. For example, if imageViewSMS is absent, id stays R.id.imageViewSMS and that name
      // appears in the message.
      id = R.id.imageViewCall;
      ImageView imageViewCall = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCall == null) {
        break missingId;
      }

      id = R.id.imageViewSMS;
      ImageView imageViewSMS = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSMS == null) {
        break missingId;
      }

      id = R.id.imageViewWA;
      ImageView imageViewWA = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWA == null) {
        break missingId;
      }

      id = R.id.linearLayoutUnit;
      LinearLayout linearLayoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUnit == null) {
        break missingId;
      }

      id = R.id.textViewLimitOut;
      TextView textViewLimitOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimitOut == null) {
        break missingId;
      }

      id = R.id.textViewTenantName;
      TextView textViewTenantName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantName == null) {
        break missingId;
      }

      id = R.id.textViewTenantNumberPhone;
      TextView textViewTenantNumberPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantNumberPhone == null) {
        break missingId;
      }

      id = R.id.textViewUnitName;
      TextView textViewUnitName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitName == null) {
        break missingId;
      }

      return new ItemTenantBinding((CardView) rootView, imageViewCall, imageViewSMS, imageViewWA,
          linearLayoutUnit, textViewLimitOut, textViewTenantName, textViewTenantNumberPhone,
          textViewUnitName);
    }
    // The block label and this local share a name, which Java allows because labels have their own
    // namespace; getResourceName turns the numeric id into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
