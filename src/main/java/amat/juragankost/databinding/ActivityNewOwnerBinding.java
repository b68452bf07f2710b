/*
 * Binds the new-owner signup layout to typed fields holding its text inputs, their TextInputLayout
 * wrappers, a button, a logo image and a nested LinearLayout. inflate inflates the layout and
 * passes the root to bind. bind checks each required child id in order and throws naming the first
 * one absent. Otherwise it builds the binding, in which rootLayout is the root view itself, not a
 * looked-up child.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and set once by the private constructor, so one instance always refers to a
 * single inflated tree.
 */
public final class ActivityNewOwnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Holds the same object as rootView and getRoot, because bind assigns the cast root here instead
   * of searching for a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout rootLayout2;

  @NonNull
  public final TextInputEditText signupInputEmail;

  @NonNull
  public final TextInputLayout signupInputLayoutEmail;

  @NonNull
  public final TextInputLayout signupInputLayoutName;

  @NonNull
  public final TextInputLayout signupInputLayoutNohp;

  @NonNull
  public final TextInputLayout signupInputLayoutPassword;

  @NonNull
  public final TextInputEditText signupInputName;

  @NonNull
  public final TextInputEditText signupInputNohp;

  @NonNull
  public final TextInputEditText signupInputPassword;

  @NonNull
  public final ImageView splashscreenlogo;

  /**
   * Private, so instances come only from bind, which has already null-checked every widget passed
   * in.
   */
  private ActivityNewOwnerBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout rootLayout2,
      @NonNull TextInputEditText signupInputEmail,
      @NonNull TextInputLayout signupInputLayoutEmail,
      @NonNull TextInputLayout signupInputLayoutName,
      @NonNull TextInputLayout signupInputLayoutNohp,
      @NonNull TextInputLayout signupInputLayoutPassword,
      @NonNull TextInputEditText signupInputName, @NonNull TextInputEditText signupInputNohp,
      @NonNull TextInputEditText signupInputPassword, @NonNull ImageView splashscreenlogo) {
    this.rootView = rootView;
    this.button = button;
    this.rootLayout = rootLayout;
    this.rootLayout2 = rootLayout2;
    this.signupInputEmail = signupInputEmail;
    this.signupInputLayoutEmail = signupInputLayoutEmail;
    this.signupInputLayoutName = signupInputLayoutName;
    this.signupInputLayoutNohp = signupInputLayoutNohp;
    this.signupInputLayoutPassword = signupInputLayoutPassword;
    this.signupInputName = signupInputName;
    this.signupInputNohp = signupInputNohp;
    this.signupInputPassword = signupInputPassword;
    this.splashscreenlogo = splashscreenlogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to produce
    // LayoutParams until the view is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. The optional attachment is done
    // below.
    View root = inflater.inflate(R.layout.activity_new_owner, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The view is attached before bind,
      // so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all required views before constructing the binding, so a missing id fails here rather
   * than as a null field later.
   */
  @NonNull
  public static ActivityNewOwnerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it names the missing view for the message
    // below.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // No lookup or null check is done here: the field is the root view itself, so it cannot be
      // missing. A root that is not a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.root_layout2;
      LinearLayout rootLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout2 == null) {
        break missingId;
      }

      id = R.id.signup_input_email;
      TextInputEditText signupInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputEmail == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_email;
      TextInputLayout signupInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_name;
      TextInputLayout signupInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutName == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_nohp;
      TextInputLayout signupInputLayoutNohp = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutNohp == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_password;
      TextInputLayout signupInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.signup_input_name;
      TextInputEditText signupInputName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputName == null) {
        break missingId;
      }

      id = R.id.signup_input_nohp;
      TextInputEditText signupInputNohp = ViewBindings.findChildViewById(rootView, id);
      if (signupInputNohp == null) {
        break missingId;
      }

      id = R.id.signup_input_password;
      TextInputEditText signupInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputPassword == null) {
        break missingId;
      }

      id = R.id.splashscreenlogo;
      ImageView splashscreenlogo = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenlogo == null) {
        break missingId;
      }

      // rootView and rootLayout are passed as the same object. The argument order must follow the
      // constructor's parameters, where several TextInputEditText and TextInputLayout arguments
      // could be swapped without a compile error.
      return new ActivityNewOwnerBinding((ConstraintLayout) rootView, button, rootLayout, rootLayout2,
          signupInputEmail, signupInputLayoutEmail, signupInputLayoutName, signupInputLayoutNohp,
          signupInputLayoutPassword, signupInputName, signupInputNohp, signupInputPassword,
          splashscreenlogo);
    }
    // Reached only by breaking out of the labelled block. getResourceName converts the failing id
    // into its package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing id in lookup order as a NullPointerException. For example, if
    // signup_input_nohp were absent, the message would name that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
