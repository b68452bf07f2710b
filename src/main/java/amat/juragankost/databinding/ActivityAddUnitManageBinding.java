/*
 * Connects the activity_add_unit_manage layout to typed references for eight of its views plus its
 * ConstraintLayout root. inflate builds the view tree from that layout and passes the root to
 * bind. bind looks up each view by id and calls the private constructor only when all eight are
 * found. A caller can either inflate or bind an already inflated root, then read the public final
 * fields and getRoot. Nothing in the object changes after construction.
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

public final class ActivityAddUnitManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutSelectUnitType;

  @NonNull
  public final TextInputLayout signupInputLayoutEmail;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextView textViewNameUnitType;

  @NonNull
  public final TextView title;

  private ActivityAddUnitManageBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull LinearLayout layoutSelectUnitType,
      @NonNull TextInputLayout signupInputLayoutEmail, @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputEditText textInputEditTextNote, @NonNull TextView textViewNameUnitType,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutSelectUnitType = layoutSelectUnitType;
    this.signupInputLayoutEmail = signupInputLayoutEmail;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextNote = textInputEditTextNote;
    this.textViewNameUnitType = textViewNameUnitType;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching, so the returned root is
   * detached and the caller decides where it goes.
   */
  @NonNull
  public static ActivityAddUnitManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUnitManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the inflater returns the layout's own root
    // rather than the parent. The parent is still passed so the root can get layout parameters
    // from it.
    View root = inflater.inflate(R.layout.activity_add_unit_manage, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so asking for it needs a non-null parent, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUnitManageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so on a break it still names the view that was not
      // found. Lookups run in the written order, so when several views are missing only the first
      // is reported.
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

      id = R.id.layoutSelectUnitType;
      LinearLayout layoutSelectUnitType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectUnitType == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_email;
      TextInputLayout signupInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNote;
      TextInputEditText textInputEditTextNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNote == null) {
        break missingId;
      }

      id = R.id.textViewNameUnitType;
      TextView textViewNameUnitType = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnitType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // all eight children were found.
      return new ActivityAddUnitManageBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          layoutSelectUnitType, signupInputLayoutEmail, textInputEditTextName, textInputEditTextNote,
          textViewNameUnitType, title);
    }
    // The numeric id becomes its full resource name, of the form package:id/entry, so the message
    // shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
