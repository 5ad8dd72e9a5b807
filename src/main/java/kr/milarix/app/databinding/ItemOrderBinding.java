/*
 * Gives typed access to the views of the item_order layout: a set of text views, a take button and
 * the layout's own root. inflate builds the layout and passes it to bind. bind looks up each
 * required id in order, takes the root directly from the view it was given, and builds the
 * instance. The first missing id ends bind with a NullPointerException naming it.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;

public final class ItemOrderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView free;

  @NonNull
  public final TextView grade;

  @NonNull
  public final TextView net;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView reqs;

  /**
   * Same object as rootView and getRoot's result. It is not looked up, so it has no missing-view
   * check of its own.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView spec;

  @NonNull
  public final Button take;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView ton;

  @NonNull
  public final TextView where;

  /**
   * Private, so bind is its only caller. Most parameters are TextView, so the order of bind's
   * arguments must match this list exactly.
   */
  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView badge,
      @NonNull TextView free, @NonNull TextView grade, @NonNull TextView net,
      @NonNull TextView price, @NonNull TextView reqs, @NonNull LinearLayout root,
      @NonNull TextView side, @NonNull TextView spec, @NonNull Button take, @NonNull TextView title,
      @NonNull TextView ton, @NonNull TextView where) {
    this.rootView = rootView;
    this.badge = badge;
    this.free = free;
    this.grade = grade;
    this.net = net;
    this.price = price;
    this.reqs = reqs;
    this.root = root;
    this.side = side;
    this.spec = spec;
    this.take = take;
    this.title = title;
    this.ton = ton;
    this.where = where;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets layout params fitted to parent but is
    // not added. The caller adds it, or addView here does when the flag is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.badge;
TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.free;
TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.grade;
TextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.net;
TextView net = ViewBindings.findChildViewById(rootView, id);
      if (net == null) {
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

      // No lookup is made for root: the view passed in is cast and used. A root that is not a
      // LinearLayout fails here with ClassCastException before side is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.side;
TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.spec;
TextView spec = ViewBindings.findChildViewById(rootView, id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.take;
Button take = ViewBindings.findChildViewById(rootView, id);
      if (take == null) {
        break missingId;
      }

      id = R.id.title;
TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ton;
TextView ton = ViewBindings.findChildViewById(rootView, id);
      if (ton == null) {
        break missingId;
      }

      id = R.id.where;
TextView where = ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      // The same rootView is cast again for the private root field, so rootView and root refer to
      // one view.
      return new ItemOrderBinding((LinearLayout) rootView, badge, free, grade, net, price, reqs,
          root, side, spec, take, title, ton, where);
    }
    // Example: if title is missing, the checks up to take have passed, id holds R.id.title, and
    // the message ends with its package:id/title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
