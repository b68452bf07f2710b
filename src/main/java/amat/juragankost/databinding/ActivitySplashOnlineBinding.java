/*
 * Binds the activity_splash_online layout: a logo ImageView and three TextViews under a
 * ConstraintLayout root. inflate creates the tree without attaching it, adds it to the parent only
 * on request, and hands the root to bind. bind looks up the four children in declaration order. It
 * wraps them in a binding with final public fields, or throws a NullPointerException naming the
 * first id that is absent.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashOnlineBinding implements ViewBinding {
  /**
   * ConstraintLayout at the top of the tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashscreenlogo;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textViewVersion;

  private ActivitySplashOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splashscreenlogo, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.splashscreenlogo = splashscreenlogo;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's XML layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root rather than the parent; bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_splash_online, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashOnlineBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error names the first missing view.
    int id;
    // A failed lookup breaks out here, skipping the constructor call and reaching the error code
    // after the block.
    missingId: {
      id = R.id.splashscreenlogo;
      ImageView splashscreenlogo = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenlogo == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivitySplashOnlineBinding((ConstraintLayout) rootView, splashscreenlogo,
          textView17, textView18, textViewVersion);
    }
    // For example, if splashscreenlogo and textView17 are found but textView18 is not, id holds
    // R.id.textView18 and the message ends with amat.juragankost:id/textView18.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
