/*
 * Binds the bottom_sheet_select_unit_type layout, whose root is a ConstraintLayout, to five typed
 * child references: two extra text views besides message, a progress bar and a recycler view.
 * inflate creates the tree and forwards the root to bind, optionally adding it to a parent first.
 * bind resolves the children one at a time and builds the instance only if every lookup returned a
 * view; otherwise it throws a NullPointerException naming the first missing id.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("NullableProblems")
public final class BottomSheetSelectUnitTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView newRoomType;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView27;

  /**
   * Copies the references unchecked; bind is the only caller, and it reaches this point only after
   * every lookup has succeeded.
   */
  private BottomSheetSelectUnitTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView message, @NonNull TextView newRoomType, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView27) {
    this.rootView = rootView;
    this.message = message;
    this.newRoomType = newRoomType;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textView27 = textView27;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectUnitTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root has no parent-derived layout params until
    // a caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectUnitTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the call returns the new root and not parent; the attach
    // step follows separately.
    View root = inflater.inflate(R.layout.bottom_sheet_select_unit_type, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectUnitTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.newRoomType;
      TextView newRoomType = ViewBindings.findChildViewById(rootView, id);
      if (newRoomType == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new BottomSheetSelectUnitTypeBinding((ConstraintLayout) rootView, message, newRoomType,
          progressBar, recyclerView, textView27);
    }
    // The lookups run message, newRoomType, progressBar, recyclerView, textView27, so for example
    // with both newRoomType and textView27 absent, the message names newRoomType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
