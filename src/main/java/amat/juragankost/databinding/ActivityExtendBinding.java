/*
 * Holds typed references to the views of the activity_extend layout, so callers can use them
 * without their own lookups. A caller gets an instance from inflate, which builds the view tree
 * from R.layout.activity_extend, or from bind, when the tree already exists. Both paths end in
 * bind. bind looks up every required child by its R.id, stops at the first one it cannot find and
 * throws with that id's resource name, so an instance exists only when every view was found. The
 * fields are final and set once in the private constructor, and getRoot hands back the same
 * top-level ConstraintLayout that bind received.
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

/**
 * Implements ViewBinding, whose only required method is getRoot; every other member is a final
 * field or a static factory, so an instance does nothing after construction beyond exposing its
 * views.
 */
public final class ActivityExtendBinding implements ViewBinding {
  /**
   * The top-level view of the layout, kept private and reached only through getRoot, whose return
   * type narrows ViewBinding's View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field points at one child view found by bind. They are final, so a binding stays
   * tied to a single view tree, and a freshly inflated layout needs a new binding.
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
  public final ScrollView layoutContent;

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

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Field names are camel case while two ids are not: radioCicil is looked up by R.id.radio_cicil
   * and radioLunas by R.id.radio_lunas, so searching the layout for these field names alone will
   * not find them.
   */
  @NonNull
  public final RadioButton radioCicil;

  /**
   * Fields, constructor parameters and lookups all run in alphabetical order of field name, which
   * is why the group sits between its buttons. bind does not check that either button is inside
   * the group.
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

  /**
   * Typed as the TextInputLayout container, unlike the four TextInputEditText fields above it, so
   * callers reach the container's own properties rather than the edited text.
   */
  @NonNull
  public final TextInputLayout textInputLayoutEditTextExtraPrice;

  @NonNull
  public final TextView textViewDateOut;

  @NonNull
  public final TextView textViewLimitOutDate;

  @NonNull
  public final TextView textViewLimitOutDay;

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
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView textViewTenantDebit;

  @NonNull
  public final TextView textViewTenantDebitNow;

  @NonNull
  public final TextView textViewTenantTotalDebit;

  @NonNull
  public final TextView textViewTotalPayment;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument without checks
   * and relies on bind having rejected nulls. The argument order must match the call in bind,
   * since many neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityExtendBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonInvoice,
      @NonNull Button buttonSave, @NonNull EditText editTextQuantity,
      @NonNull ImageView imageView15, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewMinus, @NonNull ImageView imageViewPlus,
      @NonNull LinearLayout layoutCicil, @NonNull ScrollView layoutContent,
      @NonNull LinearLayout layoutSelectDate, @NonNull LinearLayout layoutSelectPrice,
      @NonNull LinearLayout layoutSelectTenant, @NonNull LinearLayout layoutSelectUnit,
      @NonNull LinearLayout layoutSelectWallet, @NonNull TextView message,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioCicil,
      @NonNull RadioGroup radioGroupMethodPayment, @NonNull RadioButton radioLunas,
      @NonNull TextInputEditText textInputEditTextDiscount,
      @NonNull TextInputEditText textInputEditTextDp,
      @NonNull TextInputEditText textInputEditTextExtraPrice,
      @NonNull TextInputEditText textInputEditTextNoteExtraPrice,
      @NonNull TextInputLayout textInputLayoutEditTextExtraPrice,
      @NonNull TextView textViewDateOut, @NonNull TextView textViewLimitOutDate,
      @NonNull TextView textViewLimitOutDay, @NonNull TextView textViewMoney,
      @NonNull TextView textViewNameTenant, @NonNull TextView textViewNameUnit,
      @NonNull TextView textViewNameWallet, @NonNull TextView textViewPrice,
      @NonNull TextView textViewSubInfoMoney, @NonNull TextView textViewTenantDebit,
      @NonNull TextView textViewTenantDebitNow, @NonNull TextView textViewTenantTotalDebit,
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
    this.layoutContent = layoutContent;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectPrice = layoutSelectPrice;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectUnit = layoutSelectUnit;
    this.layoutSelectWallet = layoutSelectWallet;
    this.message = message;
    this.progressBar = progressBar;
    this.radioCicil = radioCicil;
    this.radioGroupMethodPayment = radioGroupMethodPayment;
    this.radioLunas = radioLunas;
    this.textInputEditTextDiscount = textInputEditTextDiscount;
    this.textInputEditTextDp = textInputEditTextDp;
    this.textInputEditTextExtraPrice = textInputEditTextExtraPrice;
    this.textInputEditTextNoteExtraPrice = textInputEditTextNoteExtraPrice;
    this.textInputLayoutEditTextExtraPrice = textInputLayoutEditTextExtraPrice;
    this.textViewDateOut = textViewDateOut;
    this.textViewLimitOutDate = textViewLimitOutDate;
    this.textViewLimitOutDay = textViewLimitOutDay;
    this.textViewMoney = textViewMoney;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnit = textViewNameUnit;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewPrice = textViewPrice;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.textViewTenantDebit = textViewTenantDebit;
    this.textViewTenantDebitNow = textViewTenantDebitNow;
    this.textViewTenantTotalDebit = textViewTenantTotalDebit;
    this.textViewTotalPayment = textViewTotalPayment;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent,
   * and the caller must place it in a container itself.
   */
  @NonNull
  public static ActivityExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false as attachToRoot even when attaching. With true, LayoutInflater.inflate would
    // return parent instead of the inflated root, and bind would then search and cast the wrong
    // view. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_extend, parent, false);
    // Attaching is done here by hand, so attachToParent true needs a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so a layout missing any required view fails here with the same exception.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, but rootView must be a ConstraintLayout or
   * the cast at the end throws ClassCastException, and every id below must be found among the
   * views beneath it.
   */
  @NonNull
  public static ActivityExtendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block gives one exit for every failed lookup. A break skips the constructor call
    // and falls through to the throw below, while success returns from inside the block, so the
    // code after the block runs only on a miss.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if buttonInvoice and buttonSave exist but editTextQuantity does not, id is
      // R.id.editTextQuantity at the break and the later lookups never run.
      id = R.id.buttonInvoice;
      // ViewBindings.findChildViewById returns null instead of throwing when no view has the id.
      // Its generic result is cast to Button here, so a view of another class with this id fails
      // with ClassCastException rather than the missing-view message.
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

      // The id is snake case while the local name is camel case. On a miss, the reported name uses
      // the id form, radio_cicil.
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

      id = R.id.textViewTenantDebitNow;
      TextView textViewTenantDebitNow = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantDebitNow == null) {
        break missingId;
      }

      id = R.id.textViewTenantTotalDebit;
      TextView textViewTenantTotalDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantTotalDebit == null) {
        break missingId;
      }

      id = R.id.textViewTotalPayment;
      TextView textViewTotalPayment = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPayment == null) {
        break missingId;
      }

      // Last lookup. The checks run in field order, so only the first missing view is reported
      // even when several are absent.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the layout's top element is a
      // ConstraintLayout, matching the rootView field and getRoot.
      return new ActivityExtendBinding((ConstraintLayout) rootView, buttonInvoice, buttonSave,
          editTextQuantity, imageView15, imageViewBack, imageViewMinus, imageViewPlus, layoutCicil,
          layoutContent, layoutSelectDate, layoutSelectPrice, layoutSelectTenant, layoutSelectUnit,
          layoutSelectWallet, message, progressBar, radioCicil, radioGroupMethodPayment,
          radioLunas, textInputEditTextDiscount, textInputEditTextDp, textInputEditTextExtraPrice,
          textInputEditTextNoteExtraPrice, textInputLayoutEditTextExtraPrice, textViewDateOut,
          textViewLimitOutDate, textViewLimitOutDay, textViewMoney, textViewNameTenant,
          textViewNameUnit, textViewNameWallet, textViewPrice, textViewSubInfoMoney,
          textViewTenantDebit, textViewTenantDebitNow, textViewTenantTotalDebit,
          textViewTotalPayment, title);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so a missing title
    // view shows up in the message as a name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly filled binding. The
    // message carries the name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
