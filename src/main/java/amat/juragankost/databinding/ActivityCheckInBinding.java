/*
 * Binds the check-in screen's layout to typed view references. Callers use one of the two inflate
 * overloads, both of which end in bind, or pass an already inflated view straight to bind. bind
 * looks up each required child by resource id in a fixed order. Only when every lookup succeeds
 * does it build the immutable holder through the private constructor; the first missing id aborts
 * with an exception that names it. Instances hold no state beyond the stored views, and getRoot
 * returns the top-level ConstraintLayout for setContentView or a parent container.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Holds one final reference per required view of the layout. The constructor is private and bind
 * checks every lookup for null before calling it, so every field of an instance is non-null.
 */
public final class ActivityCheckInBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot. bind casts the
   * view it receives to ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonInvoice;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText editTextQuantity;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewMinus;

  @NonNull
  public final ImageView imageViewPlus;

  @NonNull
  public final LinearLayout layoutCicil;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectPrice;

  @NonNull
  public final LinearLayout layoutSelectTenant;

  @NonNull
  public final LinearLayout layoutSelectUnit;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  /**
   * Both radio buttons are looked up by ids written with an underscore, radio_cicil and
   * radio_lunas, unlike the camel-case field names. Renaming either id in the layout breaks its
   * lookup in bind.
   */
  @NonNull
  public final RadioButton radioCicil;

  /**
   * The group and both RadioButton fields are bound separately, so a caller can read the checked
   * id from the group or act on each button directly.
   */
  @NonNull
  public final RadioGroup radioGroupMethodPayment;

  @NonNull
  public final RadioButton radioLunas;

  @NonNull
  public final TextInputEditText textInputEditTextDiscount;

  @NonNull
  public final TextInputEditText textInputEditTextDp;

  @NonNull
  public final TextInputEditText textInputEditTextExtraPrice;

  @NonNull
  public final TextInputEditText textInputEditTextNoteExtraPrice;

  @NonNull
  public final TextInputLayout textInputLayoutEditTextExtraPrice;

  @NonNull
  public final TextView textViewDateIn;

  @NonNull
  public final TextView textViewDateOut;

  @NonNull
  public final TextView textViewMoney;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPriceGuarantee;

  @NonNull
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView textViewTenantDebit;

  @NonNull
  public final TextView textViewTotalPayment;

  /**
   * Resolved from R.id.title, the last id checked in bind. Because the lookup returns the first
   * view it finds with that id, the id must be unique within the layout to give the intended view.
   */
  @NonNull
  public final TextView title;

  /**
   * Only stores the references; it does no lookups or null checks itself and relies on bind to
   * pass views that were all found. The parameter order must match the argument order in bind,
   * because many parameters share a type and a swapped pair would still compile.
   */
  private ActivityCheckInBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonInvoice,
      @NonNull Button buttonSave, @NonNull EditText editTextQuantity,
      @NonNull ImageView imageView15, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewMinus, @NonNull ImageView imageViewPlus,
      @NonNull LinearLayout layoutCicil, @NonNull LinearLayout layoutSelectDate,
      @NonNull LinearLayout layoutSelectPrice, @NonNull LinearLayout layoutSelectTenant,
      @NonNull LinearLayout layoutSelectUnit, @NonNull LinearLayout layoutSelectWallet,
      @NonNull RadioButton radioCicil, @NonNull RadioGroup radioGroupMethodPayment,
      @NonNull RadioButton radioLunas, @NonNull TextInputEditText textInputEditTextDiscount,
      @NonNull TextInputEditText textInputEditTextDp,
      @NonNull TextInputEditText textInputEditTextExtraPrice,
      @NonNull TextInputEditText textInputEditTextNoteExtraPrice,
      @NonNull TextInputLayout textInputLayoutEditTextExtraPrice,
      @NonNull TextView textViewDateIn, @NonNull TextView textViewDateOut,
      @NonNull TextView textViewMoney, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameUnit, @NonNull TextView textViewNameWallet,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPriceGuarantee,
      @NonNull TextView textViewSubInfoMoney, @NonNull TextView textViewTenantDebit,
      @NonNull TextView textViewTotalPayment, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonInvoice = buttonInvoice;
    this.buttonSave = buttonSave;
    this.editTextQuantity = editTextQuantity;
    this.imageView15 = imageView15;
    this.imageViewBack = imageViewBack;
    this.imageViewMinus = imageViewMinus;
    this.imageViewPlus = imageViewPlus;
    this.layoutCicil = layoutCicil;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectPrice = layoutSelectPrice;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectUnit = layoutSelectUnit;
    this.layoutSelectWallet = layoutSelectWallet;
    this.radioCicil = radioCicil;
    this.radioGroupMethodPayment = radioGroupMethodPayment;
    this.radioLunas = radioLunas;
    this.textInputEditTextDiscount = textInputEditTextDiscount;
    this.textInputEditTextDp = textInputEditTextDp;
    this.textInputEditTextExtraPrice = textInputEditTextExtraPrice;
    this.textInputEditTextNoteExtraPrice = textInputEditTextNoteExtraPrice;
    this.textInputLayoutEditTextExtraPrice = textInputLayoutEditTextExtraPrice;
    this.textViewDateIn = textViewDateIn;
    this.textViewDateOut = textViewDateOut;
    this.textViewMoney = textViewMoney;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewPrice = textViewPrice;
    this.textViewPriceGuarantee = textViewPriceGuarantee;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.textViewTenantDebit = textViewTenantDebit;
    this.textViewTotalPayment = textViewTotalPayment;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, so repeated calls never create or inflate
    // views.
    return rootView;
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes get no container to turn them
    // into layout params. This suits an activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. Passing the parent
    // lets it build layout params for the root, and attaching by hand below keeps the return value
    // as the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_check_in, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. When it is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws here if the inflated layout lacks any of the required ids, so a caller never receives
    // a partly bound screen.
    return bind(root);
  }

  /**
   * Accepts any view, but it must be this layout's root or contain all the required ids. Otherwise
   * the first id not found, in the order below, is reported and the remaining ids are not checked.
   */
  @NonNull
  public static ActivityCheckInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with a single break,
    // leaving id holding the id that failed. For example, if buttonSave is absent, buttonInvoice
    // is found, id becomes R.id.buttonSave, that check breaks, and the message names buttonSave's
    // resource.
    missingId: {
      id = R.id.buttonInvoice;
      // findChildViewById is generic, so the declared type of the variable sets the cast. A view
      // that has this id but a different type throws ClassCastException rather than reaching the
      // missing-view path.
      Button buttonInvoice = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvoice == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.editTextQuantity;
      EditText editTextQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuantity == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewMinus;
      ImageView imageViewMinus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMinus == null) {
        break missingId;
      }

      id = R.id.imageViewPlus;
      ImageView imageViewPlus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlus == null) {
        break missingId;
      }

      id = R.id.layoutCicil;
      LinearLayout layoutCicil = ViewBindings.findChildViewById(rootView, id);
      if (layoutCicil == null) {
        break missingId;
      }

      id = R.id.layoutSelectDate;
      LinearLayout layoutSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDate == null) {
        break missingId;
      }

      id = R.id.layoutSelectPrice;
      LinearLayout layoutSelectPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPrice == null) {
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

      id = R.id.radio_cicil;
      RadioButton radioCicil = ViewBindings.findChildViewById(rootView, id);
      if (radioCicil == null) {
        break missingId;
      }

      id = R.id.radioGroupMethodPayment;
      RadioGroup radioGroupMethodPayment = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMethodPayment == null) {
        break missingId;
      }

      id = R.id.radio_lunas;
      RadioButton radioLunas = ViewBindings.findChildViewById(rootView, id);
      if (radioLunas == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDiscount;
      TextInputEditText textInputEditTextDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDiscount == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDp;
      TextInputEditText textInputEditTextDp = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDp == null) {
        break missingId;
      }

      id = R.id.textInputEditTextExtraPrice;
      TextInputEditText textInputEditTextExtraPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextExtraPrice == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNoteExtraPrice;
      TextInputEditText textInputEditTextNoteExtraPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNoteExtraPrice == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEditTextExtraPrice;
      TextInputLayout textInputLayoutEditTextExtraPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEditTextExtraPrice == null) {
        break missingId;
      }

      id = R.id.textViewDateIn;
      TextView textViewDateIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateIn == null) {
        break missingId;
      }

      id = R.id.textViewDateOut;
      TextView textViewDateOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateOut == null) {
        break missingId;
      }

      id = R.id.textViewMoney;
      TextView textViewMoney = ViewBindings.findChildViewById(rootView, id);
      if (textViewMoney == null) {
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

      id = R.id.textViewNameWallet;
      TextView textViewNameWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameWallet == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPriceGuarantee;
      TextView textViewPriceGuarantee = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceGuarantee == null) {
        break missingId;
      }

      id = R.id.textViewSubInfoMoney;
      TextView textViewSubInfoMoney = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubInfoMoney == null) {
        break missingId;
      }

      id = R.id.textViewTenantDebit;
      TextView textViewTenantDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantDebit == null) {
        break missingId;
      }

      id = R.id.textViewTotalPayment;
      TextView textViewTotalPayment = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPayment == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call below means every check above passed.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other type throws
      // ClassCastException here, only after all lookups have already succeeded.
      return new ActivityCheckInBinding((ConstraintLayout) rootView, buttonInvoice, buttonSave,
          editTextQuantity, imageView15, imageViewBack, imageViewMinus, imageViewPlus, layoutCicil,
          layoutSelectDate, layoutSelectPrice, layoutSelectTenant, layoutSelectUnit,
          layoutSelectWallet, radioCicil, radioGroupMethodPayment, radioLunas,
          textInputEditTextDiscount, textInputEditTextDp, textInputEditTextExtraPrice,
          textInputEditTextNoteExtraPrice, textInputLayoutEditTextExtraPrice, textViewDateIn,
          textViewDateOut, textViewMoney, textViewNameTenant, textViewNameUnit, textViewNameWallet,
          textViewPrice, textViewPriceGuarantee, textViewSubInfoMoney, textViewTenantDebit,
          textViewTotalPayment, title);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message is readable. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, in line with the @NonNull contract that bind never
    // returns a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
