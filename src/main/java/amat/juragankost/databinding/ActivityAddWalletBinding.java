/*
 * Connects the activity_add_wallet layout to six typed views plus its ConstraintLayout root.
 * inflate builds the tree and passes the root to bind. bind looks up each view by id and
 * constructs the object only when all six are found. The fields are final, so they point at the
 * same views for the whole life of the binding.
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
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final TextInputLayout signupInputLayoutName;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after every lookup has succeeded. The two TextInputEditText parameters
   * sit next to each other, so swapping them would still compile but would put each view in the
   * other's field.
   */
  private ActivityAddWalletBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSave,
      @NonNull ImageView imageViewBack, @NonNull TextInputLayout signupInputLayoutName,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputEditText textInputEditTextNote, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.signupInputLayoutName = signupInputLayoutName;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextNote = textInputEditTextNote;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached, without
    // layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that the returned view is the layout root bind expects.
    // Attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddWalletBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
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

      // Checked before textInputEditTextName, so if both are missing the error names
      // signup_input_layout_name.
      id = R.id.signup_input_layout_name;
      TextInputLayout signupInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutName == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a ConstraintLayout, even if
      // all six ids were found.
      return new ActivityAddWalletBinding((ConstraintLayout) rootView, buttonSave, imageViewBack,
          signupInputLayoutName, textInputEditTextName, textInputEditTextNote, title);
    }
    // The id left by the failed lookup is turned into its full resource name, so the message shows
    // which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
