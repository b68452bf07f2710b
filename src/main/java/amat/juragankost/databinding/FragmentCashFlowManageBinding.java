/*
 * Finds the views of the cash-flow screen once and holds them as final fields: date range and
 * income/spend totals, the list with its swipe-refresh container, a progress bar, a message text
 * and an add button. Both inflate overloads pass the inflated tree to bind, which builds an
 * instance only after every expected id has been found beneath a ConstraintLayout root.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Can only be created through bind, because the constructor is private; every public field is
 * final and non-null once an instance exists.
 */
public final class FragmentCashFlowManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewDate;

  @NonNull
  public final CardView cardViewIncome;

  @NonNull
  public final CardView cardViewSpend;

  @NonNull
  public final FloatingActionButton fabAddCashFlow;

  @NonNull
  public final ImageView imageDownload;

  /**
   * Has the same type as the root but is a separate view found beneath it; getRoot returns the
   * outer ConstraintLayout, never this one.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout linearLayoutDate;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressLine;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewStartDate;

  @NonNull
  public final TextView textViewTotalIncome;

  @NonNull
  public final TextView textViewTotalSpend;

  /**
   * Assigns the views that bind has already checked, with no checks of its own.
   */
  private FragmentCashFlowManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewDate, @NonNull CardView cardViewIncome,
      @NonNull CardView cardViewSpend, @NonNull FloatingActionButton fabAddCashFlow,
      @NonNull ImageView imageDownload, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout linearLayoutDate, @NonNull TextView message,
      @NonNull ProgressBar progressLine, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView28,
      @NonNull TextView textViewEndDate, @NonNull TextView textViewStartDate,
      @NonNull TextView textViewTotalIncome, @NonNull TextView textViewTotalSpend) {
    this.rootView = rootView;
    this.cardViewDate = cardViewDate;
    this.cardViewIncome = cardViewIncome;
    this.cardViewSpend = cardViewSpend;
    this.fabAddCashFlow = fabAddCashFlow;
    this.imageDownload = imageDownload;
    this.layoutContent = layoutContent;
    this.linearLayoutDate = linearLayoutDate;
    this.message = message;
    this.progressLine = progressLine;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView28 = textView28;
    this.textViewEndDate = textViewEndDate;
    this.textViewStartDate = textViewStartDate;
    this.textViewTotalIncome = textViewTotalIncome;
    this.textViewTotalSpend = textViewTotalSpend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller is responsible for placing getRoot()
   * in a view hierarchy.
   */
  @NonNull
  public static FragmentCashFlowManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashFlowManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so it can supply layout params, with attachToRoot false, so the call
    // returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_cash_flow_manage, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCashFlowManageBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that after a break it names the lookup that failed.
    int id;
    // The sixteen lookups run in a fixed order, and the first one that returns null breaks out
    // immediately, leaving later ids unchecked.
    missingId: {
      id = R.id.cardViewDate;
      CardView cardViewDate = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDate == null) {
        break missingId;
      }

      id = R.id.cardViewIncome;
      CardView cardViewIncome = ViewBindings.findChildViewById(rootView, id);
      if (cardViewIncome == null) {
        break missingId;
      }

      id = R.id.cardViewSpend;
      CardView cardViewSpend = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSpend == null) {
        break missingId;
      }

      id = R.id.fabAddCashFlow;
      FloatingActionButton fabAddCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCashFlow == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutDate;
      LinearLayout linearLayoutDate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDate == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressLine;
      ProgressBar progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textViewEndDate;
      TextView textViewEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.textViewStartDate;
      TextView textViewStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartDate == null) {
        break missingId;
      }

      id = R.id.textViewTotalIncome;
      TextView textViewTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalIncome == null) {
        break missingId;
      }

      id = R.id.textViewTotalSpend;
      TextView textViewTotalSpend = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalSpend == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Casting rootView fails with ClassCastException
      // if bind receives something other than a ConstraintLayout.
      return new FragmentCashFlowManageBinding((ConstraintLayout) rootView, cardViewDate,
          cardViewIncome, cardViewSpend, fabAddCashFlow, imageDownload, layoutContent,
          linearLayoutDate, message, progressLine, recyclerView, swipeRefreshLayout, textView28,
          textViewEndDate, textViewStartDate, textViewTotalIncome, textViewTotalSpend);
    }
    // For example, if recyclerView is absent, the nine lookups before it pass, id stays
    // R.id.recyclerView, and getResourceName yields its package:id/recyclerView form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly rather than returning null, so callers never hold a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
