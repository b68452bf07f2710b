/*
 * Binds the activity_splash layout: an ImageView for the logo and a TextView for the version text,
 * both under a LinearLayout root. inflate builds the view tree, optionally attaches it, and passes
 * the root to bind. bind returns a binding only when both children are found, and otherwise throws
 * a NullPointerException naming the missing id.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * LinearLayout at the top of the tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView splashScreenLogo;

  @NonNull
  public final TextView textViewVersion;

  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView splashScreenLogo, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.splashScreenLogo = splashScreenLogo;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout's root; attaching to the parent
    // happens below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error names the first missing view.
    int id;
    missingId: {
      // The resource id is splash_screen_logo while the field is splashScreenLogo, so a failure
      // message shows the underscored resource name.
      id = R.id.splash_screen_logo;
      ImageView splashScreenLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashScreenLogo == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivitySplashBinding((LinearLayout) rootView, splashScreenLogo, textViewVersion);
    }
    // For example, a missing logo leaves id at R.id.splash_screen_logo and the message ends with
    // amat.juragankost:id/splash_screen_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
