/*
 * Gives typed access to the views of the activity_forget_password_offline layout, whose root is a
 * LinearLayout. The inflate methods and bind share one path: inflate produces the root, and bind
 * locates each required child by id and builds the instance. If one is absent, bind throws with
 * that id's name. rootLayout is the root view itself rather than a looked-up child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgetPasswordOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as rootView; bind takes it from the cast root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextInputLayout signupInputLayoutPassword;

  @NonNull
  public final TextInputEditText signupInputPassword;

  @NonNull
  public final TextView title;

  /**
   * Only stores references; bind has already checked each one for null.
   */
  private ActivityForgetPasswordOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageView, @NonNull LinearLayout rootLayout,
      @NonNull TextInputLayout signupInputLayoutPassword,
      @NonNull TextInputEditText signupInputPassword, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.signupInputLayoutPassword = signupInputLayoutPassword;
    this.signupInputPassword = signupInputPassword;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static ActivityForgetPasswordOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attachment is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_forget_password_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordOfflineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // On any failed lookup, control leaves this block with id holding the missing view's id.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast happens before the password lookups, so a root of another type fails with
      // ClassCastException even if those views exist.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.signup_input_layout_password;
      TextInputLayout signupInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.signup_input_password;
      TextInputEditText signupInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputPassword == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no constructor argument is null.
      return new ActivityForgetPasswordOfflineBinding((LinearLayout) rootView, buttonSave, imageView,
          rootLayout, signupInputLayoutPassword, signupInputPassword, title);
    }
    // Resolved only on failure, to give the exception a readable id name instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
