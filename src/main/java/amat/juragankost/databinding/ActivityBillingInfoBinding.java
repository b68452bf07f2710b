/*
 * Gives typed access to the views of the activity_billing_info layout: five text-input fields, a
 * save button, a back image and a title. inflate builds the tree and passes its root to bind. bind
 * looks up each view by id and returns a binding only when all eight are present; otherwise it
 * throws with the resource name of the first one missing.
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

public final class ActivityBillingInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText billingBankName;

  @NonNull
  public final TextInputEditText billingBankNumber;

  @NonNull
  public final TextInputEditText billingBankOwner;

  @NonNull
  public final TextInputEditText billingNote;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final TextInputEditText openingWords;

  @NonNull
  public final TextView title;

  /**
   * Private; instances come only from bind, after every argument has been checked for null.
   */
  private ActivityBillingInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText billingBankName, @NonNull TextInputEditText billingBankNumber,
      @NonNull TextInputEditText billingBankOwner, @NonNull TextInputEditText billingNote,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull TextInputEditText openingWords, @NonNull TextView title) {
    this.rootView = rootView;
    this.billingBankName = billingBankName;
    this.billingBankNumber = billingBankNumber;
    this.billingBankOwner = billingBankOwner;
    this.billingNote = billingNote;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.openingWords = openingWords;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself; attachToParent alone
    // decides whether addView runs, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_billing_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a lookup failure leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBillingInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any null lookup jumps past the return to the throw, with id naming the view that was absent.
    missingId: {
      // Ids in this layout use snake_case, such as billing_bank_name, while the fields are
      // camel-case; only the id constant matters for the lookup.
      id = R.id.billing_bank_name;
      TextInputEditText billingBankName = ViewBindings.findChildViewById(rootView, id);
      if (billingBankName == null) {
        break missingId;
      }

      id = R.id.billing_bank_number;
      TextInputEditText billingBankNumber = ViewBindings.findChildViewById(rootView, id);
      if (billingBankNumber == null) {
        break missingId;
      }

      id = R.id.billing_bank_owner;
      TextInputEditText billingBankOwner = ViewBindings.findChildViewById(rootView, id);
      if (billingBankOwner == null) {
        break missingId;
      }

      id = R.id.billing_note;
      TextInputEditText billingNote = ViewBindings.findChildViewById(rootView, id);
      if (billingNote == null) {
        break missingId;
      }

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

      id = R.id.opening_words;
      TextInputEditText openingWords = ViewBindings.findChildViewById(rootView, id);
      if (openingWords == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight views exist; rootView must be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ActivityBillingInfoBinding((ConstraintLayout) rootView, billingBankName,
          billingBankNumber, billingBankOwner, billingNote, buttonSave, imageViewBack, openingWords,
          title);
    }
    // If billing_note were the first absent view, id would hold R.id.billing_note and the message
    // would end in amat.juragankost:id/billing_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
