/*
 * Gives typed access to the views of the activity_settings layout, so callers use fields instead
 * of searching by id. Either inflate overload builds the layout and passes its root to bind. bind
 * fetches each required child in a fixed order, wraps the topbar child in a TopbarBinding and
 * builds the instance. A child that cannot be found ends bind with a NullPointerException naming
 * its id. All fields are final, so a binding stays tied to the one tree it was built from.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;

public final class ActivitySettingsBinding {
  /**
   * Exposed only through getRoot. bind casts its argument to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView notiPicked;

  @NonNull
  public final Button pickRegion;

  @NonNull
  public final LinearLayout rowScale;

  @NonNull
  public final Switch spk;

  @NonNull
  public final TextView spkState;

  @NonNull
  public final Button test;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final Switch vib;

  @NonNull
  public final Switch watch;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout box,
      @NonNull TextView notiPicked, @NonNull Button pickRegion, @NonNull LinearLayout rowScale,
      @NonNull Switch spk, @NonNull TextView spkState, @NonNull Button test,
      @NonNull TopbarBinding topbar, @NonNull Switch vib, @NonNull Switch watch) {
    this.rootView = rootView;
    this.box = box;
    this.notiPicked = notiPicked;
    this.pickRegion = pickRegion;
    this.rowScale = rowScale;
    this.spk = spk;
    this.spkState = spkState;
    this.test = test;
    this.topbar = topbar;
    this.vib = vib;
    this.watch = watch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can fit the root's layout params to it. Attaching is
    // left to addView below, which throws NullPointerException when attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.box;
LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.notiPicked;
TextView notiPicked = ViewBindings.findChildViewById(rootView, id);
      if (notiPicked == null) {
        break missingId;
      }

      id = R.id.pickRegion;
Button pickRegion = ViewBindings.findChildViewById(rootView, id);
      if (pickRegion == null) {
        break missingId;
      }

      id = R.id.rowScale;
LinearLayout rowScale = ViewBindings.findChildViewById(rootView, id);
      if (rowScale == null) {
        break missingId;
      }

      id = R.id.spk;
Switch spk = ViewBindings.findChildViewById(rootView, id);
      if (spk == null) {
        break missingId;
      }

      id = R.id.spkState;
TextView spkState = ViewBindings.findChildViewById(rootView, id);
      if (spkState == null) {
        break missingId;
      }

      id = R.id.test;
Button test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // This runs as soon as topbar is found, before vib and watch are checked, so its result is
      // dropped if either of those is missing.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      id = R.id.vib;
Switch vib = ViewBindings.findChildViewById(rootView, id);
      if (vib == null) {
        break missingId;
      }

      id = R.id.watch;
Switch watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, box, notiPicked, pickRegion,
          rowScale, spk, spkState, test, binding_topbar, vib, watch);
    }
    // Reached only by a break. For example, if spk is absent, id still holds R.id.spk and the
    // message ends with its full resource name in the form package:id/spk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
