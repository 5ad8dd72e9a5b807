/*
 * Binds the activity_post layout's root LinearLayout and fifteen views under it to public final
 * fields: three Buttons, one EditText, seven TextViews, three LinearLayout containers and the
 * included top bar as a nested binding. inflate creates the tree, attaches it only when asked, and
 * passes the root to bind. bind looks up each id in turn, builds the instance once all are found,
 * and otherwise throws, naming the first absent id. A binding object is tied to the one tree it
 * was built from.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;

public final class ActivityPostBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout daysBox;

  @NonNull
  public final TextView daysTitle;

  /**
   * A Button, distinct from drafts below, which has its own id and is a TextView.
   */
  @NonNull
  public final Button draft;

  @NonNull
  public final TextView drafts;

  /**
   * The only editable field in this binding; the lookup in bind requires the memoBox id to be an
   * EditText.
   */
  @NonNull
  public final EditText memoBox;

  @NonNull
  public final TextView memoTitle;

  @NonNull
  public final Button prev;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView tabNormal;

  @NonNull
  public final TextView tabUrgent;

  @NonNull
  public final LinearLayout tiles;

  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final TextView warnPlan;

  private ActivityPostBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout daysBox, @NonNull TextView daysTitle, @NonNull Button draft,
      @NonNull TextView drafts, @NonNull EditText memoBox, @NonNull TextView memoTitle,
      @NonNull Button prev, @NonNull Button submit, @NonNull TextView summary,
      @NonNull TextView tabNormal, @NonNull TextView tabUrgent, @NonNull LinearLayout tiles,
      @NonNull TopbarBinding topbar, @NonNull TextView warnPlan) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.daysBox = daysBox;
    this.daysTitle = daysTitle;
    this.draft = draft;
    this.drafts = drafts;
    this.memoBox = memoBox;
    this.memoTitle = memoTitle;
    this.prev = prev;
    this.submit = submit;
    this.summary = summary;
    this.tabNormal = tabNormal;
    this.tabUrgent = tabUrgent;
    this.tiles = tiles;
    this.topbar = topbar;
    this.warnPlan = warnPlan;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached by the inflater, so attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first missing id ends the block and decides the message. For example, if prev and submit
    // are both absent, the exception names prev, and later lookups never run.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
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

      id = R.id.draft;
      // The generic lookup is cast to the type of this local, so a view with id draft that is not
      // a Button throws ClassCastException here.
      Button draft = ViewBindings.findChildViewById(rootView, id);
      if (draft == null) {
        break missingId;
      }

      id = R.id.drafts;
      TextView drafts = ViewBindings.findChildViewById(rootView, id);
      if (drafts == null) {
        break missingId;
      }

      id = R.id.memoBox;
      EditText memoBox = ViewBindings.findChildViewById(rootView, id);
      if (memoBox == null) {
        break missingId;
      }

      id = R.id.memoTitle;
      TextView memoTitle = ViewBindings.findChildViewById(rootView, id);
      if (memoTitle == null) {
        break missingId;
      }

      id = R.id.prev;
      Button prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tabNormal;
      TextView tabNormal = ViewBindings.findChildViewById(rootView, id);
      if (tabNormal == null) {
        break missingId;
      }

      id = R.id.tabUrgent;
      TextView tabUrgent = ViewBindings.findChildViewById(rootView, id);
      if (tabUrgent == null) {
        break missingId;
      }

      id = R.id.tiles;
      LinearLayout tiles = ViewBindings.findChildViewById(rootView, id);
      if (tiles == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // The top bar is wrapped before warnPlan is looked up. TopbarBinding.bind therefore still
      // runs when warnPlan turns out to be missing, and the call then ends in the exception
      // anyway.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      id = R.id.warnPlan;
      TextView warnPlan = ViewBindings.findChildViewById(rootView, id);
      if (warnPlan == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order, with binding_topbar second to
      // last. Swapping two same-typed views such as tabNormal and tabUrgent still compiles but
      // binds them the wrong way round.
      return new ActivityPostBinding((LinearLayout) rootView, bottomBar, daysBox, daysTitle, draft,
          drafts, memoBox, memoTitle, prev, submit, summary, tabNormal, tabUrgent, tiles,
          binding_topbar, warnPlan);
    }
    // For example, a layout without memoBox yields a message whose resource name ends in
    // id/memoBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
