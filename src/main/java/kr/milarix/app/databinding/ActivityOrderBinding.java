/*
 * Binds the root LinearLayout of the activity_order layout and eighteen views under it to public
 * final fields: five LinearLayout containers, twelve TextViews and the included top bar as a
 * nested binding. Either inflate overload creates the tree and passes its root to bind. bind looks
 * up the ids one by one and builds the object through the private constructor only after every
 * lookup has returned a view. The fields are final and set once, so a binding reflects only the
 * tree it was created from; a new tree needs a new call to bind.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;

public final class ActivityOrderBinding {
  /**
   * Kept private and exposed through getRoot, which returns the view a caller places on screen or
   * in a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final LinearLayout applicants;

  @NonNull
  public final TextView applicantsTitle;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView body;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView chat;

  @NonNull
  public final LinearLayout daysBox;

  @NonNull
  public final TextView daysTitle;

  @NonNull
  public final TextView fee;

  @NonNull
  public final TextView flags;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView reqs;

  @NonNull
  public final TextView steps;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TopbarBinding topbar;

  private ActivityOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actions,
      @NonNull LinearLayout applicants, @NonNull TextView applicantsTitle,
      @NonNull TextView badge, @NonNull TextView body, @NonNull LinearLayout bottomBar,
      @NonNull TextView chat, @NonNull LinearLayout daysBox, @NonNull TextView daysTitle,
      @NonNull TextView fee, @NonNull TextView flags, @NonNull LinearLayout info,
      @NonNull TextView price, @NonNull TextView reqs, @NonNull TextView steps,
      @NonNull TextView timer, @NonNull TextView title, @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.actions = actions;
    this.applicants = applicants;
    this.applicantsTitle = applicantsTitle;
    this.badge = badge;
    this.body = body;
    this.bottomBar = bottomBar;
    this.chat = chat;
    this.daysBox = daysBox;
    this.daysTitle = daysTitle;
    this.fee = fee;
    this.flags = flags;
    this.info = info;
    this.price = price;
    this.reqs = reqs;
    this.steps = steps;
    this.timer = timer;
    this.title = title;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand on the next line, so attachToParent with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, which decides the reported id when several views are absent.
   * For example, if both badge and timer are missing, the exception names badge and timer is never
   * searched.
   */
  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actions;
      // findChildViewById returns a generic type inferred from this local, so a view with this id
      // but a different class fails with ClassCastException rather than the missing-view error.
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.applicants;
      LinearLayout applicants = ViewBindings.findChildViewById(rootView, id);
      if (applicants == null) {
        break missingId;
      }

      id = R.id.applicantsTitle;
      TextView applicantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (applicantsTitle == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.chat;
      TextView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.daysBox;
      LinearLayout daysBox = ViewBindings.findChildViewById(rootView, id);
      if (daysBox == null) {
        break missingId;
      }

      id = R.id.daysTitle;
      TextView daysTitle = ViewBindings.findChildViewById(rootView, id);
      if (daysTitle == null) {
        break missingId;
      }

      id = R.id.fee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.flags;
      TextView flags = ViewBindings.findChildViewById(rootView, id);
      if (flags == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.reqs;
      TextView reqs = ViewBindings.findChildViewById(rootView, id);
      if (reqs == null) {
        break missingId;
      }

      id = R.id.steps;
      TextView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // The nested binding is built from the found top bar view, and its own views are reached
      // only through it.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // Arguments must follow the constructor's parameter order. Many parameters share the
      // TextView type, so swapping two still compiles but binds the wrong views.
      return new ActivityOrderBinding((LinearLayout) rootView, actions, applicants, applicantsTitle,
          badge, body, bottomBar, chat, daysBox, daysTitle, fee, flags, info, price, reqs, steps,
          timer, title, binding_topbar);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
