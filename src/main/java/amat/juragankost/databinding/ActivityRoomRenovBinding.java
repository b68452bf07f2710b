/*
 * Binds the activity_room_renov layout to typed fields: three text inputs, two buttons, a header
 * LinearLayout and an output TextView, all under a ConstraintLayout root. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind looks up each child by id and
 * returns one binding holding all of them, or throws a NullPointerException that names the first
 * id it could not find. The fields are final and set only by the private constructor, so a binding
 * never exists with a view missing.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityRoomRenovBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; mainRoomRenov points at this same view object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText biaya;

  @NonNull
  public final Button buttonAdmin;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EditText desc;

  @NonNull
  public final LinearLayout judul;

  @NonNull
  public final ConstraintLayout mainRoomRenov;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView textViewout;

  private ActivityRoomRenovBinding(@NonNull ConstraintLayout rootView, @NonNull EditText biaya,
      @NonNull Button buttonAdmin, @NonNull Button buttonOk, @NonNull EditText desc,
      @NonNull LinearLayout judul, @NonNull ConstraintLayout mainRoomRenov,
      @NonNull EditText password, @NonNull TextView textViewout) {
    this.rootView = rootView;
    this.biaya = biaya;
    this.buttonAdmin = buttonAdmin;
    this.buttonOk = buttonOk;
    this.desc = desc;
    this.judul = judul;
    this.mainRoomRenov = mainRoomRenov;
    this.password = password;
    this.textViewout = textViewout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params from the XML are not resolved against a parent
   * and the view is left unattached.
   */
  @NonNull
  public static ActivityRoomRenovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomRenovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false so the inflater returns the layout's own root rather than
    // the parent; the parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_room_renov, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomRenovBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error names the first missing view.
    int id;
    // Every failed lookup breaks out of this block to the error path after it; the block ends in a
    // return, so success never reaches that path.
    missingId: {
      id = R.id.biaya;
      EditText biaya = ViewBindings.findChildViewById(rootView, id);
      if (biaya == null) {
        break missingId;
      }

      id = R.id.buttonAdmin;
      Button buttonAdmin = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdmin == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.judul;
      LinearLayout judul = ViewBindings.findChildViewById(rootView, id);
      if (judul == null) {
        break missingId;
      }

      // The root itself is taken by cast rather than searched for among its children, so getRoot()
      // and mainRoomRenov are the same view; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout mainRoomRenov = (ConstraintLayout) rootView;

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.textViewout;
      TextView textViewout = ViewBindings.findChildViewById(rootView, id);
      if (textViewout == null) {
        break missingId;
      }

      return new ActivityRoomRenovBinding((ConstraintLayout) rootView, biaya, buttonAdmin, buttonOk,
          desc, judul, mainRoomRenov, password, textViewout);
    }
    // Converts the failed id into its resource name, e.g. if biaya, buttonAdmin and buttonOk are
    // found but desc is not, id still holds R.id.desc and the message ends with
    // amat.juragankost:id/desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
