/*
 * Provides typed, final references to the seventeen required child views of the
 * activity_update_tenant layout and its ConstraintLayout root. The inflate overloads create the
 * tree, optionally attach it to a parent, and pass the root to bind. bind resolves each child by
 * ID in declaration order and stops at the first one not found, throwing with that view's resource
 * name. Only after all lookups succeed does it cast the root and call the private constructor. A
 * returned binding therefore always has every field set.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class ActivityUpdateTenantBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot; bind casts the incoming root view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * A ScrollView nested under the ConstraintLayout root, unlike layouts whose root is itself the
   * ScrollView.
   */
  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The group and both of its buttons are bound separately, so callers can read the checked ID
   * from the group or toggle each button directly.
   */
  @NonNull
  public final RadioGroup radioGroupGender;

  @NonNull
  public final RadioButton radioMan;

  @NonNull
  public final RadioButton radioWomen;

  /**
   * The field name is signupInputLayoutName but it is looked up by the ID
   * signup_input_layout_name; when renaming, it is that ID that must exist in the layout.
   */
  @NonNull
  public final TextInputLayout signupInputLayoutName;

  /**
   * The five TextInputEditText fields are Material types, so their IDs must belong to
   * TextInputEditText views or the lookups in bind fail with ClassCastException.
   */
  @NonNull
  public final TextInputEditText textInputEditTextAddress;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputEditText textInputEditTextNoHp;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextInputLayout textInputLayoutNoHp;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all seventeen lookups return non-null, and it stores each
   * argument without further checks.
   */
  private ActivityUpdateTenantBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDelete, @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull ScrollView layoutContent, @NonNull TextView message,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroupGender,
      @NonNull RadioButton radioMan, @NonNull RadioButton radioWomen,
      @NonNull TextInputLayout signupInputLayoutName,
      @NonNull TextInputEditText textInputEditTextAddress,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputEditText textInputEditTextNoHp,
      @NonNull TextInputEditText textInputEditTextNote,
      @NonNull TextInputLayout textInputLayoutNoHp, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutContent = layoutContent;
    this.message = message;
    this.progressBar = progressBar;
    this.radioGroupGender = radioGroupGender;
    this.radioMan = radioMan;
    this.radioWomen = radioWomen;
    this.signupInputLayoutName = signupInputLayoutName;
    this.textInputEditTextAddress = textInputEditTextAddress;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextNoHp = textInputEditTextNoHp;
    this.textInputEditTextNote = textInputEditTextNote;
    this.textInputLayoutNoHp = textInputLayoutNoHp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned View is the layout root that bind casts.
    View root = inflater.inflate(R.layout.activity_update_tenant, parent, false);
    // Attaching manually keeps the value passed to bind the same whether or not a parent is used;
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateTenantBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it identifies the first view
    // that was not found.
    int id;
    // Labeled block used as an early exit: each null check breaks out of it, skipping later
    // lookups and the constructor call.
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

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.radioGroupGender;
      RadioGroup radioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGender == null) {
        break missingId;
      }

      id = R.id.radioMan;
      RadioButton radioMan = ViewBindings.findChildViewById(rootView, id);
      if (radioMan == null) {
        break missingId;
      }

      id = R.id.radioWomen;
      RadioButton radioWomen = ViewBindings.findChildViewById(rootView, id);
      if (radioWomen == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_name;
      // Lookup order matters only for the error: if several IDs are missing, the one checked first
      // is the one reported.
      TextInputLayout signupInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextAddress;
      TextInputEditText textInputEditTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextAddress == null) {
        break missingId;
      }

      id = R.id.textInputEditTextEmail;
      TextInputEditText textInputEditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextEmail == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNoHp;
      TextInputEditText textInputEditTextNoHp = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNoHp == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNote;
      TextInputEditText textInputEditTextNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNote == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNoHp;
      TextInputLayout textInputLayoutNoHp = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNoHp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seventeen children were found; a root other than a ConstraintLayout
      // throws ClassCastException at this cast.
      return new ActivityUpdateTenantBinding((ConstraintLayout) rootView, buttonDelete, buttonSave,
          imageViewBack, layoutContent, message, progressBar, radioGroupGender, radioMan,
          radioWomen, signupInputLayoutName, textInputEditTextAddress, textInputEditTextEmail,
          textInputEditTextName, textInputEditTextNoHp, textInputEditTextNote,
          textInputLayoutNoHp, title);
    }
    // Turns the failing ID into its full resource name, for example
    // amat.juragankost:id/radioWomen, for the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
