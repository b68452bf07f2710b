/*
 * Binds the activity_search_owner layout: a search EditText, a RecyclerView, a SwipeRefreshLayout
 * and five TextViews under a ConstraintLayout root. inflate builds the tree without attaching it,
 * optionally adds it to the supplied parent, and hands the root to bind. bind resolves the eight
 * children one by one in a fixed order, editTextSearch first and textViewSearch last. It returns a
 * binding only when all eight are found; otherwise it throws a NullPointerException naming the
 * first missing id. The resulting fields are final, so the binding keeps the same view objects for
 * its whole life.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySearchOwnerBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewActive;

  @NonNull
  public final TextView textViewKekot;

  @NonNull
  public final TextView textViewLast;

  @NonNull
  public final TextView textViewOffline;

  @NonNull
  public final TextView textViewSearch;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivitySearchOwnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextSearch, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewActive,
      @NonNull TextView textViewKekot, @NonNull TextView textViewLast,
      @NonNull TextView textViewOffline, @NonNull TextView textViewSearch) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewActive = textViewActive;
    this.textViewKekot = textViewKekot;
    this.textViewLast = textViewLast;
    this.textViewOffline = textViewOffline;
    this.textViewSearch = textViewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout's own root, not the parent;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_search_owner, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchOwnerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error names the first missing view.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return below and falling
    // through to the error path.
    missingId: {
      id = R.id.editTextSearch;
      // findChildViewById searches the views under rootView at any depth, not just its direct
      // children, so nesting inside the SwipeRefreshLayout does not hide a view.
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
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

      id = R.id.textViewActive;
      TextView textViewActive = ViewBindings.findChildViewById(rootView, id);
      if (textViewActive == null) {
        break missingId;
      }

      id = R.id.textViewKekot;
      TextView textViewKekot = ViewBindings.findChildViewById(rootView, id);
      if (textViewKekot == null) {
        break missingId;
      }

      id = R.id.textViewLast;
      TextView textViewLast = ViewBindings.findChildViewById(rootView, id);
      if (textViewLast == null) {
        break missingId;
      }

      id = R.id.textViewOffline;
      TextView textViewOffline = ViewBindings.findChildViewById(rootView, id);
      if (textViewOffline == null) {
        break missingId;
      }

      id = R.id.textViewSearch;
      TextView textViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearch == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; if the layout's top element is another type this
      // throws ClassCastException instead of the missing-view error.
      return new ActivitySearchOwnerBinding((ConstraintLayout) rootView, editTextSearch,
          recyclerView, swipeRefreshLayout, textViewActive, textViewKekot, textViewLast,
          textViewOffline, textViewSearch);
    }
    // For example, if the first five lookups succeed but textViewLast is absent, id still holds
    // R.id.textViewLast and the message ends with amat.juragankost:id/textViewLast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
