/*
 * Wraps the item_piutang layout, a ConstraintLayout root with two TextViews, textViewNameTenant
 * and textViewTotalDebit. The inflate overloads create the tree and pass it to bind. bind finds
 * both children by id and throws with the first missing id's name; otherwise it casts the root and
 * returns the holder.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPiutangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewNameTenant;

  @NonNull
  public final TextView textViewTotalDebit;

  private ItemPiutangBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewNameTenant, @NonNull TextView textViewTotalDebit) {
    this.rootView = rootView;
    this.textViewNameTenant = textViewNameTenant;
    this.textViewTotalDebit = textViewTotalDebit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiutangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiutangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_piutang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiutangBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // textViewNameTenant is checked before textViewTotalDebit, so if both are absent the message
      // names textViewNameTenant.
      id = R.id.textViewNameTenant;
      TextView textViewNameTenant = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameTenant == null) {
        break missingId;
      }

      id = R.id.textViewTotalDebit;
      TextView textViewTotalDebit = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalDebit == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout.
      return new ItemPiutangBinding((ConstraintLayout) rootView, textViewNameTenant,
          textViewTotalDebit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
