/*
 * Binds the views of the activity_update_unit_manage layout to typed final fields, so code working
 * with that screen reaches each widget without doing its own lookups. Both inflate methods end in
 * bind, and bind can also be called directly on a root that was inflated elsewhere. bind checks
 * all eighteen ids in a fixed order and constructs the object only when every one is found. The
 * first absent id ends the call with a NullPointerException that names it. After construction
 * nothing is looked up again: the object only holds the references, and getRoot returns the
 * ConstraintLayout the search started from.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityUpdateUnitManageBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is typed as ConstraintLayout because bind casts
   * the searched root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActive;

  @NonNull
  public final Button buttonArchive;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final LinearLayout layoutSelectUnitType;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageCashFlow;

  @NonNull
  public final RecyclerView recyclerViewCashFlow;

  @NonNull
  public final TextInputLayout signupInputLayoutEmail;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextInputEditText textInputEditTextName;

  @NonNull
  public final TextInputEditText textInputEditTextNote;

  @NonNull
  public final TextView textViewNameUnitType;

  @NonNull
  public final TextView textViewTitleCashFLow;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any widget carrying this id is accepted; only its absence can stop
   * binding.
   */
  @NonNull
  public final View view15;

  /**
   * Private, so an instance can only come from bind, which supplies every argument from the tree
   * under one root.
   */
  private ActivityUpdateUnitManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonActive, @NonNull Button buttonArchive, @NonNull Button buttonDelete,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull NestedScrollView layoutContent, @NonNull LinearLayout layoutSelectUnitType,
      @NonNull TextView message, @NonNull TextView messageCashFlow,
      @NonNull RecyclerView recyclerViewCashFlow, @NonNull TextInputLayout signupInputLayoutEmail,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextInputEditText textInputEditTextName,
      @NonNull TextInputEditText textInputEditTextNote, @NonNull TextView textViewNameUnitType,
      @NonNull TextView textViewTitleCashFLow, @NonNull TextView title, @NonNull View view15) {
    this.rootView = rootView;
    this.buttonActive = buttonActive;
    this.buttonArchive = buttonArchive;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutContent = layoutContent;
    this.layoutSelectUnitType = layoutSelectUnitType;
    this.message = message;
    this.messageCashFlow = messageCashFlow;
    this.recyclerViewCashFlow = recyclerViewCashFlow;
    this.signupInputLayoutEmail = signupInputLayoutEmail;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textInputEditTextName = textInputEditTextName;
    this.textInputEditTextNote = textInputEditTextNote;
    this.textViewNameUnitType = textViewNameUnitType;
    this.textViewTitleCashFLow = textViewTitleCashFLow;
    this.title = title;
    this.view15 = view15;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
   * own layout_ attributes are not applied until it is added to a container.
   */
  @NonNull
  public static ActivityUpdateUnitManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateUnitManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root instead of
    // parent, which is the view bind must search; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_update_unit_manage, parent, false);
    // Attaching by hand needs a non-null parent whenever attachToParent is true; a null parent
    // then throws NullPointerException on addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups use ViewBindings.findChildViewById, which searches only below rootView, so rootView
   * must be a view that contains all eighteen ids; otherwise the call ends in the exception at the
   * bottom.
   */
  @NonNull
  public static ActivityUpdateUnitManageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of the labeled block, skipping the return, so control reaches the
    // exception code with id still set to the id that was not found.
    missingId: {
      // Ids are checked in alphabetical order of their names, not screen order, and only the first
      // missing one is reported: with both buttonDelete and title absent, the message names
      // buttonDelete.
      id = R.id.buttonActive;
      // If a view with this id exists but is not a Button, the assignment throws
      // ClassCastException rather than the missing-view exception.
      Button buttonActive = ViewBindings.findChildViewById(rootView, id);
      if (buttonActive == null) {
        break missingId;
      }

      id = R.id.buttonArchive;
      Button buttonArchive = ViewBindings.findChildViewById(rootView, id);
      if (buttonArchive == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutSelectUnitType;
      LinearLayout layoutSelectUnitType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectUnitType == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageCashFlow;
      TextView messageCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (messageCashFlow == null) {
        break missingId;
      }

      id = R.id.recyclerViewCashFlow;
      RecyclerView recyclerViewCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCashFlow == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_email;
      TextInputLayout signupInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditTextName;
      TextInputEditText textInputEditTextName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextName == null) {
        break missingId;
      }

      id = R.id.textInputEditTextNote;
      TextInputEditText textInputEditTextNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNote == null) {
        break missingId;
      }

      id = R.id.textViewNameUnitType;
      TextView textViewNameUnitType = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameUnitType == null) {
        break missingId;
      }

      id = R.id.textViewTitleCashFLow;
      TextView textViewTitleCashFLow = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleCashFLow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the cast still needs the searched
      // root itself to be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new ActivityUpdateUnitManageBinding((ConstraintLayout) rootView, buttonActive,
          buttonArchive, buttonDelete, buttonSave, imageViewBack, layoutContent,
          layoutSelectUnitType, message, messageCashFlow, recyclerViewCashFlow,
          signupInputLayoutEmail, swipeRefreshLayout, textInputEditTextName, textInputEditTextNote,
          textViewNameUnitType, textViewTitleCashFLow, title, view15);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so a missing
    // title gives a message ending in :id/title instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
