/*
 * Binds the move-unit activity layout to typed fields so callers can reach each widget without
 * calling findViewById themselves. Callers either call inflate, which inflates the layout resource
 * and hands its root to bind, or call bind directly on a view tree they already have. bind looks
 * up every required child by id in a fixed order and stops at the first one that is absent. It
 * then reports that id by resource name in an exception. If every lookup succeeds, the private
 * constructor stores the root and all widgets in final fields, and the binding is returned.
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

/**
 * Every public field is final and assigned once in the constructor, so an instance is a fixed
 * snapshot of one inflated view tree. Inflating or binding again yields a new instance that points
 * at new views.
 */
public final class ActivityMoveUnitBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same view object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutCicil;

  /**
   * Unlike the other layout fields, which are LinearLayout, this one is typed ScrollView. If the
   * layout file declared a different widget type under this id, bind would fail with a
   * ClassCastException rather than return null.
   */
  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectTenant;

  @NonNull
  public final LinearLayout layoutSelectUnitFrom;

  @NonNull
  public final LinearLayout layoutSelectUnitTo;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final TextInputLayout layoutTextInputNoteTodo;

  @NonNull
  public final LinearLayout linearLayoutMethodPayment;

  @NonNull
  public final LinearLayout linearLayoutPayment;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The RadioButton fields are resolved from snake_case ids such as R.id.radio_cicil, while the
   * other widgets use camelCase ids. Renaming an id in the layout means changing the matching
   * lookup in bind.
   */
  @NonNull
  public final RadioButton radioCicil;

  @NonNull
  public final RadioButton radioCleaning;

  @NonNull
  public final RadioButton radioDowngrade;

  @NonNull
  public final RadioButton radioFixing;

  @NonNull
  public final RadioButton radioFree;

  /**
   * The three RadioGroup fields are held separately from the RadioButton fields. The binding
   * records no link between a group and its buttons, so callers must know which buttons sit in
   * which group.
   */
  @NonNull
  public final RadioGroup radioGroupMethodPayment;

  @NonNull
  public final RadioGroup radioGroupStatusAfter;

  @NonNull
  public final RadioGroup radioGroupStatusMove;

  @NonNull
  public final RadioButton radioLunas;

  @NonNull
  public final RadioButton radioReady;

  @NonNull
  public final RadioButton radioUpgrade;

  @NonNull
  public final TextInputEditText textInputEditTextDp;

  @NonNull
  public final TextInputEditText textInputEditTextNominal;

  @NonNull
  public final TextInputEditText textInputEditTextNoteTodo;

  @NonNull
  public final TextInputLayout textInputLayoutEditTextNominal;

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
  public final TextView textViewNameUnitFrom;

  @NonNull
  public final TextView textViewNameUnitTo;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView textViewTenantDebit;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance. Because bind null-checks each widget
   * before calling it, every field is non-null once construction finishes.
   */
  private ActivityMoveUnitBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull LinearLayout layoutCicil,
      @NonNull ScrollView layoutContent, @NonNull LinearLayout layoutSelectDate,
      @NonNull LinearLayout layoutSelectTenant, @NonNull LinearLayout layoutSelectUnitFrom,
      @NonNull LinearLayout layoutSelectUnitTo, @NonNull LinearLayout layoutSelectWallet,
      @NonNull TextInputLayout layoutTextInputNoteTodo,
      @NonNull LinearLayout linearLayoutMethodPayment, @NonNull LinearLayout linearLayoutPayment,
      @NonNull TextView message, @NonNull ProgressBar progressBar,
      @NonNull RadioButton radioCicil, @NonNull RadioButton radioCleaning,
      @NonNull RadioButton radioDowngrade, @NonNull RadioButton radioFixing,
      @NonNull RadioButton radioFree, @NonNull RadioGroup radioGroupMethodPayment,
      @NonNull RadioGroup radioGroupStatusAfter, @NonNull RadioGroup radioGroupStatusMove,
      @NonNull RadioButton radioLunas, @NonNull RadioButton radioReady,
      @NonNull RadioButton radioUpgrade, @NonNull TextInputEditText textInputEditTextDp,
      @NonNull TextInputEditText textInputEditTextNominal,
      @NonNull TextInputEditText textInputEditTextNoteTodo,
      @NonNull TextInputLayout textInputLayoutEditTextNominal, @NonNull TextView textViewDateOut,
      @NonNull TextView textViewLimitOutDate, @NonNull TextView textViewLimitOutDay,
      @NonNull TextView textViewMoney, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameUnitFrom, @NonNull TextView textViewNameUnitTo,
      @NonNull TextView textViewNameWallet, @NonNull TextView textViewSubInfoMoney,
      @NonNull TextView textViewTenantDebit, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutCicil = layoutCicil;
    this.layoutContent = layoutContent;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectUnitFrom = layoutSelectUnitFrom;
    this.layoutSelectUnitTo = layoutSelectUnitTo;
    this.layoutSelectWallet = layoutSelectWallet;
    this.layoutTextInputNoteTodo = layoutTextInputNoteTodo;
    this.linearLayoutMethodPayment = linearLayoutMethodPayment;
    this.linearLayoutPayment = linearLayoutPayment;
    this.message = message;
    this.progressBar = progressBar;
    this.radioCicil = radioCicil;
    this.radioCleaning = radioCleaning;
    this.radioDowngrade = radioDowngrade;
    this.radioFixing = radioFixing;
    this.radioFree = radioFree;
    this.radioGroupMethodPayment = radioGroupMethodPayment;
    this.radioGroupStatusAfter = radioGroupStatusAfter;
    this.radioGroupStatusMove = radioGroupStatusMove;
    this.radioLunas = radioLunas;
    this.radioReady = radioReady;
    this.radioUpgrade = radioUpgrade;
    this.textInputEditTextDp = textInputEditTextDp;
    this.textInputEditTextNominal = textInputEditTextNominal;
    this.textInputEditTextNoteTodo = textInputEditTextNoteTodo;
    this.textInputLayoutEditTextNominal = textInputLayoutEditTextNominal;
    this.textViewDateOut = textViewDateOut;
    this.textViewLimitOutDate = textViewLimitOutDate;
    this.textViewLimitOutDay = textViewLimitOutDay;
    this.textViewMoney = textViewMoney;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameUnitFrom = textViewNameUnitFrom;
    this.textViewNameUnitTo = textViewNameUnitTo;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.textViewTenantDebit = textViewTenantDebit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, not a fresh lookup. It is the view an activity would pass
    // to setContentView.
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent from which to build LayoutParams. The root's
   * layout_ attributes are therefore not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityMoveUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view. When it is false, parent is used only to build LayoutParams for the root.
   */
  @NonNull
  public static ActivityMoveUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment so that the inflated root itself is returned, not the
    // parent. Attachment is then done by hand below, keeping root pointing at the layout's own top
    // view.
    View root = inflater.inflate(R.layout.activity_move_unit, parent, false);
    if (attachToParent) {
      // Adds the view before bind runs. If bind later throws for a missing id, the view has
      // already been attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates the whole tree up front, so a binding never exists with a missing widget. A missing
   * view surfaces here at bind time rather than later as a null field.
   */
  @NonNull
  public static ActivityMoveUnitBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently being attempted. After a break out of the block below,
    // it still names the view that was not found, which the error message relies on.
    int id;
    // Labelled block used as an early exit. Any failed lookup breaks out of it, skipping the
    // return and falling through to the exception code after the block.
    missingId: {
      id = R.id.buttonSave;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when none matches. The generic return is cast to the declared local type.
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutCicil;
      LinearLayout layoutCicil = ViewBindings.findChildViewById(rootView, id);
      if (layoutCicil == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      // A widget of the wrong type under this id throws ClassCastException at this assignment, not
      // the missing-view exception.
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

      id = R.id.layoutSelectUnitFrom;
      LinearLayout layoutSelectUnitFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectUnitFrom == null) {
        break missingId;
      }

      id = R.id.layoutSelectUnitTo;
      LinearLayout layoutSelectUnitTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectUnitTo == null) {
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

      id = R.id.linearLayoutMethodPayment;
      LinearLayout linearLayoutMethodPayment = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMethodPayment == null) {
        break missingId;
      }

      id = R.id.linearLayoutPayment;
      LinearLayout linearLayoutPayment = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPayment == null) {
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

      // From here on, the radio lookups follow the alphabetical order of the field names, not
      // their order in the layout. The first failure in this sequence is the one reported.
      id = R.id.radio_cicil;
      RadioButton radioCicil = ViewBindings.findChildViewById(rootView, id);
      if (radioCicil == null) {
        break missingId;
      }

      id = R.id.radio_cleaning;
      RadioButton radioCleaning = ViewBindings.findChildViewById(rootView, id);
      if (radioCleaning == null) {
        break missingId;
      }

      id = R.id.radio_downgrade;
      RadioButton radioDowngrade = ViewBindings.findChildViewById(rootView, id);
      if (radioDowngrade == null) {
        break missingId;
      }

      id = R.id.radio_fixing;
      RadioButton radioFixing = ViewBindings.findChildViewById(rootView, id);
      if (radioFixing == null) {
        break missingId;
      }

      id = R.id.radio_free;
      RadioButton radioFree = ViewBindings.findChildViewById(rootView, id);
      if (radioFree == null) {
        break missingId;
      }

      id = R.id.radioGroupMethodPayment;
      RadioGroup radioGroupMethodPayment = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMethodPayment == null) {
        break missingId;
      }

      id = R.id.radioGroupStatusAfter;
      RadioGroup radioGroupStatusAfter = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatusAfter == null) {
        break missingId;
      }

      id = R.id.radioGroupStatusMove;
      RadioGroup radioGroupStatusMove = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatusMove == null) {
        break missingId;
      }

      id = R.id.radio_lunas;
      RadioButton radioLunas = ViewBindings.findChildViewById(rootView, id);
      if (radioLunas == null) {
        break missingId;
      }

      id = R.id.radio_ready;
      RadioButton radioReady = ViewBindings.findChildViewById(rootView, id);
      if (radioReady == null) {
        break missingId;
      }

      id = R.id.radio_upgrade;
      RadioButton radioUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (radioUpgrade == null) {
        break missingId;
      }

      id = R.id.textInputEditTextDp;
      TextInputEditText textInputEditTextDp = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextDp == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNominal;
      TextInputEditText textInputEditTextNominal = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNominal == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNoteTodo;
      TextInputEditText textInputEditTextNoteTodo = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNoteTodo == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEditTextNominal;
      TextInputLayout textInputLayoutEditTextNominal = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEditTextNominal == null) {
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

      id = R.id.textViewNameUnitFrom;
      TextView textViewNameUnitFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnitFrom == null) {
        break missingId;
      }

      id = R.id.textViewNameUnitTo;
      TextView textViewNameUnitTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnitTo == null) {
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

      id = R.id.textViewTenantDebit;
      TextView textViewTenantDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantDebit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the inflated root is not a ConstraintLayout.
      // The arguments must match the constructor's parameter order exactly: many share the type
      // TextView or LinearLayout, so swapping two of them would still compile but bind the wrong
      // widgets.
      return new ActivityMoveUnitBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutCicil, layoutContent, layoutSelectDate, layoutSelectTenant, layoutSelectUnitFrom,
          layoutSelectUnitTo, layoutSelectWallet, layoutTextInputNoteTodo,
          linearLayoutMethodPayment, linearLayoutPayment, message, progressBar, radioCicil,
          radioCleaning, radioDowngrade, radioFixing, radioFree, radioGroupMethodPayment,
          radioGroupStatusAfter, radioGroupStatusMove, radioLunas, radioReady, radioUpgrade,
          textInputEditTextDp, textInputEditTextNominal, textInputEditTextNoteTodo,
          textInputLayoutEditTextNominal, textViewDateOut, textViewLimitOutDate,
          textViewLimitOutDay, textViewMoney, textViewNameTenant, textViewNameUnitFrom,
          textViewNameUnitTo, textViewNameWallet, textViewSubInfoMoney, textViewTenantDebit, title);
    }
    // Reached only through a break, so id holds the first missing view. getResourceName turns the
    // integer id into its package:id/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying that resource name. For example, if textViewMoney
    // were removed from the layout but every earlier id existed, the message would end with the
    // name of the textViewMoney id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
