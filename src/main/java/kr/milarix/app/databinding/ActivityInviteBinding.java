/*
 * Binds the activity_invite layout: bind looks up box, code, codeCopy, how, share and the included
 * topbar in that order, turns the topbar view into a nested TopbarBinding, and returns a binding
 * whose root is cast to LinearLayout. The first ID that is not found ends the lookup chain, and
 * its resource name goes into the thrown NullPointerException. inflate only builds the view tree
 * and optionally adds it to a parent before passing it to bind.
 */
package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

public final class ActivityInviteBinding {
  private final LinearLayout rootView;

  public final LinearLayout box;

  public final TextView code;

  public final TextView codeCopy;

  public final TextView how;

  /**
   * share is typed as a Button, so the view under R.id.share must be a Button (or a subclass), or
   * the assignment in bind throws ClassCastException.
   */
  public final Button share;

  public final TopbarBinding topbar;

  private ActivityInviteBinding(LinearLayout rootView, LinearLayout box,
      TextView code, TextView codeCopy, TextView how,
      Button share, TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.code = code;
    this.codeCopy = codeCopy;
    this.how = how;
    this.share = share;
    this.topbar = topbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityInviteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInviteBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      // The login binding also looks up R.id.code, as an EditText. Here the same constant must
      // resolve to a TextView within this layout, which works because each search is limited to
      // its own rootView.
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeCopy;
      TextView codeCopy = ViewBindings.findChildViewById(rootView, id);
      if (codeCopy == null) {
        break missingId;
      }

      id = R.id.how;
      TextView how = ViewBindings.findChildViewById(rootView, id);
      if (how == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      return new ActivityInviteBinding((LinearLayout) rootView, box, code, codeCopy, how, share,
          binding_topbar);
    }
    // For example, with box and code present but codeCopy absent, the chain breaks with id equal
    // to R.id.codeCopy, and the message ends with id/codeCopy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
