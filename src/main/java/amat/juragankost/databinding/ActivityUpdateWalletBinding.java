/*
 * Binds the six child views of the activity_update_wallet layout to typed final fields. The
 * inflate methods create the layout and pass it to bind, and bind can also take an existing root.
 * bind looks up each id in alphabetical order and throws a NullPointerException naming the first
 * missing one. Otherwise it builds the object, whose getRoot returns the searched
 * ConstraintLayout.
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

public final class ActivityUpdateWalletBinding implements ViewBinding {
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
   * Private, so the six views always come from one successful bind.
   */
  private ActivityUpdateWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull TextInputLayout signupInputLayoutName, @NonNull TextInputEditText textInputEditTextName,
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
  public static ActivityUpdateWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not parent; attaching afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView, and a found view whose widget type differs from its local
   * throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static ActivityUpdateWalletBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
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

      // The id is signup_input_layout_name but the view is bound as signupInputLayoutName; if both
      // it and title are missing, the message names signup_input_layout_name because it is checked
      // first.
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

      // The cast needs the searched root to be a ConstraintLayout even after all six lookups
      // succeeded.
      return new ActivityUpdateWalletBinding((ConstraintLayout) rootView, buttonSave,
          imageViewBack, signupInputLayoutName, textInputEditTextName, textInputEditTextNote,
          title);
    }
    // Names the id as package:id/entry, so the message ends in :id/buttonSave when the save button
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
