/*
 * Binds the activity_chat layout: inflate builds the views, and bind fetches ten children by ID in
 * declared order, from box through send and then the included topbar, which becomes a nested
 * TopbarBinding. An ID that is not found stops the chain at that point and throws a
 * NullPointerException carrying its resource name. As a result, none of the public fields of a
 * returned binding is null, and the root must be a LinearLayout.
 */
package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

public final class ActivityChatBinding {
  private final LinearLayout rootView;

  public final LinearLayout box;

  public final TextView empty;

  public final TextView helpMenu;

  /**
   * input is the only EditText here. If the view under R.id.input is of another type, the generic
   * lookup's implicit cast throws ClassCastException instead of returning null, so a type mismatch
   * never reaches the missing-ID message.
   */
  public final EditText input;

  public final LinearLayout inputBar;

  public final TextView linkBar;

  public final TextView photo;

  /**
   * scroll must be a ScrollView in the layout for the same reason; a wrong widget type fails at
   * the cast, not through the missing-ID path.
   */
  public final ScrollView scroll;

  public final TextView send;

  public final TopbarBinding topbar;

  private ActivityChatBinding(LinearLayout rootView, LinearLayout box,
      TextView empty, TextView helpMenu, EditText input,
      LinearLayout inputBar, TextView linkBar, TextView photo,
      ScrollView scroll, TextView send, TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.empty = empty;
    this.helpMenu = helpMenu;
    this.input = input;
    this.inputBar = inputBar;
    this.linkBar = linkBar;
    this.photo = photo;
    this.scroll = scroll;
    this.send = send;
    this.topbar = topbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityChatBinding inflate(LayoutInflater inflater) {
    // With a null parent no container supplies layout parameters, and attachToParent has to stay
    // false because there is no parent to add to.
    return inflate(inflater, null, false);
  }

  public static ActivityChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChatBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.helpMenu;
      TextView helpMenu = ViewBindings.findChildViewById(rootView, id);
      if (helpMenu == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputBar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.linkBar;
      TextView linkBar = ViewBindings.findChildViewById(rootView, id);
      if (linkBar == null) {
        break missingId;
      }

      id = R.id.photo;
      TextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.send;
      // send uses the same ID constant as the login layout's send button. Each lookup searches
      // only beneath this rootView, so the two never collide, even though the types differ: a
      // TextView here and a Button there.
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      return new ActivityChatBinding((LinearLayout) rootView, box, empty, helpMenu, input,
          inputBar, linkBar, photo, scroll, send, binding_topbar);
    }
    // getResourceName turns the recorded int into the package:id/entry form. For example, if the
    // photo view is absent, id is left at R.id.photo and the message ends in id/photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
