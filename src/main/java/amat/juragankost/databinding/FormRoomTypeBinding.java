/*
 * Finds the form's views once and keeps them as final fields, so callers can read and fill the
 * name, facilities and six price inputs without searching the tree again. Both inflate overloads
 * end in bind. bind checks each expected id in a fixed order and calls the private constructor
 * only when every one is found. As a result, a binding always holds a complete set of non-null
 * views, and its root is the LinearLayout at the top of the inflated tree.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. Instances come
 * only from bind, because the constructor is private.
 */
public final class FormRoomTypeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageView;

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
   * Although it is named main, this ScrollView is a descendant found beneath the root, not the
   * root itself; getRoot returns the enclosing LinearLayout.
   */
  @NonNull
  public final ScrollView main;

  @NonNull
  public final TextView title;

  /**
   * Only stores views that bind has already checked; it makes no checks of its own, so the
   * non-null guarantee rests on bind being its only caller.
   */
  private FormRoomTypeBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDelete,
      @NonNull Button buttonSave, @NonNull ImageView imageView,
      @NonNull TextInputEditText inputFacilitiesType, @NonNull TextInputLayout inputLayoutFacilities,
      @NonNull TextInputLayout inputLayoutName, @NonNull TextInputLayout inputLayoutPrice3month,
      @NonNull TextInputLayout inputLayoutPrice6month, @NonNull TextInputLayout inputLayoutPriceDay,
      @NonNull TextInputLayout inputLayoutPriceMonth, @NonNull TextInputLayout inputLayoutPriceWeek,
      @NonNull TextInputLayout inputLayoutPriceYear, @NonNull TextInputEditText inputNameType,
      @NonNull TextInputEditText inputPrice3month, @NonNull TextInputEditText inputPrice6month,
      @NonNull TextInputEditText inputPriceDay, @NonNull TextInputEditText inputPriceMonth,
      @NonNull TextInputEditText inputPriceWeek, @NonNull TextInputEditText inputPriceYear,
      @NonNull ScrollView main, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.imageView = imageView;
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
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container to produce layout
   * params and the view stays detached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FormRoomTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormRoomTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the parent is used only to build the
    // root's layout params and inflate returns the inflated view rather than the parent. The
    // attachment is then done by hand below.
    View root = inflater.inflate(R.layout.form_room_type, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attachment, so if a view is not found the exception is thrown while the
    // root is already a child of the parent.
    return bind(root);
  }

  @NonNull
  public static FormRoomTypeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the
    // lookup that failed, which the error message then reports.
    int id;
    // Each step sets id, searches rootView's descendants for that id, and breaks out on null. The
    // first view not found ends the search, and the ids after it are never checked.
    missingId: {
      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.main;
      ScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups have succeeded. The cast throws
      // ClassCastException if bind was given a view that is not a LinearLayout.
      return new FormRoomTypeBinding((LinearLayout) rootView, buttonDelete, buttonSave, imageView,
          inputFacilitiesType, inputLayoutFacilities, inputLayoutName, inputLayoutPrice3month,
          inputLayoutPrice6month, inputLayoutPriceDay, inputLayoutPriceMonth, inputLayoutPriceWeek,
          inputLayoutPriceYear, inputNameType, inputPrice3month, inputPrice6month, inputPriceDay,
          inputPriceMonth, inputPriceWeek, inputPriceYear, main, title);
    }
    // Turns the failing id into its full resource name, in the form package:type/entry. For
    // example, if input_layout_price_day is absent, the eight lookups before it pass, the break
    // leaves id equal to R.id.input_layout_price_day, and the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
