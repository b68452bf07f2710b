/*
 * Holds typed references to the views of the activity_owner layout: three buttons, two image
 * views, a radio group with two radio buttons, eight text input layouts with their edit fields, an
 * extra edit field for opening words, and a title. Callers get an instance from either inflate
 * method, both of which finish in bind, or by calling bind on an already inflated root. bind finds
 * each child by id in a fixed order, then passes them with the root to the private constructor,
 * and all fields stay final from then on. A missing child stops construction and raises a
 * NullPointerException carrying that child's resource name.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityOwnerBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as a LinearLayout; the rootLayout field below refers
   * to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangeIcon;

  @NonNull
  public final Button buttonForget;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewBillIcon;

  /**
   * Bound from the id opening_words, not from an id shaped like the field name.
   */
  @NonNull
  public final TextInputEditText openingWords;

  @NonNull
  public final RadioButton radioBusiness;

  @NonNull
  public final RadioGroup radioGroupTypeWa;

  @NonNull
  public final RadioButton radioStandard;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it is the same object as
   * rootView and can never be the view reported missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextInputEditText signupInputEmail;

  /**
   * Each signupInputLayout field is looked up separately from its matching signupInput edit field;
   * bind does not check that the edit field sits inside its layout.
   */
  @NonNull
  public final TextInputLayout signupInputLayoutEmail;

  @NonNull
  public final TextInputLayout signupInputLayoutNamaRekening;

  @NonNull
  public final TextInputLayout signupInputLayoutName;

  @NonNull
  public final TextInputLayout signupInputLayoutNoRekening;

  @NonNull
  public final TextInputLayout signupInputLayoutNohp;

  @NonNull
  public final TextInputLayout signupInputLayoutNote;

  @NonNull
  public final TextInputLayout signupInputLayoutPassword;

  @NonNull
  public final TextInputLayout signupInputLayoutRekening;

  @NonNull
  public final TextInputEditText signupInputNamaRekening;

  @NonNull
  public final TextInputEditText signupInputName;

  @NonNull
  public final TextInputEditText signupInputNoRekening;

  @NonNull
  public final TextInputEditText signupInputNohp;

  @NonNull
  public final TextInputEditText signupInputNote;

  @NonNull
  public final TextInputEditText signupInputPassword;

  @NonNull
  public final TextInputEditText signupInputRekening;

  @NonNull
  public final TextView title;

  /**
   * Private so the only way to build an instance is through bind, after every required view has
   * been found.
   */
  private ActivityOwnerBinding(@NonNull LinearLayout rootView, @NonNull Button buttonChangeIcon,
      @NonNull Button buttonForget, @NonNull Button buttonSave, @NonNull ImageView imageView,
      @NonNull ImageView imageViewBillIcon, @NonNull TextInputEditText openingWords,
      @NonNull RadioButton radioBusiness, @NonNull RadioGroup radioGroupTypeWa,
      @NonNull RadioButton radioStandard, @NonNull LinearLayout rootLayout,
      @NonNull TextInputEditText signupInputEmail, @NonNull TextInputLayout signupInputLayoutEmail,
      @NonNull TextInputLayout signupInputLayoutNamaRekening,
      @NonNull TextInputLayout signupInputLayoutName,
      @NonNull TextInputLayout signupInputLayoutNoRekening,
      @NonNull TextInputLayout signupInputLayoutNohp,
      @NonNull TextInputLayout signupInputLayoutNote,
      @NonNull TextInputLayout signupInputLayoutPassword,
      @NonNull TextInputLayout signupInputLayoutRekening,
      @NonNull TextInputEditText signupInputNamaRekening,
      @NonNull TextInputEditText signupInputName, @NonNull TextInputEditText signupInputNoRekening,
      @NonNull TextInputEditText signupInputNohp, @NonNull TextInputEditText signupInputNote,
      @NonNull TextInputEditText signupInputPassword,
      @NonNull TextInputEditText signupInputRekening, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonChangeIcon = buttonChangeIcon;
    this.buttonForget = buttonForget;
    this.buttonSave = buttonSave;
    this.imageView = imageView;
    this.imageViewBillIcon = imageViewBillIcon;
    this.openingWords = openingWords;
    this.radioBusiness = radioBusiness;
    this.radioGroupTypeWa = radioGroupTypeWa;
    this.radioStandard = radioStandard;
    this.rootLayout = rootLayout;
    this.signupInputEmail = signupInputEmail;
    this.signupInputLayoutEmail = signupInputLayoutEmail;
    this.signupInputLayoutNamaRekening = signupInputLayoutNamaRekening;
    this.signupInputLayoutName = signupInputLayoutName;
    this.signupInputLayoutNoRekening = signupInputLayoutNoRekening;
    this.signupInputLayoutNohp = signupInputLayoutNohp;
    this.signupInputLayoutNote = signupInputLayoutNote;
    this.signupInputLayoutPassword = signupInputLayoutPassword;
    this.signupInputLayoutRekening = signupInputLayoutRekening;
    this.signupInputNamaRekening = signupInputNamaRekening;
    this.signupInputName = signupInputName;
    this.signupInputNoRekening = signupInputNoRekening;
    this.signupInputNohp = signupInputNohp;
    this.signupInputNote = signupInputNote;
    this.signupInputPassword = signupInputPassword;
    this.signupInputRekening = signupInputRekening;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns exactly the root view that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout parameters come from a container and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot stays false because with true
    // the inflater returns the parent, and bind must receive the inflated root itself.
    View root = inflater.inflate(R.layout.activity_owner, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOwnerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still holding the
    // failing id; the return is reached only when every lookup succeeds.
    missingId: {
      id = R.id.buttonChangeIcon;
      Button buttonChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeIcon == null) {
        break missingId;
      }

      id = R.id.buttonForget;
      Button buttonForget = ViewBindings.findChildViewById(rootView, id);
      if (buttonForget == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewBillIcon;
      ImageView imageViewBillIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBillIcon == null) {
        break missingId;
      }

      // The lookup uses the id opening_words while the field is openingWords, so renaming that id
      // in the layout means changing this line too.
      id = R.id.opening_words;
      TextInputEditText openingWords = ViewBindings.findChildViewById(rootView, id);
      if (openingWords == null) {
        break missingId;
      }

      id = R.id.radioBusiness;
      RadioButton radioBusiness = ViewBindings.findChildViewById(rootView, id);
      if (radioBusiness == null) {
        break missingId;
      }

      id = R.id.radioGroupTypeWa;
      RadioGroup radioGroupTypeWa = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTypeWa == null) {
        break missingId;
      }

      id = R.id.radioStandard;
      RadioButton radioStandard = ViewBindings.findChildViewById(rootView, id);
      if (radioStandard == null) {
        break missingId;
      }

      // This cast runs after the nine earlier lookups, so a root that is not a LinearLayout throws
      // ClassCastException here only once those views were found; if one of them is missing, the
      // NullPointerException path runs first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // id was not reassigned for rootLayout, so this is the first assignment since the
      // radioStandard lookup, and a break from here on reports the id just set.
      id = R.id.signup_input_email;
      TextInputEditText signupInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputEmail == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_email;
      TextInputLayout signupInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_nama_rekening;
      TextInputLayout signupInputLayoutNamaRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutNamaRekening == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_name;
      TextInputLayout signupInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutName == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_no_rekening;
      TextInputLayout signupInputLayoutNoRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutNoRekening == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_nohp;
      TextInputLayout signupInputLayoutNohp = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutNohp == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_note;
      TextInputLayout signupInputLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutNote == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_password;
      TextInputLayout signupInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.signup_input_layout_rekening;
      TextInputLayout signupInputLayoutRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputLayoutRekening == null) {
        break missingId;
      }

      id = R.id.signup_input_nama_rekening;
      TextInputEditText signupInputNamaRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputNamaRekening == null) {
        break missingId;
      }

      id = R.id.signup_input_name;
      TextInputEditText signupInputName = ViewBindings.findChildViewById(rootView, id);
      if (signupInputName == null) {
        break missingId;
      }

      id = R.id.signup_input_no_rekening;
      TextInputEditText signupInputNoRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputNoRekening == null) {
        break missingId;
      }

      id = R.id.signup_input_nohp;
      TextInputEditText signupInputNohp = ViewBindings.findChildViewById(rootView, id);
      if (signupInputNohp == null) {
        break missingId;
      }

      id = R.id.signup_input_note;
      TextInputEditText signupInputNote = ViewBindings.findChildViewById(rootView, id);
      if (signupInputNote == null) {
        break missingId;
      }

      id = R.id.signup_input_password;
      TextInputEditText signupInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupInputPassword == null) {
        break missingId;
      }

      id = R.id.signup_input_rekening;
      TextInputEditText signupInputRekening = ViewBindings.findChildViewById(rootView, id);
      if (signupInputRekening == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again to fill rootView; it and rootLayout receive the same reference, so
      // both fields always point at one view.
      return new ActivityOwnerBinding((LinearLayout) rootView, buttonChangeIcon, buttonForget,
          buttonSave, imageView, imageViewBillIcon, openingWords, radioBusiness, radioGroupTypeWa,
          radioStandard, rootLayout, signupInputEmail, signupInputLayoutEmail,
          signupInputLayoutNamaRekening, signupInputLayoutName, signupInputLayoutNoRekening,
          signupInputLayoutNohp, signupInputLayoutNote, signupInputLayoutPassword,
          signupInputLayoutRekening, signupInputNamaRekening, signupInputName, signupInputNoRekening,
          signupInputNohp, signupInputNote, signupInputPassword, signupInputRekening, title);
    }
    // getResourceName gives the id's full name in the package:type/entry form. Example: if
    // signup_input_layout_note is missing, the lookups from buttonChangeIcon through
    // signup_input_layout_nohp succeed, the break leaves id at the signup_input_layout_note value,
    // and that name is put into the message even if later views such as title are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
