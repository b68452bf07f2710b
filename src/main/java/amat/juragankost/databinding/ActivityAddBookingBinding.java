/*
 * Holds typed references to the views of the activity_add_booking layout, so callers reach them
 * without lookups of their own. Either inflate overload inflates the layout and hands its root to
 * bind, which looks up each required child by id in a fixed order, from buttonSave through title.
 * When all are found, bind passes them to the private constructor; the first one missing ends the
 * lookup and surfaces as a NullPointerException naming its resource. Every field is final and set
 * once, so a binding keeps pointing at the view tree it was built from.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddBookingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind casts it to ConstraintLayout, so
   * the layout's top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectUnit;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final TextInputLayout signupInputLayoutName;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputEditText textInputEditTextNoHp;

  @NonNull
  public final TextInputEditText textInputEditTextNominal;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextInputLayout textInputLayoutNoHp;

  @NonNull
  public final TextView textViewDateIn;

  @NonNull
  public final TextView textViewMoney;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before it
   * is stored.
   */
  private ActivityAddBookingBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull LinearLayout layoutSelectDate,
      @NonNull LinearLayout layoutSelectUnit, @NonNull LinearLayout layoutSelectWallet,
      @NonNull TextInputLayout signupInputLayoutName,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputEditText textInputEditTextNoHp,
      @NonNull TextInputEditText textInputEditTextNominal,
      @NonNull TextInputEditText textInputEditTextNote, @NonNull TextInputLayout textInputLayoutNoHp,
      @NonNull TextView textViewDateIn, @NonNull TextView textViewMoney,
      @NonNull TextView textViewNameUnit, @NonNull TextView textViewNameWallet,
      @NonNull TextView textViewSubInfoMoney, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectUnit = layoutSelectUnit;
    this.layoutSelectWallet = layoutSelectWallet;
    this.signupInputLayoutName = signupInputLayoutName;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextNoHp = textInputEditTextNoHp;
    this.textInputEditTextNominal = textInputEditTextNominal;
    this.textInputEditTextNote = textInputEditTextNote;
    this.textInputLayoutNoHp = textInputLayoutNoHp;
    this.textViewDateIn = textViewDateIn;
    this.textViewMoney = textViewMoney;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout parameters are not resolved against
   * any container; the caller attaches getRoot where needed.
   */
  @NonNull
  public static ActivityAddBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root pointing at the
    // layout's own top view, which bind needs, whereas attaching during inflate would return the
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_add_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated instance of this layout, not only one made by inflate.
   */
  @NonNull
  public static ActivityAddBookingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break; only a
    // pass in which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.buttonSave;
      // findChildViewById is generic, so a view with this id but another class fails with
      // ClassCastException here rather than with the missing-view message.
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutSelectDate;
      LinearLayout layoutSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDate == null) {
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

      // The lookup goes by the snake_case R.id constant, not the field name, so renaming the field
      // alone does not change which view is found.
      id = R.id.signup_input_layout_name;
      TextInputLayout signupInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNoHp;
      TextInputEditText textInputEditTextNoHp = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNoHp == null) {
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

      id = R.id.textInputLayoutNoHp;
      TextInputLayout textInputLayoutNoHp = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNoHp == null) {
        break missingId;
      }

      id = R.id.textViewDateIn;
      TextView textViewDateIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateIn == null) {
        break missingId;
      }

      id = R.id.textViewMoney;
      TextView textViewMoney = ViewBindings.findChildViewById(rootView, id);
      if (textViewMoney == null) {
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

      id = R.id.textViewSubInfoMoney;
      TextView textViewSubInfoMoney = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubInfoMoney == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seventeen child lookups succeeded; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityAddBookingBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutSelectDate, layoutSelectUnit, layoutSelectWallet, signupInputLayoutName,
          textInputEditTextName, textInputEditTextNoHp, textInputEditTextNominal,
          textInputEditTextNote, textInputLayoutNoHp, textViewDateIn, textViewMoney,
          textViewNameUnit, textViewNameWallet, textViewSubInfoMoney, title);
    }
    // id still holds the lookup that failed: if layoutSelectUnit is absent, id was last set to
    // R.id.layoutSelectUnit, so the message ends with "amat.juragankost:id/layoutSelectUnit", the
    // full name getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
