/*
 * Holds typed references to the views of the activity_over_unit layout so callers can reach them
 * without looking each one up again. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated root to bind directly.
 * bind resolves all sixteen child views by id and hands them, with the root, to the private
 * constructor, so every field is set once and stays final afterwards. If any child is absent, no
 * instance is created and a NullPointerException naming the first missing id is thrown instead.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOverUnitBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as a ConstraintLayout,
   * the same type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutSelectNewTenant;

  @NonNull
  public final LinearLayout layoutSelectTenant;

  @NonNull
  public final LinearLayout layoutSelectUnit;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewLimitOutDate;

  @NonNull
  public final TextView textViewLimitOutDay;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNewTenant;

  @NonNull
  public final TextView textViewPriceGuarantee;

  @NonNull
  public final TextView textViewTenantDebitNow;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument was
   * found and is non-null before calling it.
   */
  private ActivityOverUnitBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull ScrollView layoutContent,
      @NonNull LinearLayout layoutSelectNewTenant, @NonNull LinearLayout layoutSelectTenant,
      @NonNull LinearLayout layoutSelectUnit, @NonNull TextView message,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewLimitOutDate,
      @NonNull TextView textViewLimitOutDay, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameUnit, @NonNull TextView textViewNewTenant,
      @NonNull TextView textViewPriceGuarantee, @NonNull TextView textViewTenantDebitNow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutContent = layoutContent;
    this.layoutSelectNewTenant = layoutSelectNewTenant;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectUnit = layoutSelectUnit;
    this.message = message;
    this.progressBar = progressBar;
    this.textViewLimitOutDate = textViewLimitOutDate;
    this.textViewLimitOutDay = textViewLimitOutDay;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNewTenant = textViewNewTenant;
    this.textViewPriceGuarantee = textViewPriceGuarantee;
    this.textViewTenantDebitNow = textViewTenantDebitNow;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns exactly the root view that bind received, with no further lookup.
    return rootView;
  }

  @NonNull
  public static ActivityOverUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; attachToRoot
    // is false because with true the inflater would return the parent, and bind needs the inflated
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_over_unit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverUnitBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed; only a pass in which all sixteen lookups succeed reaches the
    // return.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutSelectNewTenant;
      LinearLayout layoutSelectNewTenant = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectNewTenant == null) {
        break missingId;
      }

      id = R.id.layoutSelectTenant;
      LinearLayout layoutSelectTenant = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectTenant == null) {
        break missingId;
      }

      id = R.id.layoutSelectUnit;
      LinearLayout layoutSelectUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectUnit == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewLimitOutDate;
      TextView textViewLimitOutDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimitOutDate == null) {
        break missingId;
      }

      id = R.id.textViewLimitOutDay;
      TextView textViewLimitOutDay = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimitOutDay == null) {
        break missingId;
      }

      id = R.id.textViewNameTenant;
      TextView textViewNameTenant = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameTenant == null) {
        break missingId;
      }

      id = R.id.textViewNameUnit;
      TextView textViewNameUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnit == null) {
        break missingId;
      }

      id = R.id.textViewNewTenant;
      TextView textViewNewTenant = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewTenant == null) {
        break missingId;
      }

      id = R.id.textViewPriceGuarantee;
      TextView textViewPriceGuarantee = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceGuarantee == null) {
        break missingId;
      }

      id = R.id.textViewTenantDebitNow;
      TextView textViewTenantDebitNow = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantDebitNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; any other root type
      // fails here with ClassCastException even when every child was found.
      return new ActivityOverUnitBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutContent, layoutSelectNewTenant, layoutSelectTenant, layoutSelectUnit, message,
          progressBar, textViewLimitOutDate, textViewLimitOutDay, textViewNameTenant,
          textViewNameUnit, textViewNewTenant, textViewPriceGuarantee, textViewTenantDebitNow,
          title);
    }
    // getResourceName turns the numeric id into its readable name in the package:type/entry form.
    // Example: if both message and title are absent, the lookups for buttonSave through
    // layoutSelectUnit succeed, the message lookup breaks out, and only the message id is
    // reported; title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
