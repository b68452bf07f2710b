/*
 * Binds the employee home screen layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind looks up seventeen required child ids
 * in a fixed order and passes the found views to the private constructor, so an instance exists
 * only once every one of them was found. A missing id stops the search at the first gap and throws
 * instead of returning a partly filled binding.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityHomeEmployeeBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to ConstraintLayout, so a layout
   * whose root is another type fails with ClassCastException there, before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView circleImageViewProfile;

  @NonNull
  public final ImageView imageViewMenu;

  @NonNull
  public final LinearLayout layoutBalanceNow;

  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final ConstraintLayout layoutProfile;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final TextView messageError;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noWa;

  @NonNull
  public final RecyclerView recyclerViewKost;

  @NonNull
  public final RecyclerView recyclerViewWallet;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEmptyKost;

  @NonNull
  public final TextView textViewEmptyWallet;

  @NonNull
  public final TextView textViewInitial;

  @NonNull
  public final TextView textViewTotalBalance;

  private ActivityHomeEmployeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView circleImageViewProfile, @NonNull ImageView imageViewMenu,
      @NonNull LinearLayout layoutBalanceNow, @NonNull NestedScrollView layoutContent,
      @NonNull ConstraintLayout layoutProfile, @NonNull View line,
      @NonNull LinearLayout linearLayout15, @NonNull TextView messageError,
      @NonNull TextView name, @NonNull TextView noWa, @NonNull RecyclerView recyclerViewKost,
      @NonNull RecyclerView recyclerViewWallet, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewEmptyKost, @NonNull TextView textViewEmptyWallet,
      @NonNull TextView textViewInitial, @NonNull TextView textViewTotalBalance) {
    this.rootView = rootView;
    this.circleImageViewProfile = circleImageViewProfile;
    this.imageViewMenu = imageViewMenu;
    this.layoutBalanceNow = layoutBalanceNow;
    this.layoutContent = layoutContent;
    this.layoutProfile = layoutProfile;
    this.line = line;
    this.linearLayout15 = linearLayout15;
    this.messageError = messageError;
    this.name = name;
    this.noWa = noWa;
    this.recyclerViewKost = recyclerViewKost;
    this.recyclerViewWallet = recyclerViewWallet;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewEmptyKost = textViewEmptyKost;
    this.textViewEmptyWallet = textViewEmptyWallet;
    this.textViewInitial = textViewInitial;
    this.textViewTotalBalance = textViewTotalBalance;
  }

  /**
   * Returns the same root object on every call. The return type narrows ViewBinding's View to
   * ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: with no parent, the root gets no parent-derived layout params
   * and is not added anywhere.
   */
  @NonNull
  public static ActivityHomeEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent
    // instead of the new root, which bind needs. Passing parent still lets the inflater build
    // matching layout params.
    View root = inflater.inflate(R.layout.activity_home_employee, parent, false);
    // The root is added by hand when requested, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding only if every required child of rootView is present. The labelled block
   * acts as a shared exit: any null lookup breaks out with id still naming the missing view, and
   * control falls through to the throw below. Example: if circleImageViewProfile is found but
   * imageViewMenu is not, id holds R.id.imageViewMenu at the break. No later lookups run, and the
   * message names that view.
   */
  @NonNull
  public static ActivityHomeEmployeeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.circleImageViewProfile;
      CircleImageView circleImageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewMenu;
      ImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenu == null) {
        break missingId;
      }

      id = R.id.layout_balance_now;
      LinearLayout layoutBalanceNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceNow == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutProfile;
      ConstraintLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.messageError;
      TextView messageError = ViewBindings.findChildViewById(rootView, id);
      if (messageError == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noWa;
      TextView noWa = ViewBindings.findChildViewById(rootView, id);
      if (noWa == null) {
        break missingId;
      }

      id = R.id.recyclerViewKost;
      RecyclerView recyclerViewKost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKost == null) {
        break missingId;
      }

      id = R.id.recyclerViewWallet;
      RecyclerView recyclerViewWallet = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWallet == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewEmptyKost;
      TextView textViewEmptyKost = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyKost == null) {
        break missingId;
      }

      id = R.id.textViewEmptyWallet;
      TextView textViewEmptyWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmptyWallet == null) {
        break missingId;
      }

      id = R.id.textViewInitial;
      TextView textViewInitial = ViewBindings.findChildViewById(rootView, id);
      if (textViewInitial == null) {
        break missingId;
      }

      id = R.id.textViewTotalBalance;
      TextView textViewTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalBalance == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast of rootView to
      // ConstraintLayout happens here, after the child checks, so a missing child is reported
      // before a wrong root type.
      return new ActivityHomeEmployeeBinding((ConstraintLayout) rootView, circleImageViewProfile,
          imageViewMenu, layoutBalanceNow, layoutContent, layoutProfile, line, linearLayout15,
          messageError, name, noWa, recyclerViewKost, recyclerViewWallet, swipeRefreshLayout,
          textViewEmptyKost, textViewEmptyWallet, textViewInitial, textViewTotalBalance);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, e.g.
    // amat.juragankost:id/imageViewMenu, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException whichever view is missing; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
