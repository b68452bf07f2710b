/*
 * Binds the item_kost_search layout, a LinearLayout root with five nested LinearLayouts and ten
 * TextViews, to final public fields. Callers can then reach each container and text without
 * repeated id lookups. Both inflate overloads create the tree from the layout and delegate to
 * bind; bind may also be used on a view that is already inflated. bind resolves the fifteen
 * children one by one and throws with the resource name of the first one that is absent. Only when
 * every lookup succeeds does it cast the root and call the private constructor.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemKostSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each LinearLayout field is a container of its own, separate from the TextView with a similar
   * name. For example, linearLayoutTenantIn and textViewTenantIn are looked up by different ids.
   */
  @NonNull
  public final LinearLayout linearLayoutLastActive;

  @NonNull
  public final LinearLayout linearLayoutManageCost;

  @NonNull
  public final LinearLayout linearLayoutReferralCode;

  @NonNull
  public final LinearLayout linearLayoutSourceReferralCode;

  @NonNull
  public final LinearLayout linearLayoutTenantIn;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewLastActive;

  @NonNull
  public final TextView textViewLimit;

  @NonNull
  public final TextView textViewManageCost;

  @NonNull
  public final TextView textViewNameKost;

  @NonNull
  public final TextView textViewNameOwner;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewReferralCode;

  @NonNull
  public final TextView textViewSourceReferralCode;

  @NonNull
  public final TextView textViewTenantIn;

  /**
   * Private, so instances come only from bind, which passes only non-null views found under
   * rootView. The parameter order matches the single call in bind.
   */
  private ItemKostSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutLastActive, @NonNull LinearLayout linearLayoutManageCost,
      @NonNull LinearLayout linearLayoutReferralCode,
      @NonNull LinearLayout linearLayoutSourceReferralCode,
      @NonNull LinearLayout linearLayoutTenantIn, @NonNull TextView textViewEmail,
      @NonNull TextView textViewLastActive, @NonNull TextView textViewLimit,
      @NonNull TextView textViewManageCost, @NonNull TextView textViewNameKost,
      @NonNull TextView textViewNameOwner, @NonNull TextView textViewPhone,
      @NonNull TextView textViewReferralCode, @NonNull TextView textViewSourceReferralCode,
      @NonNull TextView textViewTenantIn) {
    this.rootView = rootView;
    this.linearLayoutLastActive = linearLayoutLastActive;
    this.linearLayoutManageCost = linearLayoutManageCost;
    this.linearLayoutReferralCode = linearLayoutReferralCode;
    this.linearLayoutSourceReferralCode = linearLayoutSourceReferralCode;
    this.linearLayoutTenantIn = linearLayoutTenantIn;
    this.textViewEmail = textViewEmail;
    this.textViewLastActive = textViewLastActive;
    this.textViewLimit = textViewLimit;
    this.textViewManageCost = textViewManageCost;
    this.textViewNameKost = textViewNameKost;
    this.textViewNameOwner = textViewNameOwner;
    this.textViewPhone = textViewPhone;
    this.textViewReferralCode = textViewReferralCode;
    this.textViewSourceReferralCode = textViewSourceReferralCode;
    this.textViewTenantIn = textViewTenantIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKostSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKostSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the layout's own root. Attaching
    // inside inflate would return the parent instead, and bind would then cast that to
    // LinearLayout.
    View root = inflater.inflate(R.layout.item_kost_search, parent, false);
    if (attachToParent) {
      // Runs only when requested. With attachToParent true and a null parent this line throws a
      // NullPointerException, so the flag must come with a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKostSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Fifteen lookups follow, in field order. Each one sets id before searching, so the label
      // below can report exactly which child failed, for example R.id.textViewPhone if that is the
      // first one missing.
      id = R.id.linearLayoutLastActive;
      LinearLayout linearLayoutLastActive = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLastActive == null) {
        break missingId;
      }

      id = R.id.linearLayoutManageCost;
      LinearLayout linearLayoutManageCost = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutManageCost == null) {
        break missingId;
      }

      id = R.id.linearLayoutReferralCode;
      LinearLayout linearLayoutReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReferralCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutSourceReferralCode;
      LinearLayout linearLayoutSourceReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSourceReferralCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutTenantIn;
      LinearLayout linearLayoutTenantIn = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTenantIn == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewLastActive;
      TextView textViewLastActive = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastActive == null) {
        break missingId;
      }

      id = R.id.textViewLimit;
      TextView textViewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimit == null) {
        break missingId;
      }

      id = R.id.textViewManageCost;
      TextView textViewManageCost = ViewBindings.findChildViewById(rootView, id);
      if (textViewManageCost == null) {
        break missingId;
      }

      id = R.id.textViewNameKost;
      TextView textViewNameKost = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameKost == null) {
        break missingId;
      }

      id = R.id.textViewNameOwner;
      TextView textViewNameOwner = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameOwner == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewReferralCode;
      TextView textViewReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewReferralCode == null) {
        break missingId;
      }

      id = R.id.textViewSourceReferralCode;
      TextView textViewSourceReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewSourceReferralCode == null) {
        break missingId;
      }

      id = R.id.textViewTenantIn;
      TextView textViewTenantIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantIn == null) {
        break missingId;
      }

      // Reached only after all fifteen checks pass. The cast expects the layout's root to be a
      // LinearLayout, and any other root type throws a ClassCastException.
      return new ItemKostSearchBinding((LinearLayout) rootView, linearLayoutLastActive,
          linearLayoutManageCost, linearLayoutReferralCode, linearLayoutSourceReferralCode,
          linearLayoutTenantIn, textViewEmail, textViewLastActive, textViewLimit, textViewManageCost,
          textViewNameKost, textViewNameOwner, textViewPhone, textViewReferralCode,
          textViewSourceReferralCode, textViewTenantIn);
    }
    // Reached only by break, when id holds the first missing child's id; it is turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
