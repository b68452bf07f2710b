/*
 * Inflates item_wallet and binds imageView9, textViewWalletName and textViewWalletNote to public
 * final fields, with the CardView root returned by getRoot. Each inflate call ends in bind. bind
 * requires all three children and throws NullPointerException with the first missing ID instead of
 * returning a partial binding.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWalletBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView textViewWalletName;

  @NonNull
  public final TextView textViewWalletNote;

  private ItemWalletBinding(@NonNull CardView rootView, @NonNull ImageView imageView9,
      @NonNull TextView textViewWalletName, @NonNull TextView textViewWalletNote) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.textViewWalletName = textViewWalletName;
    this.textViewWalletNote = textViewWalletNote;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, leaving the root unattached and without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallet, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletBinding bind(@NonNull View rootView) {
    int id;
    // Example: a root with imageView9 but no textViewWalletName breaks on the second lookup, so
    // the message names textViewWalletName and textViewWalletNote is never checked.
    missingId: {
      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.textViewWalletName;
      TextView textViewWalletName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletName == null) {
        break missingId;
      }

      id = R.id.textViewWalletNote;
      TextView textViewWalletNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletNote == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemWalletBinding((CardView) rootView, imageView9, textViewWalletName,
          textViewWalletNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
