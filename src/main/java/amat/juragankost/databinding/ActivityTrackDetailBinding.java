/*
 * Gives typed access to the views of the activity_track_detail layout, whose root is a ScrollView.
 * Either inflate overload builds the view tree and hands its root to bind. bind can also be called
 * on its own with a tree inflated elsewhere. It resolves each of the eleven required children by
 * ID, then passes them and the root to the private constructor. All references are final, and a
 * failed lookup throws instead of leaving a null field, so a binding always covers one complete
 * tree.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTrackDetailBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; it is a ScrollView because
   * bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonChangeNewLimit;

  @NonNull
  public final EditText editTextNewLimit;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fCFocusView;

  @NonNull
  public final LinearLayout linearLayoutLastActive;

  @NonNull
  public final TextView textUserType;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewLastActive;

  @NonNull
  public final TextView textViewLastExtend;

  @NonNull
  public final TextView textViewLimit;

  @NonNull
  public final TextView textViewNameKost;

  @NonNull
  public final TextView textViewNewLimit;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup; the
   * constructor itself stores the arguments without checking them.
   */
  private ActivityTrackDetailBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonChangeNewLimit, @NonNull EditText editTextNewLimit,
      @NonNull View fCFocusView, @NonNull LinearLayout linearLayoutLastActive,
      @NonNull TextView textUserType, @NonNull TextView textViewEmail,
      @NonNull TextView textViewLastActive, @NonNull TextView textViewLastExtend,
      @NonNull TextView textViewLimit, @NonNull TextView textViewNameKost,
      @NonNull TextView textViewNewLimit) {
    this.rootView = rootView;
    this.buttonChangeNewLimit = buttonChangeNewLimit;
    this.editTextNewLimit = editTextNewLimit;
    this.fCFocusView = fCFocusView;
    this.linearLayoutLastActive = linearLayoutLastActive;
    this.textUserType = textUserType;
    this.textViewEmail = textViewEmail;
    this.textViewLastActive = textViewLastActive;
    this.textViewLastExtend = textViewLastExtend;
    this.textViewLimit = textViewLimit;
    this.textViewNameKost = textViewNameKost;
    this.textViewNewLimit = textViewNewLimit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout root itself
    // rather than the parent; a non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_track_detail, parent, false);
    // Attachment is done by hand after inflating, so bind receives the same root View whether or
    // not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the first view that was
    // missing.
    int id;
    // Labeled block used as an early exit: the first null lookup breaks out to the exception
    // below, skipping the remaining lookups and the constructor.
    missingId: {
      id = R.id.buttonChangeNewLimit;
      // Each lookup searches beneath rootView and yields null when no view has that ID; a view of
      // another class under the same ID fails here with ClassCastException.
      Button buttonChangeNewLimit = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeNewLimit == null) {
        break missingId;
      }

      id = R.id.editTextNewLimit;
      EditText editTextNewLimit = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewLimit == null) {
        break missingId;
      }

      id = R.id.f_c_focus_view;
      View fCFocusView = ViewBindings.findChildViewById(rootView, id);
      if (fCFocusView == null) {
        break missingId;
      }

      id = R.id.linearLayoutLastActive;
      LinearLayout linearLayoutLastActive = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLastActive == null) {
        break missingId;
      }

      id = R.id.textUserType;
      TextView textUserType = ViewBindings.findChildViewById(rootView, id);
      if (textUserType == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewLastActive;
      TextView textViewLastActive = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastActive == null) {
        break missingId;
      }

      id = R.id.textViewLastExtend;
      TextView textViewLastExtend = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastExtend == null) {
        break missingId;
      }

      id = R.id.textViewLimit;
      TextView textViewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimit == null) {
        break missingId;
      }

      id = R.id.textViewNameKost;
      TextView textViewNameKost = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameKost == null) {
        break missingId;
      }

      id = R.id.textViewNewLimit;
      TextView textViewNewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewLimit == null) {
        break missingId;
      }

      // The cast means bind accepts only a tree whose root is a ScrollView; any other root throws
      // ClassCastException here, after every child lookup has succeeded.
      return new ActivityTrackDetailBinding((ScrollView) rootView, buttonChangeNewLimit,
          editTextNewLimit, fCFocusView, linearLayoutLastActive, textUserType, textViewEmail,
          textViewLastActive, textViewLastExtend, textViewLimit, textViewNameKost,
          textViewNewLimit);
    }
    // Reached only through a break; the numeric ID becomes its full resource name, such as
    // amat.juragankost:id/textViewLimit, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
