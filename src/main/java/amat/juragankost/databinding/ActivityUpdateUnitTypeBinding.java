/*
 * Binds the twenty-five child views of the activity_update_unit_type layout, most of them text
 * inputs, to typed final fields. Callers either inflate through one of the two inflate methods,
 * which both finish in bind, or hand an existing root straight to bind. bind looks up every id in
 * a fixed alphabetical order. It stops at the first absent one with a NullPointerException naming
 * it, and only otherwise constructs the object. The object then holds references only; reading or
 * writing the entered values is left to the code using fields such as inputPriceDay or
 * textInputEditTextName.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each call to inflate or bind produces a fresh instance; two instances share views only if bind
 * is given the same root twice.
 */
public final class ActivityUpdateUnitTypeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; its type follows from the ConstraintLayout cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and assigned once, and the constructor only runs after all lookups
   * succeeded, so none of these fields is ever null.
   */
  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * Inputs are bound twice under matching names, as a TextInputEditText such as inputDeposit and a
   * TextInputLayout such as inputLayoutDeposit; in the Material library the edit text carries the
   * typed text, while the layout shows hints and error messages.
   */
  @NonNull
  public final TextInputEditText inputDeposit;

  @NonNull
  public final TextInputEditText inputEmptyUnit;

  @NonNull
  public final TextInputLayout inputLayoutDeposit;

  @NonNull
  public final TextInputLayout inputLayoutEmptyUnit;

  @NonNull
  public final TextInputLayout inputLayoutLength;

  /**
   * The day, week, month and year prices are four separate id pairs, so all eight views must exist
   * in the layout even if a caller uses only some of them.
   */
  @NonNull
  public final TextInputLayout inputLayoutPriceDay;

  @NonNull
  public final TextInputLayout inputLayoutPriceMonth;

  @NonNull
  public final TextInputLayout inputLayoutPriceWeek;

  @NonNull
  public final TextInputLayout inputLayoutPriceYear;

  @NonNull
  public final TextInputLayout inputLayoutTotalUnit;

  @NonNull
  public final TextInputLayout inputLayoutWidth;

  @NonNull
  public final TextInputEditText inputLength;

  @NonNull
  public final TextInputEditText inputPriceDay;

  @NonNull
  public final TextInputEditText inputPriceMonth;

  @NonNull
  public final TextInputEditText inputPriceWeek;

  @NonNull
  public final TextInputEditText inputPriceYear;

  @NonNull
  public final TextInputEditText inputTotalUnit;

  @NonNull
  public final TextInputEditText inputWidth;

  /**
   * The description and name inputs follow a signup_ and textInputEditText naming rather than the
   * input_ scheme of the other fields; only the id decides which view each field receives.
   */
  @NonNull
  public final TextInputLayout signupInputLayoutDescription;

  @NonNull
  public final TextInputLayout signupInputLayoutEmail;

  @NonNull
  public final TextInputEditText textInputEditTextDescription;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextView title;

  /**
   * Private so instances only come from bind, which passes twenty-five views all found under the
   * same root.
   */
  private ActivityUpdateUnitTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull TextInputEditText inputDeposit, @NonNull TextInputEditText inputEmptyUnit,
      @NonNull TextInputLayout inputLayoutDeposit, @NonNull TextInputLayout inputLayoutEmptyUnit,
      @NonNull TextInputLayout inputLayoutLength, @NonNull TextInputLayout inputLayoutPriceDay,
      @NonNull TextInputLayout inputLayoutPriceMonth, @NonNull TextInputLayout inputLayoutPriceWeek,
      @NonNull TextInputLayout inputLayoutPriceYear, @NonNull TextInputLayout inputLayoutTotalUnit,
      @NonNull TextInputLayout inputLayoutWidth, @NonNull TextInputEditText inputLength,
      @NonNull TextInputEditText inputPriceDay, @NonNull TextInputEditText inputPriceMonth,
      @NonNull TextInputEditText inputPriceWeek, @NonNull TextInputEditText inputPriceYear,
      @NonNull TextInputEditText inputTotalUnit, @NonNull TextInputEditText inputWidth,
      @NonNull TextInputLayout signupInputLayoutDescription,
      @NonNull TextInputLayout signupInputLayoutEmail,
      @NonNull TextInputEditText textInputEditTextDescription,
      @NonNull TextInputEditText textInputEditTextName, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.inputDeposit = inputDeposit;
    this.inputEmptyUnit = inputEmptyUnit;
    this.inputLayoutDeposit = inputLayoutDeposit;
    this.inputLayoutEmptyUnit = inputLayoutEmptyUnit;
    this.inputLayoutLength = inputLayoutLength;
    this.inputLayoutPriceDay = inputLayoutPriceDay;
    this.inputLayoutPriceMonth = inputLayoutPriceMonth;
    this.inputLayoutPriceWeek = inputLayoutPriceWeek;
    this.inputLayoutPriceYear = inputLayoutPriceYear;
    this.inputLayoutTotalUnit = inputLayoutTotalUnit;
    this.inputLayoutWidth = inputLayoutWidth;
    this.inputLength = inputLength;
    this.inputPriceDay = inputPriceDay;
    this.inputPriceMonth = inputPriceMonth;
    this.inputPriceWeek = inputPriceWeek;
    this.inputPriceYear = inputPriceYear;
    this.inputTotalUnit = inputTotalUnit;
    this.inputWidth = inputWidth;
    this.signupInputLayoutDescription = signupInputLayoutDescription;
    this.signupInputLayoutEmail = signupInputLayoutEmail;
    this.textInputEditTextDescription = textInputEditTextDescription;
    this.textInputEditTextName = textInputEditTextName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to derive layout params from, so the root's
   * layout_ attributes wait until it is added to a container.
   */
  @NonNull
  public static ActivityUpdateUnitTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateUnitTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent, which is
    // what bind has to search; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_update_unit_type, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all twenty-five ids below it, since ViewBindings.findChildViewById
   * searches only below rootView. Each result is cast to its local's type, so an id placed on a
   * widget of another type throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static ActivityUpdateUnitTypeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Any failed lookup leaves the labeled block, skipping the return, with id still holding the
    // id that was not found.
    missingId: {
      // Ids are checked in alphabetical order of their names, not screen order:
      // input_layout_price_day sorts before input_price_day, so if both are absent the message
      // names input_layout_price_day.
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

      id = R.id.input_deposit;
      TextInputEditText inputDeposit = ViewBindings.findChildViewById(rootView, id);
      if (inputDeposit == null) {
        break missingId;
      }

      id = R.id.input_empty_unit;
      TextInputEditText inputEmptyUnit = ViewBindings.findChildViewById(rootView, id);
      if (inputEmptyUnit == null) {
        break missingId;
      }

      id = R.id.input_layout_deposit;
      TextInputLayout inputLayoutDeposit = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutDeposit == null) {
        break missingId;
      }

      id = R.id.input_layout_empty_unit;
      TextInputLayout inputLayoutEmptyUnit = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmptyUnit == null) {
        break missingId;
      }

      id = R.id.input_layout_length;
      TextInputLayout inputLayoutLength = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutLength == null) {
        break missingId;
      }

      id = R.id.input_layout_price_day;
      TextInputLayout inputLayoutPriceDay = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPriceDay == null) {
        break missingId;
      }

      id = R.id.input_layout_price_month;
      TextInputLayout inputLayoutPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPriceMonth == null) {
        break missingId;
      }

      id = R.id.input_layout_price_week;
      TextInputLayout inputLayoutPriceWeek = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPriceWeek == null) {
        break missingId;
      }

      id = R.id.input_layout_price_year;
      TextInputLayout inputLayoutPriceYear = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPriceYear == null) {
        break missingId;
      }

      id = R.id.input_layout_total_unit;
      TextInputLayout inputLayoutTotalUnit = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTotalUnit == null) {
        break missingId;
      }

      id = R.id.input_layout_width;
      TextInputLayout inputLayoutWidth = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutWidth == null) {
        break missingId;
      }

      id = R.id.input_length;
      TextInputEditText inputLength = ViewBindings.findChildViewById(rootView, id);
      if (inputLength == null) {
        break missingId;
      }

      id = R.id.input_price_day;
      TextInputEditText inputPriceDay = ViewBindings.findChildViewById(rootView, id);
      if (inputPriceDay == null) {
        break missingId;
      }

      id = R.id.input_price_month;
      TextInputEditText inputPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (inputPriceMonth == null) {
        break missingId;
      }

      id = R.id.input_price_week;
      TextInputEditText inputPriceWeek = ViewBindings.findChildViewById(rootView, id);
      if (inputPriceWeek == null) {
        break missingId;
      }

      id = R.id.input_price_year;
      TextInputEditText inputPriceYear = ViewBindings.findChildViewById(rootView, id);
      if (inputPriceYear == null) {
        break missingId;
      }

      id = R.id.input_total_unit;
      TextInputEditText inputTotalUnit = ViewBindings.findChildViewById(rootView, id);
      if (inputTotalUnit == null) {
        break missingId;
      }

      id = R.id.input_width;
      TextInputEditText inputWidth = ViewBindings.findChildViewById(rootView, id);
      if (inputWidth == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_description;
      TextInputLayout signupInputLayoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutDescription == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_email;
      TextInputLayout signupInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDescription;
      TextInputEditText textInputEditTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDescription == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeeded; the cast still requires the searched
      // root itself to be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new ActivityUpdateUnitTypeBinding((ConstraintLayout) rootView, buttonSave,
          imageViewBack, inputDeposit, inputEmptyUnit, inputLayoutDeposit, inputLayoutEmptyUnit,
          inputLayoutLength, inputLayoutPriceDay, inputLayoutPriceMonth, inputLayoutPriceWeek,
          inputLayoutPriceYear, inputLayoutTotalUnit, inputLayoutWidth, inputLength, inputPriceDay,
          inputPriceMonth, inputPriceWeek, inputPriceYear, inputTotalUnit, inputWidth,
          signupInputLayoutDescription, signupInputLayoutEmail, textInputEditTextDescription,
          textInputEditTextName, title);
    }
    // getResourceName maps the numeric id to package:id/entry, so a missing deposit field ends the
    // message with :id/input_deposit rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception marks a layout that lacks a required view, not a null argument, and it reaches
    // callers of inflate as well as callers of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
