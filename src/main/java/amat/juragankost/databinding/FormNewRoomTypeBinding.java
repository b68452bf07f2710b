/*
 * Holds typed references to every required view of the form_new_room_type layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout, optionally add it to a parent, and then
 * call bind, which resolves nineteen children by id in a fixed order and passes them to the
 * private constructor. Both a TextInputLayout and a TextInputEditText are bound for the name, the
 * facilities and six price periods (day, week, month, three months, six months, year), along with
 * a button, a ScrollView and an ImageView. If any lookup fails, bind throws with the missing
 * view's resource name instead of returning a partly filled object.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and set once by the constructor, so a bound instance always exposes
 * the same view objects for the life of the inflated tree.
 */
@SuppressWarnings("NullableProblems")
public final class FormNewRoomTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextInputEditText inputFacilitiesType;

  @NonNull
  public final TextInputLayout inputLayoutFacilities;

  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputLayout inputLayoutPrice3month;

  @NonNull
  public final TextInputLayout inputLayoutPrice6month;

  @NonNull
  public final TextInputLayout inputLayoutPriceDay;

  @NonNull
  public final TextInputLayout inputLayoutPriceMonth;

  @NonNull
  public final TextInputLayout inputLayoutPriceWeek;

  @NonNull
  public final TextInputLayout inputLayoutPriceYear;

  @NonNull
  public final TextInputEditText inputNameType;

  @NonNull
  public final TextInputEditText inputPrice3month;

  @NonNull
  public final TextInputEditText inputPrice6month;

  @NonNull
  public final TextInputEditText inputPriceDay;

  @NonNull
  public final TextInputEditText inputPriceMonth;

  @NonNull
  public final TextInputEditText inputPriceWeek;

  @NonNull
  public final TextInputEditText inputPriceYear;

  /**
   * Found by id beneath the root like the other children and distinct from it; getRoot returns the
   * LinearLayout, not this ScrollView.
   */
  @NonNull
  public final ScrollView main;

  @NonNull
  public final ImageView splashscreenlogo;

  /**
   * Copies the nineteen references plus the root without checks; only bind calls it, after
   * confirming that each lookup returned a view.
   */
  private FormNewRoomTypeBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextInputEditText inputFacilitiesType,
      @NonNull TextInputLayout inputLayoutFacilities, @NonNull TextInputLayout inputLayoutName,
      @NonNull TextInputLayout inputLayoutPrice3month,
      @NonNull TextInputLayout inputLayoutPrice6month,
      @NonNull TextInputLayout inputLayoutPriceDay, @NonNull TextInputLayout inputLayoutPriceMonth,
      @NonNull TextInputLayout inputLayoutPriceWeek, @NonNull TextInputLayout inputLayoutPriceYear,
      @NonNull TextInputEditText inputNameType, @NonNull TextInputEditText inputPrice3month,
      @NonNull TextInputEditText inputPrice6month, @NonNull TextInputEditText inputPriceDay,
      @NonNull TextInputEditText inputPriceMonth, @NonNull TextInputEditText inputPriceWeek,
      @NonNull TextInputEditText inputPriceYear, @NonNull ScrollView main,
      @NonNull ImageView splashscreenlogo) {
    this.rootView = rootView;
    this.button = button;
    this.inputFacilitiesType = inputFacilitiesType;
    this.inputLayoutFacilities = inputLayoutFacilities;
    this.inputLayoutName = inputLayoutName;
    this.inputLayoutPrice3month = inputLayoutPrice3month;
    this.inputLayoutPrice6month = inputLayoutPrice6month;
    this.inputLayoutPriceDay = inputLayoutPriceDay;
    this.inputLayoutPriceMonth = inputLayoutPriceMonth;
    this.inputLayoutPriceWeek = inputLayoutPriceWeek;
    this.inputLayoutPriceYear = inputLayoutPriceYear;
    this.inputNameType = inputNameType;
    this.inputPrice3month = inputPrice3month;
    this.inputPrice6month = inputPrice6month;
    this.inputPriceDay = inputPriceDay;
    this.inputPriceMonth = inputPriceMonth;
    this.inputPriceWeek = inputPriceWeek;
    this.inputPriceYear = inputPriceYear;
    this.main = main;
    this.splashscreenlogo = splashscreenlogo;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormNewRoomTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent's layout params; the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormNewRoomTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the new root rather than parent; parent
    // is still passed so the root's layout params are generated for it.
    View root = inflater.inflate(R.layout.form_new_room_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormNewRoomTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups follow the alphabetical order of the id names, from button to splashscreenlogo, and
    // stop at the first null. When several views are missing, the exception names only the first
    // of them in that order; for example, with both input_price_day and main absent, the message
    // names input_price_day.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.input_facilities_type;
      TextInputEditText inputFacilitiesType = ViewBindings.findChildViewById(rootView, id);
      if (inputFacilitiesType == null) {
        break missingId;
      }

      id = R.id.input_layout_facilities;
      TextInputLayout inputLayoutFacilities = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutFacilities == null) {
        break missingId;
      }

      id = R.id.input_layout_name;
      TextInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      id = R.id.input_layout_price_3month;
      TextInputLayout inputLayoutPrice3month = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPrice3month == null) {
        break missingId;
      }

      id = R.id.input_layout_price_6month;
      TextInputLayout inputLayoutPrice6month = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPrice6month == null) {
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

      id = R.id.input_name_type;
      TextInputEditText inputNameType = ViewBindings.findChildViewById(rootView, id);
      if (inputNameType == null) {
        break missingId;
      }

      id = R.id.input_price_3month;
      TextInputEditText inputPrice3month = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice3month == null) {
        break missingId;
      }

      id = R.id.input_price_6month;
      TextInputEditText inputPrice6month = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice6month == null) {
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

      // main is a child ScrollView, not the root, so it goes through the same null check as the
      // inputs.
      id = R.id.main;
      ScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.splashscreenlogo;
      ImageView splashscreenlogo = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenlogo == null) {
        break missingId;
      }

      // All nineteen lookups succeeded at this point; the cast still throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FormNewRoomTypeBinding((LinearLayout) rootView, button, inputFacilitiesType,
          inputLayoutFacilities, inputLayoutName, inputLayoutPrice3month, inputLayoutPrice6month,
          inputLayoutPriceDay, inputLayoutPriceMonth, inputLayoutPriceWeek, inputLayoutPriceYear,
          inputNameType, inputPrice3month, inputPrice6month, inputPriceDay, inputPriceMonth,
          inputPriceWeek, inputPriceYear, main, splashscreenlogo);
    }
    // id holds the last id assigned before the break, and getResourceName expands it to its full
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
