/*
 * Holds typed references to the views of the activity_add_cash_flow layout, including a radio
 * group with two choices and the wallet and unit selector rows. Inflating goes through either
 * inflate overload, which hands the inflated root to bind; bind checks the sixteen required
 * children in a fixed order and builds the binding only when every one is present. A missing view
 * stops the checks at that point and is reported through a NullPointerException carrying its
 * resource name.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddCashFlowBinding implements ViewBinding {
  /**
   * Top view of the layout as returned by getRoot; bind casts it, so the layout must have a
   * ConstraintLayout at its top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutOut;

  @NonNull
  public final LinearLayout layoutSelectUnit;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final RadioGroup radioGroupTypeCashFlow;

  @NonNull
  public final RadioButton radioIn;

  @NonNull
  public final RadioButton radioOut;

  @NonNull
  public final TextView subtitleWallet;

  @NonNull
  public final TextInputEditText textInputEditTextNominal;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextInputLayout textInputLayoutEditTextExtraPrice;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView title;

  /**
   * Declared as plain View, so bind accepts any widget class under this id and checks only that it
   * exists.
   */
  @NonNull
  public final View view7;

  /**
   * Private, so every instance comes from bind with all sixteen children and the root already
   * confirmed non-null.
   */
  private ActivityAddCashFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack, @NonNull LinearLayout layoutOut,
      @NonNull LinearLayout layoutSelectUnit, @NonNull LinearLayout layoutSelectWallet,
      @NonNull RadioGroup radioGroupTypeCashFlow, @NonNull RadioButton radioIn,
      @NonNull RadioButton radioOut, @NonNull TextView subtitleWallet,
      @NonNull TextInputEditText textInputEditTextNominal,
      @NonNull TextInputEditText textInputEditTextNote,
      @NonNull TextInputLayout textInputLayoutEditTextExtraPrice, @NonNull TextView textViewNameUnit,
      @NonNull TextView textViewNameWallet, @NonNull TextView title, @NonNull View view7) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutOut = layoutOut;
    this.layoutSelectUnit = layoutSelectUnit;
    this.layoutSelectWallet = layoutSelectWallet;
    this.radioGroupTypeCashFlow = radioGroupTypeCashFlow;
    this.radioIn = radioIn;
    this.radioOut = radioOut;
    this.subtitleWallet = subtitleWallet;
    this.textInputEditTextNominal = textInputEditTextNominal;
    this.textInputEditTextNote = textInputEditTextNote;
    this.textInputLayoutEditTextExtraPrice = textInputLayoutEditTextExtraPrice;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.title = title;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with no parent and no attaching; the caller decides where getRoot goes.
   */
  @NonNull
  public static ActivityAddCashFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCashFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so root is always the layout's own top view;
    // when attachToParent is true it is added to parent afterwards, and a null parent then throws
    // from addView.
    View root = inflater.inflate(R.layout.activity_add_cash_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a view tree inflated elsewhere, provided it contains every required id.
   */
  @NonNull
  public static ActivityAddCashFlowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // Any break leaves this block with id set to the view that was not found, skipping the
    // constructor call.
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

      id = R.id.layoutOut;
      LinearLayout layoutOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutOut == null) {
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

      id = R.id.radioGroupTypeCashFlow;
      // The group and its two buttons are looked up separately, so each button must carry its own
      // id in the layout even though it sits inside the group.
      RadioGroup radioGroupTypeCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTypeCashFlow == null) {
        break missingId;
      }

      // Looked up by the snake_case constant radio_in while the field is radioIn; renaming the
      // field leaves the lookup unchanged.
      id = R.id.radio_in;
      RadioButton radioIn = ViewBindings.findChildViewById(rootView, id);
      if (radioIn == null) {
        break missingId;
      }

      id = R.id.radio_out;
      RadioButton radioOut = ViewBindings.findChildViewById(rootView, id);
      if (radioOut == null) {
        break missingId;
      }

      id = R.id.subtitle_wallet;
      TextView subtitleWallet = ViewBindings.findChildViewById(rootView, id);
      if (subtitleWallet == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNominal;
      TextInputEditText textInputEditTextNominal = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNominal == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNote;
      TextInputEditText textInputEditTextNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNote == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEditTextExtraPrice;
      // A view found under this id that is not a TextInputLayout throws ClassCastException at this
      // assignment instead of taking the missing-view path.
      TextInputLayout textInputLayoutEditTextExtraPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEditTextExtraPrice == null) {
        break missingId;
      }

      id = R.id.textViewNameUnit;
      TextView textViewNameUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnit == null) {
        break missingId;
      }

      id = R.id.textViewNameWallet;
      TextView textViewNameWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameWallet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; the cast to ConstraintLayout throws if
      // the layout root has another type.
      return new ActivityAddCashFlowBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutOut, layoutSelectUnit, layoutSelectWallet, radioGroupTypeCashFlow, radioIn,
          radioOut, subtitleWallet, textInputEditTextNominal, textInputEditTextNote,
          textInputLayoutEditTextExtraPrice, textViewNameUnit, textViewNameWallet, title, view7);
    }
    // For example, if view7 is absent the checks stop at its lookup, so the exception text ends
    // with "amat.juragankost:id/view7".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
