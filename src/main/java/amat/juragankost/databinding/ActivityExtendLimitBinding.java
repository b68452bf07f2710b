/*
 * Gives typed access to the views of the activity_extend_limit layout, whose root is a ScrollView.
 * A caller either inflates the layout through one of the two inflate methods or passes an existing
 * root to bind. Both paths end in bind, which looks up each required child id in a fixed order
 * and, only when all are found, hands them to the private constructor. The resulting object holds
 * final references that are set once, so one instance belongs to the one view tree it was bound
 * from. A missing id stops binding with an exception that names that id.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances can only come from bind, since the constructor is private, and every view reference is
 * fixed at construction.
 */
public final class ActivityExtendLimitBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonChangeCost;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final Button buttonDetailOwner;

  @NonNull
  public final Button buttonExtend;

  @NonNull
  public final EditText editTextManageCost;

  @NonNull
  public final EditText editTextPassword;

  /**
   * Typed as a plain View, so bind accepts whatever view class carries the f_c_focus_view id.
   */
  @NonNull
  public final View fCFocusView;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutSelectDateLimit;

  @NonNull
  public final LinearLayout linearLayoutExtend;

  @NonNull
  public final LinearLayout linearLayoutManageCost;

  @NonNull
  public final LinearLayout linearLayoutReferralCode;

  @NonNull
  public final LinearLayout linearLayoutSourceReferralCode;

  @NonNull
  public final TextView textViewDateLimit;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewLimit;

  @NonNull
  public final TextView textViewNameKost;

  @NonNull
  public final TextView textViewNameOwner;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewReferralCode;

  @NonNull
  public final TextView textViewSourceReferralCode;

  /**
   * Only stores the references and does no checks of its own; it relies on bind having rejected
   * every null before calling it.
   */
  private ActivityExtendLimitBinding(@NonNull ScrollView rootView, @NonNull Button buttonChangeCost,
      @NonNull Button buttonChangePassword, @NonNull Button buttonDetailOwner,
      @NonNull Button buttonExtend, @NonNull EditText editTextManageCost,
      @NonNull EditText editTextPassword, @NonNull View fCFocusView,
      @NonNull LinearLayout layoutEmail, @NonNull LinearLayout layoutPhone,
      @NonNull LinearLayout layoutSelectDateLimit, @NonNull LinearLayout linearLayoutExtend,
      @NonNull LinearLayout linearLayoutManageCost, @NonNull LinearLayout linearLayoutReferralCode,
      @NonNull LinearLayout linearLayoutSourceReferralCode, @NonNull TextView textViewDateLimit,
      @NonNull TextView textViewEmail, @NonNull TextView textViewLimit,
      @NonNull TextView textViewNameKost, @NonNull TextView textViewNameOwner,
      @NonNull TextView textViewPhone, @NonNull TextView textViewReferralCode,
      @NonNull TextView textViewSourceReferralCode) {
    this.rootView = rootView;
    this.buttonChangeCost = buttonChangeCost;
    this.buttonChangePassword = buttonChangePassword;
    this.buttonDetailOwner = buttonDetailOwner;
    this.buttonExtend = buttonExtend;
    this.editTextManageCost = editTextManageCost;
    this.editTextPassword = editTextPassword;
    this.fCFocusView = fCFocusView;
    this.layoutEmail = layoutEmail;
    this.layoutPhone = layoutPhone;
    this.layoutSelectDateLimit = layoutSelectDateLimit;
    this.linearLayoutExtend = linearLayoutExtend;
    this.linearLayoutManageCost = linearLayoutManageCost;
    this.linearLayoutReferralCode = linearLayoutReferralCode;
    this.linearLayoutSourceReferralCode = linearLayoutSourceReferralCode;
    this.textViewDateLimit = textViewDateLimit;
    this.textViewEmail = textViewEmail;
    this.textViewLimit = textViewLimit;
    this.textViewNameKost = textViewNameKost;
    this.textViewNameOwner = textViewNameOwner;
    this.textViewPhone = textViewPhone;
    this.textViewReferralCode = textViewReferralCode;
    this.textViewSourceReferralCode = textViewSourceReferralCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityExtendLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it.
   */
  @NonNull
  public static ActivityExtendLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // parent. When a parent is given, it only supplies layout params, and the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.activity_extend_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so when attachToParent is true a missing id throws only after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that holds this layout, not only one made by inflate. rootView must
   * itself be a ScrollView, or the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityExtendLimitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Labelled block used as a jump target: each failed lookup breaks out to the exception code
    // after it. Only the fully successful path returns from inside the block.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the id that was not
      // found. For example, if buttonExtend is absent, id equals R.id.buttonExtend when the
      // exception is built.
      id = R.id.buttonChangeCost;
      // The generic result is cast to Button on assignment. A view of another class under this id
      // therefore throws ClassCastException rather than taking the null branch.
      Button buttonChangeCost = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeCost == null) {
        break missingId;
      }

      id = R.id.buttonChangePassword;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.buttonDetailOwner;
      Button buttonDetailOwner = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetailOwner == null) {
        break missingId;
      }

      id = R.id.buttonExtend;
      Button buttonExtend = ViewBindings.findChildViewById(rootView, id);
      if (buttonExtend == null) {
        break missingId;
      }

      id = R.id.editTextManageCost;
      EditText editTextManageCost = ViewBindings.findChildViewById(rootView, id);
      if (editTextManageCost == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.f_c_focus_view;
      View fCFocusView = ViewBindings.findChildViewById(rootView, id);
      if (fCFocusView == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layoutSelectDateLimit;
      LinearLayout layoutSelectDateLimit = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDateLimit == null) {
        break missingId;
      }

      id = R.id.linearLayoutExtend;
      LinearLayout linearLayoutExtend = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExtend == null) {
        break missingId;
      }

      id = R.id.linearLayoutManageCost;
      LinearLayout linearLayoutManageCost = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutManageCost == null) {
        break missingId;
      }

      id = R.id.linearLayoutReferralCode;
      LinearLayout linearLayoutReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReferralCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutSourceReferralCode;
      LinearLayout linearLayoutSourceReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSourceReferralCode == null) {
        break missingId;
      }

      id = R.id.textViewDateLimit;
      TextView textViewDateLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateLimit == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewLimit;
      TextView textViewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimit == null) {
        break missingId;
      }

      id = R.id.textViewNameKost;
      TextView textViewNameKost = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameKost == null) {
        break missingId;
      }

      id = R.id.textViewNameOwner;
      TextView textViewNameOwner = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameOwner == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewReferralCode;
      TextView textViewReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewReferralCode == null) {
        break missingId;
      }

      id = R.id.textViewSourceReferralCode;
      TextView textViewSourceReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewSourceReferralCode == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded, so each argument is non-null as the
      // constructor annotations require.
      return new ActivityExtendLimitBinding((ScrollView) rootView, buttonChangeCost,
          buttonChangePassword, buttonDetailOwner, buttonExtend, editTextManageCost,
          editTextPassword, fCFocusView, layoutEmail, layoutPhone, layoutSelectDateLimit,
          linearLayoutExtend, linearLayoutManageCost, linearLayoutReferralCode,
          linearLayoutSourceReferralCode, textViewDateLimit, textViewEmail, textViewLimit,
          textViewNameKost, textViewNameOwner, textViewPhone, textViewReferralCode,
          textViewSourceReferralCode);
    }
    // getResourceName turns the int id into its package:type/name string for the message. It runs
    // only on failure, so successful binds pay for no resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
