/*
 * Binds the activity_rank layout's root LinearLayout to typed fields. The views under it are a box
 * container, the TextViews myDetail, myRank and myScore, the containers rule and tonTabs, and the
 * included top bar as a nested binding. inflate builds the tree, attaches it only when asked, and
 * hands the root to bind. bind returns an instance only after all seven lookups succeed; otherwise
 * it throws a NullPointerException naming the first missing id.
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

public final class ActivityRankBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView myDetail;

  @NonNull
  public final TextView myRank;

  @NonNull
  public final TextView myScore;

  @NonNull
  public final LinearLayout rule;

  @NonNull
  public final LinearLayout tonTabs;

  @NonNull
  public final TopbarBinding topbar;

  /**
   * Private, so instances come only from bind, and every field is already checked non-null when it
   * is assigned here.
   */
  private ActivityRankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout box,
      @NonNull TextView myDetail, @NonNull TextView myRank, @NonNull TextView myScore,
      @NonNull LinearLayout rule, @NonNull LinearLayout tonTabs, @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.myDetail = myDetail;
    this.myRank = myRank;
    this.myScore = myScore;
    this.rule = rule;
    this.tonTabs = tonTabs;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params without attaching. With
    // attachToParent true, a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block before the constructor is reached. For example, if
    // box is present but myDetail is absent, id stays R.id.myDetail, and myRank through topbar are
    // never searched.
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.myDetail;
      TextView myDetail = ViewBindings.findChildViewById(rootView, id);
      if (myDetail == null) {
        break missingId;
      }

      id = R.id.myRank;
      TextView myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }

      id = R.id.myScore;
      TextView myScore = ViewBindings.findChildViewById(rootView, id);
      if (myScore == null) {
        break missingId;
      }

      id = R.id.rule;
      LinearLayout rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.tonTabs;
      LinearLayout tonTabs = ViewBindings.findChildViewById(rootView, id);
      if (tonTabs == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // The top bar view is wrapped in its own binding, and its inner views are reached through
      // the topbar field.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // This cast throws ClassCastException if bind receives a root that is not a LinearLayout.
      return new ActivityRankBinding((LinearLayout) rootView, box, myDetail, myRank, myScore, rule,
          tonTabs, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
