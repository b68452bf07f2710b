/*
 * Binds the bottom_sheet_select_wallet layout to typed references for its add-wallet text, message
 * text, progress bar, recycler view and textView27. The root itself is exposed a second time as
 * layoutMain. inflate builds the tree, optionally adds it to a parent, and calls bind. bind either
 * returns a fully populated instance or throws naming the first child it could not find.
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
public final class BottomSheetSelectWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addNewWallet;

  /**
   * Same object as rootView: bind takes it from the root by cast, not by id lookup, so layoutMain
   * and getRoot() always return the same instance.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView27;

  /**
   * Stores the references without checks; only bind calls it, after each lookup has returned a
   * view.
   */
  private BottomSheetSelectWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addNewWallet, @NonNull ConstraintLayout layoutMain,
      @NonNull TextView message, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView27) {
    this.rootView = rootView;
    this.addNewWallet = addNewWallet;
    this.layoutMain = layoutMain;
    this.message = message;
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
  public static BottomSheetSelectWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root suitable layout params while still returning
    // the root itself rather than parent.
    View root = inflater.inflate(R.layout.bottom_sheet_select_wallet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.addNewWallet;
      TextView addNewWallet = ViewBindings.findChildViewById(rootView, id);
      if (addNewWallet == null) {
        break missingId;
      }

      // No lookup or null check here; this cast throws ClassCastException if the root is not a
      // ConstraintLayout, and id keeps the addNewWallet value because nothing can be missing at
      // this step.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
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

      // The same root reference is passed twice, once as rootView and once as layoutMain.
      return new BottomSheetSelectWalletBinding((ConstraintLayout) rootView, addNewWallet,
          layoutMain, message, progressBar, recyclerView, textView27);
    }
    // id holds the id of the first failed lookup, and getResourceName expands it to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
