/*
 * Holds direct references to the views of the activity_perpanjang layout, whose root is a
 * LinearLayout. inflate builds the tree from R.layout.activity_perpanjang and hands it to bind.
 * bind looks up 24 child views by id, reuses the root itself as mainTenantIn, and then calls the
 * private constructor, so every field of a returned instance is non-null. A missing id stops bind
 * with a NullPointerException naming it. Because mainTenantIn is the root, it and getRoot() return
 * the same object.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPerpanjangBinding implements ViewBinding {
  /**
   * The top of the tree, returned by getRoot. It is the same object stored in mainTenantIn.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView back;

  @NonNull
  public final EditText biayaTambahan;

  @NonNull
  public final EditText cash;

  @NonNull
  public final EditText discount;

  @NonNull
  public final LinearLayout formCash;

  @NonNull
  public final LinearLayout formTransfer;

  @NonNull
  public final TextView kamar;

  /**
   * Not a separate child: bind assigns the root view here. Changing it, for example hiding it,
   * acts on the whole layout.
   */
  @NonNull
  public final LinearLayout mainTenantIn;

  @NonNull
  public final TextView nama;

  @NonNull
  public final EditText notePembayaran;

  @NonNull
  public final TextView sisahari;

  @NonNull
  public final Spinner spinnerBayar;

  @NonNull
  public final Spinner spinnerMethod;

  @NonNull
  public final TextView tanggalKeluar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewMetodeBayar;

  /**
   * Typed as the androidx appcompat Toolbar. A view with this id of another Toolbar class would
   * fail with ClassCastException inside bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPembayaran;

  /**
   * Private, so instances come only from bind. bind passes every argument only after finding it,
   * apart from mainTenantIn, which is the root.
   */
  private ActivityPerpanjangBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView back, @NonNull EditText biayaTambahan,
      @NonNull EditText cash, @NonNull EditText discount, @NonNull LinearLayout formCash,
      @NonNull LinearLayout formTransfer, @NonNull TextView kamar,
      @NonNull LinearLayout mainTenantIn, @NonNull TextView nama, @NonNull EditText notePembayaran,
      @NonNull TextView sisahari, @NonNull Spinner spinnerBayar, @NonNull Spinner spinnerMethod,
      @NonNull TextView tanggalKeluar, @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TextView textView10, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textViewMetodeBayar, @NonNull Toolbar toolbar,
      @NonNull TextView totalPembayaran) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.biayaTambahan = biayaTambahan;
    this.cash = cash;
    this.discount = discount;
    this.formCash = formCash;
    this.formTransfer = formTransfer;
    this.kamar = kamar;
    this.mainTenantIn = mainTenantIn;
    this.nama = nama;
    this.notePembayaran = notePembayaran;
    this.sisahari = sisahari;
    this.spinnerBayar = spinnerBayar;
    this.spinnerMethod = spinnerMethod;
    this.tanggalKeluar = tanggalKeluar;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textViewMetodeBayar = textViewMetodeBayar;
    this.toolbar = toolbar;
    this.totalPembayaran = totalPembayaran;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind was given. Attaching it shows exactly the tree that every field
    // points into.
    return rootView;
  }

  @NonNull
  public static ActivityPerpanjangBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach. The caller adds the returned root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerpanjangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false, so it supplies the root's layout params but the
    // root is not added. The root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.activity_perpanjang, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing view therefore throws after the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPerpanjangBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block with id holding the failing id. Finishing every
    // lookup returns from inside the block instead.
    missingId: {
      id = R.id.appbar;
      // The generic result of findChildViewById is cast at this assignment. A wrong view type
      // under this id fails with ClassCastException, while an absent id yields null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The lookup uses the id name biaya_tambahan, not the field name. tanggal_keluar and
      // total_pembayaran below work the same way.
      id = R.id.biaya_tambahan;
      EditText biayaTambahan = ViewBindings.findChildViewById(rootView, id);
      if (biayaTambahan == null) {
        break missingId;
      }

      id = R.id.cash;
      EditText cash = ViewBindings.findChildViewById(rootView, id);
      if (cash == null) {
        break missingId;
      }

      id = R.id.discount;
      EditText discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.formCash;
      LinearLayout formCash = ViewBindings.findChildViewById(rootView, id);
      if (formCash == null) {
        break missingId;
      }

      id = R.id.formTransfer;
      LinearLayout formTransfer = ViewBindings.findChildViewById(rootView, id);
      if (formTransfer == null) {
        break missingId;
      }

      id = R.id.kamar;
      TextView kamar = ViewBindings.findChildViewById(rootView, id);
      if (kamar == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, and id is not updated here. A root
      // that is not a LinearLayout throws ClassCastException at this point, before the lookups
      // that follow run.
      LinearLayout mainTenantIn = (LinearLayout) rootView;

      id = R.id.nama;
      TextView nama = ViewBindings.findChildViewById(rootView, id);
      if (nama == null) {
        break missingId;
      }

      id = R.id.notePembayaran;
      EditText notePembayaran = ViewBindings.findChildViewById(rootView, id);
      if (notePembayaran == null) {
        break missingId;
      }

      id = R.id.sisahari;
      TextView sisahari = ViewBindings.findChildViewById(rootView, id);
      if (sisahari == null) {
        break missingId;
      }

      id = R.id.spinnerBayar;
      Spinner spinnerBayar = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBayar == null) {
        break missingId;
      }

      id = R.id.spinnerMethod;
      Spinner spinnerMethod = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMethod == null) {
        break missingId;
      }

      id = R.id.tanggal_keluar;
      TextView tanggalKeluar = ViewBindings.findChildViewById(rootView, id);
      if (tanggalKeluar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Numbered ids are matched by exact name, so textView1 and textView10 are distinct views,
      // each checked on its own.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewMetodeBayar;
      TextView textViewMetodeBayar = ViewBindings.findChildViewById(rootView, id);
      if (textViewMetodeBayar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_pembayaran;
      TextView totalPembayaran = ViewBindings.findChildViewById(rootView, id);
      if (totalPembayaran == null) {
        break missingId;
      }

      // The root is cast again for the constructor. It is the same object already cast for
      // mainTenantIn, so this cast cannot fail once that one succeeded.
      return new ActivityPerpanjangBinding((LinearLayout) rootView, appbar, back, biayaTambahan,
          cash, discount, formCash, formTransfer, kamar, mainTenantIn, nama, notePembayaran,
          sisahari, spinnerBayar, spinnerMethod, tanggalKeluar, textView, textView1, textView10,
          textView2, textView3, textView5, textView6, textViewMetodeBayar, toolbar, totalPembayaran);
    }
    // Reached only through a break. getResourceName gives the package:type/name form of the failed
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
