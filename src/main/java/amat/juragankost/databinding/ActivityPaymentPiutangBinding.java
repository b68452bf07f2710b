/*
 * Holds direct references to the views of the activity_payment_piutang layout, whose root is a
 * ConstraintLayout, so callers read them as fields instead of looking each one up. Both inflate
 * overloads build the tree from R.layout.activity_payment_piutang and pass it to bind. bind finds
 * all 23 child views by id and only then calls the private constructor, so every field of a
 * returned instance is non-null. If any id is absent, bind throws a NullPointerException naming
 * the first missing one, and no instance is made. The fields are final and set once, so an
 * instance stays tied to the one tree it was built from.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

public final class ActivityPaymentPiutangBinding implements ViewBinding {
  /**
   * The top of the tree, exposed only through getRoot. It is typed as ConstraintLayout because
   * bind casts the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutAngsur;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectTenant;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final TextView message;

  @NonNull
  public final RadioButton radioAngsur;

  @NonNull
  public final RadioGroup radioGroupMethodPayment;

  @NonNull
  public final RadioButton radioLunas;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextInputEditText textInputEditTextAngsur;

  @NonNull
  public final TextView textViewDateOut;

  @NonNull
  public final TextView textViewMoney;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewNoteDebit;

  @NonNull
  public final TextView textViewRemainingDebit;

  @NonNull
  public final TextView textViewRemainingDebitNow;

  @NonNull
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view7;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has found.
   * Arguments are stored in the same order bind supplies them.
   */
  private ActivityPaymentPiutangBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull LinearLayout layoutAngsur, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutSelectDate, @NonNull LinearLayout layoutSelectTenant,
      @NonNull LinearLayout layoutSelectWallet, @NonNull TextView message,
      @NonNull RadioButton radioAngsur, @NonNull RadioGroup radioGroupMethodPayment,
      @NonNull RadioButton radioLunas, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextInputEditText textInputEditTextAngsur, @NonNull TextView textViewDateOut,
      @NonNull TextView textViewMoney, @NonNull TextView textViewNameTenant,
      @NonNull TextView textViewNameWallet, @NonNull TextView textViewNoteDebit,
      @NonNull TextView textViewRemainingDebit, @NonNull TextView textViewRemainingDebitNow,
      @NonNull TextView textViewSubInfoMoney, @NonNull TextView title, @NonNull View view7) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutAngsur = layoutAngsur;
    this.layoutContent = layoutContent;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectTenant = layoutSelectTenant;
    this.layoutSelectWallet = layoutSelectWallet;
    this.message = message;
    this.radioAngsur = radioAngsur;
    this.radioGroupMethodPayment = radioGroupMethodPayment;
    this.radioLunas = radioLunas;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textInputEditTextAngsur = textInputEditTextAngsur;
    this.textViewDateOut = textViewDateOut;
    this.textViewMoney = textViewMoney;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewNoteDebit = textViewNoteDebit;
    this.textViewRemainingDebit = textViewRemainingDebit;
    this.textViewRemainingDebitNow = textViewRemainingDebitNow;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.title = title;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view that bind received, so whatever the caller attaches from here is the
    // tree whose children the public fields refer to.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentPiutangBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach. The caller must add the returned root
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentPiutangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can use it for the root's
    // layout params without adding the root. The result is the root itself, not the parent, and
    // can go straight to bind.
    View root = inflater.inflate(R.layout.activity_payment_piutang, parent, false);
    // Attaching is done by hand here. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentPiutangBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: each failed lookup breaks to the code after the block, with id still holding
    // the id that failed. Reaching the end means all views were found, and the method returns from
    // inside.
    missingId: {
      id = R.id.buttonSave;
      // findChildViewById returns null when no view with this id exists under rootView. Its
      // generic result is cast to Button at this assignment, so a view of another type with this
      // id throws ClassCastException instead of reaching the null check.
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      // Lookups use the layout's id names, which can differ from the field names. For example, id
      // layout_angsur fills layoutAngsur, and radio_angsur and radio_lunas below work the same
      // way.
      id = R.id.layout_angsur;
      LinearLayout layoutAngsur = ViewBindings.findChildViewById(rootView, id);
      if (layoutAngsur == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.radio_angsur;
      RadioButton radioAngsur = ViewBindings.findChildViewById(rootView, id);
      if (radioAngsur == null) {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditTextAngsur;
      TextInputEditText textInputEditTextAngsur = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextAngsur == null) {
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

      id = R.id.textViewNameWallet;
      TextView textViewNameWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameWallet == null) {
        break missingId;
      }

      id = R.id.textViewNoteDebit;
      TextView textViewNoteDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteDebit == null) {
        break missingId;
      }

      id = R.id.textViewRemainingDebit;
      TextView textViewRemainingDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingDebit == null) {
        break missingId;
      }

      id = R.id.textViewRemainingDebitNow;
      TextView textViewRemainingDebitNow = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingDebitNow == null) {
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

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up. A layout whose top view is not a
      // ConstraintLayout passes every child lookup and then fails here with ClassCastException.
      return new ActivityPaymentPiutangBinding((ConstraintLayout) rootView, buttonSave,
          imageViewBack, layoutAngsur, layoutContent, layoutSelectDate, layoutSelectTenant,
          layoutSelectWallet, message, radioAngsur, radioGroupMethodPayment, radioLunas,
          swipeRefreshLayout, textInputEditTextAngsur, textViewDateOut, textViewMoney,
          textViewNameTenant, textViewNameWallet, textViewNoteDebit, textViewRemainingDebit,
          textViewRemainingDebitNow, textViewSubInfoMoney, title, view7);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a missing buttonSave is reported with a name ending in
    // id/buttonSave.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is named, even when several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
