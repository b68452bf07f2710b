/*
 * Binds the item_transfer layout, a LinearLayout root with nine required children, to typed final
 * fields. Callers inflate through either inflate overload, or wrap an existing view through bind.
 * Both paths end in the same lookup sequence. bind searches for each id in turn and breaks out on
 * the first that is absent, turning its id into a resource name for the thrown
 * NullPointerException. Only when all nine are present does it call the private constructor.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTransferBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id inside the root; layoutCreateBy below is found the same way.
   */
  @NonNull
  public final LinearLayout layoutCost;

  @NonNull
  public final LinearLayout layoutCreateBy;

  @NonNull
  public final TextView textViewCost;

  @NonNull
  public final TextView textViewCreateBy;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewNominal;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewWalletNameFrom;

  @NonNull
  public final TextView textViewWalletNameTo;

  /**
   * Stores each argument unchanged; bind is its only caller, so none of them is null.
   */
  private ItemTransferBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCost,
      @NonNull LinearLayout layoutCreateBy, @NonNull TextView textViewCost,
      @NonNull TextView textViewCreateBy, @NonNull TextView textViewDate,
      @NonNull TextView textViewNominal, @NonNull TextView textViewNote,
      @NonNull TextView textViewWalletNameFrom, @NonNull TextView textViewWalletNameTo) {
    this.rootView = rootView;
    this.layoutCost = layoutCost;
    this.layoutCreateBy = layoutCreateBy;
    this.textViewCost = textViewCost;
    this.textViewCreateBy = textViewCreateBy;
    this.textViewDate = textViewDate;
    this.textViewNominal = textViewNominal;
    this.textViewNote = textViewNote;
    this.textViewWalletNameFrom = textViewWalletNameFrom;
    this.textViewWalletNameTo = textViewWalletNameTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent, so the root's layout parameters are not resolved against a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call, so the root view itself comes back and is
   * handed to bind; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout carrying all nine ids beneath it; the cast in the return
   * throws ClassCastException otherwise.
   */
  @NonNull
  public static ItemTransferBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Order matters only for the error: with layoutCost and textViewNote both missing, id still
      // equals R.id.layoutCost when the break happens, so that name is reported.
      id = R.id.layoutCost;
      LinearLayout layoutCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutCost == null) {
        break missingId;
      }

      id = R.id.layoutCreateBy;
      LinearLayout layoutCreateBy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateBy == null) {
        break missingId;
      }

      id = R.id.textViewCost;
      TextView textViewCost = ViewBindings.findChildViewById(rootView, id);
      if (textViewCost == null) {
        break missingId;
      }

      id = R.id.textViewCreateBy;
      TextView textViewCreateBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreateBy == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewNominal;
      TextView textViewNominal = ViewBindings.findChildViewById(rootView, id);
      if (textViewNominal == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      // The two wallet name views are separate ids and are looked up independently; each must
      // exist.
      id = R.id.textViewWalletNameFrom;
      TextView textViewWalletNameFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletNameFrom == null) {
        break missingId;
      }

      id = R.id.textViewWalletNameTo;
      TextView textViewWalletNameTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletNameTo == null) {
        break missingId;
      }

      // Only reached when every lookup returned non-null, so the constructor never receives null.
      return new ItemTransferBinding((LinearLayout) rootView, layoutCost, layoutCreateBy,
          textViewCost, textViewCreateBy, textViewDate, textViewNominal, textViewNote,
          textViewWalletNameFrom, textViewWalletNameTo);
    }
    // getResourceName maps the numeric id back to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
