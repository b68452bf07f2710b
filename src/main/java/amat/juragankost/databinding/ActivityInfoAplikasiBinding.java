/*
 * Binds the app info screen layout, whose root is a ScrollView rather than a ConstraintLayout, to
 * sixteen typed child views: six buttons, a check box, three images, four text views and two card
 * views. inflate builds the tree from the layout resource and hands its root to bind. bind finds
 * each required child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The first missing id ends the search and is reported by resource name in a
 * NullPointerException, so no binding is ever returned with a null field.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityInfoAplikasiBinding implements ViewBinding {
  /**
   * Held as a ScrollView to match the cast in bind. getRoot narrows ViewBinding's return type to
   * it, so a layout with another root type fails in bind with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonUserNew;

  @NonNull
  public final Button buttonUserNew1;

  @NonNull
  public final Button buttonUserNew2;

  @NonNull
  public final Button buttonUserOld;

  @NonNull
  public final Button buttonVersion;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageView80;

  @NonNull
  public final ImageView imageViewTutorial;

  @NonNull
  public final TextView info;

  @NonNull
  public final CardView menuOnline;

  @NonNull
  public final CardView menuTutorial;

  @NonNull
  public final ImageView splashscreenlogo;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView80;

  @NonNull
  public final TextView textViewTutorial;

  private ActivityInfoAplikasiBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull Button buttonUserNew, @NonNull Button buttonUserNew1,
      @NonNull Button buttonUserNew2, @NonNull Button buttonUserOld, @NonNull Button buttonVersion,
      @NonNull CheckBox checkBox, @NonNull ImageView imageView80,
      @NonNull ImageView imageViewTutorial, @NonNull TextView info, @NonNull CardView menuOnline,
      @NonNull CardView menuTutorial, @NonNull ImageView splashscreenlogo,
      @NonNull TextView textView10, @NonNull TextView textView80,
      @NonNull TextView textViewTutorial) {
    this.rootView = rootView;
    this.button = button;
    this.buttonUserNew = buttonUserNew;
    this.buttonUserNew1 = buttonUserNew1;
    this.buttonUserNew2 = buttonUserNew2;
    this.buttonUserOld = buttonUserOld;
    this.buttonVersion = buttonVersion;
    this.checkBox = checkBox;
    this.imageView80 = imageView80;
    this.imageViewTutorial = imageViewTutorial;
    this.info = info;
    this.menuOnline = menuOnline;
    this.menuTutorial = menuTutorial;
    this.splashscreenlogo = splashscreenlogo;
    this.textView10 = textView10;
    this.textView80 = textView80;
    this.textViewTutorial = textViewTutorial;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoAplikasiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoAplikasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent, not
    // the ScrollView bind expects. parent is still passed so layout params are built for it. When
    // attachToParent is true, the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_info_aplikasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoAplikasiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labelled block used as a shared exit: any null lookup breaks out with id naming the missing
    // view. Example: if the view with id button_version is absent, the five buttons before it are
    // found and id is R.id.button_version at the break. The message then names that entry, even
    // though the field is called buttonVersion.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonUserNew;
      Button buttonUserNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserNew == null) {
        break missingId;
      }

      id = R.id.buttonUserNew1;
      Button buttonUserNew1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserNew1 == null) {
        break missingId;
      }

      id = R.id.buttonUserNew2;
      Button buttonUserNew2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserNew2 == null) {
        break missingId;
      }

      id = R.id.buttonUserOld;
      Button buttonUserOld = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserOld == null) {
        break missingId;
      }

      // The id here is snake_case while the field is buttonVersion, so an error for this view
      // shows button_version, not the field name.
      id = R.id.button_version;
      Button buttonVersion = ViewBindings.findChildViewById(rootView, id);
      if (buttonVersion == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageView80;
      ImageView imageView80 = ViewBindings.findChildViewById(rootView, id);
      if (imageView80 == null) {
        break missingId;
      }

      id = R.id.imageViewTutorial;
      ImageView imageViewTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTutorial == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.menuOnline;
      CardView menuOnline = ViewBindings.findChildViewById(rootView, id);
      if (menuOnline == null) {
        break missingId;
      }

      id = R.id.menuTutorial;
      CardView menuTutorial = ViewBindings.findChildViewById(rootView, id);
      if (menuTutorial == null) {
        break missingId;
      }

      id = R.id.splashscreenlogo;
      ImageView splashscreenlogo = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenlogo == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView80;
      TextView textView80 = ViewBindings.findChildViewById(rootView, id);
      if (textView80 == null) {
        break missingId;
      }

      id = R.id.textViewTutorial;
      TextView textViewTutorial = ViewBindings.findChildViewById(rootView, id);
      if (textViewTutorial == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to ScrollView here, after the
      // child lookups, so a missing child is reported before a wrong root type.
      return new ActivityInfoAplikasiBinding((ScrollView) rootView, button, buttonUserNew,
          buttonUserNew1, buttonUserNew2, buttonUserOld, buttonVersion, checkBox, imageView80,
          imageViewTutorial, info, menuOnline, menuTutorial, splashscreenlogo, textView10, textView80,
          textViewTutorial);
    }
    // getResourceName yields the full package:id/entry name for the failing id, and the message
    // below appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
