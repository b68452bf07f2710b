/*
 * Keeps a typed reference to each view with an ID in the activity_check_out layout, so callers can
 * reach them without searching the tree again. Both inflate overloads build the tree from that
 * layout and pass its root to bind. bind looks up each child by ID in a fixed order and stops at
 * the first one it cannot find, throwing an exception that names that ID. Otherwise it hands all
 * the views to the private constructor. The object never changes after that, since every field is
 * final and set once.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCheckOutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout in bind; it is private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public views are final and never null, because bind refuses to build the object when any one
   * of them is missing.
   */
  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectTenant;

  @NonNull
  public final LinearLayout layoutSelectUnit;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final TextInputLayout layoutTextInputNoteTodo;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioCleaning;

  @NonNull
  public final RadioButton radioFixing;

  /**
   * The group and the three radio buttons are bound as separate fields, so each can be used
   * directly without looking inside the group.
   */
  @NonNull
  public final RadioGroup radioGroupStatusAfter;

  @NonNull
  public final RadioButton radioReady;

  @NonNull
  public final TextInputEditText textInputEditTextNoteTodo;

  @NonNull
  public final TextView textViewDateOut;

  @NonNull
  public final TextView textViewLimitOutDate;

  @NonNull
  public final TextView textViewLimitOutDay;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewPriceGuarantee;

  @NonNull
  public final TextView textViewTenantDebitNow;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after every lookup has succeeded, which is what makes the NonNull
   * annotations on these parameters true.
   */
  private ActivityCheckOutBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull ScrollView layoutContent,
      @NonNull LinearLayout layoutSelectDate, @NonNull LinearLayout layoutSelectTenant,
      @NonNull LinearLayout layoutSelectUnit, @NonNull LinearLayout layoutSelectWallet,
      @NonNull TextInputLayout layoutTextInputNoteTodo, @NonNull TextView message,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioCleaning,
      @NonNull RadioButton radioFixing, @NonNull RadioGroup radioGroupStatusAfter,
      @NonNull RadioButton radioReady, @NonNull TextInputEditText textInputEditTextNoteTodo,
      @NonNull TextView textViewDateOut, @NonNull TextView textViewLimitOutDate,
      @NonNull TextView textViewLimitOutDay, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameUnit, @NonNull TextView textViewNameWallet,
      @NonNull TextView textViewPriceGuarantee, @NonNull TextView textViewTenantDebitNow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutContent = layoutContent;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectUnit = layoutSelectUnit;
    this.layoutSelectWallet = layoutSelectWallet;
    this.layoutTextInputNoteTodo = layoutTextInputNoteTodo;
    this.message = message;
    this.progressBar = progressBar;
    this.radioCleaning = radioCleaning;
    this.radioFixing = radioFixing;
    this.radioGroupStatusAfter = radioGroupStatusAfter;
    this.radioReady = radioReady;
    this.textInputEditTextNoteTodo = textInputEditTextNoteTodo;
    this.textViewDateOut = textViewDateOut;
    this.textViewLimitOutDate = textViewLimitOutDate;
    this.textViewLimitOutDay = textViewLimitOutDay;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewPriceGuarantee = textViewPriceGuarantee;
    this.textViewTenantDebitNow = textViewTenantDebitNow;
    this.title = title;
  }

  /**
   * Returns the same ConstraintLayout instance on every call; it is the view bind received, not a
   * copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, LayoutInflater cannot apply the
   * root element's layout parameters against a parent, and the caller must attach the returned
   * root itself.
   */
  @NonNull
  public static ActivityCheckOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand. This way root is
    // the layout's own root, which bind needs; inflating with attach set to true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.activity_check_out, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, and that root must be a ConstraintLayout, or the
   * cast in the final return throws ClassCastException.
   */
  @NonNull
  public static ActivityCheckOutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed, for the error message.
    int id;
    // Each lookup breaks out of this block on null. The success path returns from inside the
    // block, so control reaches the code after it only when a view is missing.
    missingId: {
      id = R.id.buttonSave;
      // Searches the views below rootView for this ID and returns null when none matches.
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

      id = R.id.layoutSelectDate;
      LinearLayout layoutSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDate == null) {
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

      id = R.id.layoutSelectWallet;
      LinearLayout layoutSelectWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectWallet == null) {
        break missingId;
      }

      id = R.id.layoutTextInputNoteTodo;
      TextInputLayout layoutTextInputNoteTodo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextInputNoteTodo == null) {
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

      // The resource IDs for the radio buttons use underscores, while their field names are
      // camelCase, so searching for one spelling will not find the other.
      id = R.id.radio_cleaning;
      RadioButton radioCleaning = ViewBindings.findChildViewById(rootView, id);
      if (radioCleaning == null) {
        break missingId;
      }

      id = R.id.radio_fixing;
      RadioButton radioFixing = ViewBindings.findChildViewById(rootView, id);
      if (radioFixing == null) {
        break missingId;
      }

      id = R.id.radioGroupStatusAfter;
      RadioGroup radioGroupStatusAfter = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatusAfter == null) {
        break missingId;
      }

      id = R.id.radio_ready;
      RadioButton radioReady = ViewBindings.findChildViewById(rootView, id);
      if (radioReady == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNoteTodo;
      TextInputEditText textInputEditTextNoteTodo = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNoteTodo == null) {
        break missingId;
      }

      id = R.id.textViewDateOut;
      TextView textViewDateOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateOut == null) {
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

      // The lookups run strictly in this order. For example, if textViewNameWallet is absent, the
      // lookups for buttonSave through textViewNameUnit succeed, id is set to
      // R.id.textViewNameWallet, and the break skips textViewPriceGuarantee,
      // textViewTenantDebitNow and title, so the exception reports only the wallet view.
      id = R.id.textViewNameWallet;
      TextView textViewNameWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameWallet == null) {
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

      // Reached only when all 24 child views were found; the argument order must match the
      // constructor's parameter list exactly.
      return new ActivityCheckOutBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutContent, layoutSelectDate, layoutSelectTenant, layoutSelectUnit, layoutSelectWallet,
          layoutTextInputNoteTodo, message, progressBar, radioCleaning, radioFixing,
          radioGroupStatusAfter, radioReady, textInputEditTextNoteTodo, textViewDateOut,
          textViewLimitOutDate, textViewLimitOutDay, textViewNameTenant, textViewNameUnit,
          textViewNameWallet, textViewPriceGuarantee, textViewTenantDebitNow, title);
    }
    // Turns the numeric ID that failed into its full resource name, in package:type/entry form, so
    // the message says which view is missing rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that does not match this binding as an unchecked exception, so the caller
    // does not have to declare or catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
