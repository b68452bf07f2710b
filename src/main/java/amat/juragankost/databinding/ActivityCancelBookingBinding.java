/*
 * Collects the fourteen named child views of the activity_cancel_booking layout into one object
 * with final fields: a save button, a back image, two linear layouts, one text-input field and
 * nine text views. The inflate overloads build the tree and call bind. bind checks each view by id
 * in a fixed order and either passes them all to the private constructor or throws naming the
 * first one absent. Callers get the root through getRoot and every child through a public field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCancelBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final LinearLayout layoutSelectWallet;

  @NonNull
  public final TextInputEditText textInputEditTextNominal;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameWallet;

  @NonNull
  public final TextView textViewNominal;

  @NonNull
  public final TextView textViewNoteBooking;

  @NonNull
  public final TextView textViewNumberPhone;

  @NonNull
  public final TextView textViewPlanCheckIn;

  @NonNull
  public final TextView textViewSubInfoMoney;

  @NonNull
  public final TextView textViewUnitName;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityCancelBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull ImageView imageViewBack,
      @NonNull LinearLayout layoutDetail, @NonNull LinearLayout layoutSelectWallet,
      @NonNull TextInputEditText textInputEditTextNominal, @NonNull TextView textViewName,
      @NonNull TextView textViewNameWallet, @NonNull TextView textViewNominal,
      @NonNull TextView textViewNoteBooking, @NonNull TextView textViewNumberPhone,
      @NonNull TextView textViewPlanCheckIn, @NonNull TextView textViewSubInfoMoney,
      @NonNull TextView textViewUnitName, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.imageViewBack = imageViewBack;
    this.layoutDetail = layoutDetail;
    this.layoutSelectWallet = layoutSelectWallet;
    this.textInputEditTextNominal = textInputEditTextNominal;
    this.textViewName = textViewName;
    this.textViewNameWallet = textViewNameWallet;
    this.textViewNominal = textViewNominal;
    this.textViewNoteBooking = textViewNoteBooking;
    this.textViewNumberPhone = textViewNumberPhone;
    this.textViewPlanCheckIn = textViewPlanCheckIn;
    this.textViewSubInfoMoney = textViewSubInfoMoney;
    this.textViewUnitName = textViewUnitName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object that was handed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCancelBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root; attaching
    // is handled by the addView call that follows.
    View root = inflater.inflate(R.layout.activity_cancel_booking, parent, false);
    // Needs a non-null parent when true; with false, the parent only shapes the root's layout
    // parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree with these ids, not only one from inflate, as long as the root itself is a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityCancelBookingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labelled block: a null from any lookup breaks straight to the throw below, and only a full
    // pass reaches the return.
    missingId: {
      // id is reassigned before every lookup so that, at a break, it holds the id of the view that
      // failed. Lookups stop at the first gap, so a tree missing both buttonSave and title reports
      // only buttonSave.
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

      id = R.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutSelectWallet;
      LinearLayout layoutSelectWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectWallet == null) {
        break missingId;
      }

      // The only editable input in this binding; its type is the Material TextInputEditText, so
      // the view at this id must be that class or a subclass.
      id = R.id.textInputEditTextNominal;
      TextInputEditText textInputEditTextNominal = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNominal == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNameWallet;
      TextView textViewNameWallet = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameWallet == null) {
        break missingId;
      }

      id = R.id.textViewNominal;
      TextView textViewNominal = ViewBindings.findChildViewById(rootView, id);
      if (textViewNominal == null) {
        break missingId;
      }

      id = R.id.textViewNoteBooking;
      TextView textViewNoteBooking = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteBooking == null) {
        break missingId;
      }

      id = R.id.textViewNumberPhone;
      TextView textViewNumberPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPhone == null) {
        break missingId;
      }

      id = R.id.textViewPlanCheckIn;
      TextView textViewPlanCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanCheckIn == null) {
        break missingId;
      }

      id = R.id.textViewSubInfoMoney;
      TextView textViewSubInfoMoney = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubInfoMoney == null) {
        break missingId;
      }

      id = R.id.textViewUnitName;
      TextView textViewUnitName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; this cast is where a root of the
      // wrong type fails, with ClassCastException.
      return new ActivityCancelBookingBinding((ConstraintLayout) rootView, buttonSave,
          imageViewBack, layoutDetail, layoutSelectWallet, textInputEditTextNominal, textViewName,
          textViewNameWallet, textViewNominal, textViewNoteBooking, textViewNumberPhone,
          textViewPlanCheckIn, textViewSubInfoMoney, textViewUnitName, title);
    }
    // getResourceName gives the full package:type/entry name, so a missing layoutSelectWallet is
    // reported as amat.juragankost:id/layoutSelectWallet.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's result non-null in every case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
