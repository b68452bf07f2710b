/*
 * Binds the check-in booking screen's layout to typed view references. The inflate overloads turn
 * the activity_check_in_booking layout into a view tree. bind then looks up each required child by
 * id beneath that root and hands them all to the private constructor. A caller either inflates or
 * passes an already inflated root to bind, then reads the public final fields and getRoot. No
 * state is shared between instances. If any child is missing, bind throws an exception naming that
 * id, so no instance ever holds a null field.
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
 * Final, and built only through bind, so every instance has passed the full lookup; implementing
 * ViewBinding lets generic code reach the top view through getRoot alone.
 */
public final class ActivityCheckInBookingBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; kept private and exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field below, this is final and set once by the constructor, so pointing it at a
   * different view means building a new binding through bind.
   */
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
  public final LinearLayout layoutDetail;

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
   * Found through the id radio_cicil; the field is the camel-cased form of that underscore id, as
   * radioLunas is of radio_lunas.
   */
  @NonNull
  public final RadioButton radioCicil;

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
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewNameUnit;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewNominal;

  @NonNull
  public final TextView textViewNoteBooking;

  @NonNull
  public final TextView textViewNumberPhone;

  @NonNull
  public final TextView textViewPlanCheckIn;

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

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller and every argument has already passed a null check. Many
   * adjacent parameters share a type, so swapping two of them here or in the call in bind would
   * still compile but bind the wrong views.
   */
  private ActivityCheckInBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonInvoice, @NonNull Button buttonSave, @NonNull EditText editTextQuantity,
      @NonNull ImageView imageView15, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewMinus, @NonNull ImageView imageViewPlus,
      @NonNull LinearLayout layoutCicil, @NonNull LinearLayout layoutDetail,
      @NonNull LinearLayout layoutSelectDate, @NonNull LinearLayout layoutSelectPrice,
      @NonNull LinearLayout layoutSelectTenant, @NonNull LinearLayout layoutSelectUnit,
      @NonNull LinearLayout layoutSelectWallet, @NonNull RadioButton radioCicil,
      @NonNull RadioGroup radioGroupMethodPayment, @NonNull RadioButton radioLunas,
      @NonNull TextInputEditText textInputEditTextDiscount,
      @NonNull TextInputEditText textInputEditTextDp,
      @NonNull TextInputEditText textInputEditTextExtraPrice,
      @NonNull TextInputEditText textInputEditTextNoteExtraPrice,
      @NonNull TextInputLayout textInputLayoutEditTextExtraPrice, @NonNull TextView textViewDateIn,
      @NonNull TextView textViewDateOut, @NonNull TextView textViewMoney,
      @NonNull TextView textViewName, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameUnit, @NonNull TextView textViewNameWallet,
      @NonNull TextView textViewNominal, @NonNull TextView textViewNoteBooking,
      @NonNull TextView textViewNumberPhone, @NonNull TextView textViewPlanCheckIn,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPriceGuarantee,
      @NonNull TextView textViewSubInfoMoney, @NonNull TextView textViewTenantDebit,
      @NonNull TextView textViewTotalPayment, @NonNull TextView title) {
    // These assignments make no checks of their own; the non-null guarantee comes entirely from
    // bind rejecting each missing view first.
    this.rootView = rootView;
    this.buttonInvoice = buttonInvoice;
    this.buttonSave = buttonSave;
    this.editTextQuantity = editTextQuantity;
    this.imageView15 = imageView15;
    this.imageViewBack = imageViewBack;
    this.imageViewMinus = imageViewMinus;
    this.imageViewPlus = imageViewPlus;
    this.layoutCicil = layoutCicil;
    this.layoutDetail = layoutDetail;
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
    this.textViewName = textViewName;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewNominal = textViewNominal;
    this.textViewNoteBooking = textViewNoteBooking;
    this.textViewNumberPhone = textViewNumberPhone;
    this.textViewPlanCheckIn = textViewPlanCheckIn;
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
    return rootView;
  }

  @NonNull
  public static ActivityCheckInBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the attach branch never runs and
    // no container is needed; the root's XML layout parameters then have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  /**
   * With a null parent and attachToParent false this behaves like the single-argument inflate.
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityCheckInBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout parameters from it, but always passes false for
    // attaching. Asking LayoutInflater to attach would make it return parent instead of the
    // inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_check_in_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so a layout missing a child still throws, but only after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInBookingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // The labelled block works as a forward jump: a break lands just after its closing brace,
    // while success returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.buttonInvoice;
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

      // Worked case: with imageViewBack absent, the four earlier lookups succeed and id is set to
      // R.id.imageViewBack here. The break below skips every later lookup, and the error reads
      // "Missing required view with ID: " followed by a name ending in ":id/imageViewBack".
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

      id = R.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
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

      // The resource id is spelled radio_cicil, unlike the field. Renaming the id in the layout
      // alone removes R.id.radio_cicil and stops this line from compiling.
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

      // This layout has its own id, separate from textInputEditTextExtraPrice, so both must be
      // present for bind to succeed.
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

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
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

      id = R.id.textViewNominal;
      TextView textViewNominal = ViewBindings.findChildViewById(rootView, id);
      if (textViewNominal == null) {
        break missingId;
      }

      id = R.id.textViewNoteBooking;
      TextView textViewNoteBooking = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteBooking == null) {
        break missingId;
      }

      id = R.id.textViewNumberPhone;
      TextView textViewNumberPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPhone == null) {
        break missingId;
      }

      id = R.id.textViewPlanCheckIn;
      TextView textViewPlanCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanCheckIn == null) {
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

      // Last lookup: passing this check means every required view was found, and id is no longer
      // used.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException rather than with the missing-view
      // message.
      return new ActivityCheckInBookingBinding((ConstraintLayout) rootView, buttonInvoice,
          buttonSave, editTextQuantity, imageView15, imageViewBack, imageViewMinus, imageViewPlus,
          layoutCicil, layoutDetail, layoutSelectDate, layoutSelectPrice, layoutSelectTenant,
          layoutSelectUnit, layoutSelectWallet, radioCicil, radioGroupMethodPayment, radioLunas,
          textInputEditTextDiscount, textInputEditTextDp, textInputEditTextExtraPrice,
          textInputEditTextNoteExtraPrice, textInputLayoutEditTextExtraPrice, textViewDateIn,
          textViewDateOut, textViewMoney, textViewName, textViewNameTenant, textViewNameUnit,
          textViewNameWallet, textViewNominal, textViewNoteBooking, textViewNumberPhone,
          textViewPlanCheckIn, textViewPrice, textViewPriceGuarantee, textViewSubInfoMoney,
          textViewTenantDebit, textViewTotalPayment, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view without a lookup in R.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not a resource exception, so callers that catch
    // by type must catch that; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
