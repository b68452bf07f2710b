/*
 * Binds the income dialog layout to typed fields: three edit texts, two buttons, a linear layout
 * and a text view. inflate builds the tree from the layout resource. bind checks each required
 * child id in order and constructs the binding only when all are found; the first missing one is
 * reported by resource name in a NullPointerException.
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

public final class ActivityIncomeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAdmin;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EditText editTextDesc;

  @NonNull
  public final EditText editTextJumlah;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final LinearLayout judul;

  @NonNull
  public final ConstraintLayout mainRoomRenov;

  @NonNull
  public final TextView textViewout;

  /**
   * Private and reached only from bind after every child lookup succeeded, so none of the public
   * fields is null.
   */
  private ActivityIncomeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAdmin, @NonNull Button buttonOk, @NonNull EditText editTextDesc,
      @NonNull EditText editTextJumlah, @NonNull EditText editTextPassword,
      @NonNull LinearLayout judul, @NonNull ConstraintLayout mainRoomRenov,
      @NonNull TextView textViewout) {
    this.rootView = rootView;
    this.buttonAdmin = buttonAdmin;
    this.buttonOk = buttonOk;
    this.editTextDesc = editTextDesc;
    this.editTextJumlah = editTextJumlah;
    this.editTextPassword = editTextPassword;
    this.judul = judul;
    this.mainRoomRenov = mainRoomRenov;
    this.textViewout = textViewout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return parent instead of the
    // inflated root. When attachToParent is true, the root is added by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_income_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labelled block used as a single exit: a null lookup breaks out with id set to the failing
    // view. For example, if editTextDesc is absent, buttonAdmin and buttonOk are found first and
    // id becomes R.id.editTextDesc. The break then skips the remaining lookups and the
    // constructor, and the throw below names that id.
    missingId: {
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

      id = R.id.editTextDesc;
      EditText editTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (editTextDesc == null) {
        break missingId;
      }

      id = R.id.editTextJumlah;
      EditText editTextJumlah = ViewBindings.findChildViewById(rootView, id);
      if (editTextJumlah == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.judul;
      LinearLayout judul = ViewBindings.findChildViewById(rootView, id);
      if (judul == null) {
        break missingId;
      }

      // mainRoomRenov is rootView itself, not a child, so it is the same object getRoot() returns.
      // This cast throws ClassCastException for a root that is not a ConstraintLayout, before
      // textViewout is checked.
      ConstraintLayout mainRoomRenov = (ConstraintLayout) rootView;

      id = R.id.textViewout;
      TextView textViewout = ViewBindings.findChildViewById(rootView, id);
      if (textViewout == null) {
        break missingId;
      }

      return new ActivityIncomeDialogBinding((ConstraintLayout) rootView, buttonAdmin, buttonOk,
          editTextDesc, editTextJumlah, editTextPassword, judul, mainRoomRenov, textViewout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
