/*
 * Gives typed access to the views of the activity_sub layout: the containers and texts whose ids
 * start with fee, plan, now and pay, a few others, and a nested topbar binding. inflate builds the
 * layout and hands its root to bind. bind checks each required id in alphabetical order, stops at
 * the first one it cannot find and throws a NullPointerException that names it. Otherwise it
 * passes every view to the private constructor, where the final fields are set once.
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

public final class ActivitySubBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bizPrice;

  @NonNull
  public final TextView feeCharge;

  @NonNull
  public final TextView feeDetail;

  @NonNull
  public final LinearLayout feeGuide;

  @NonNull
  public final TextView feeGuideAmount;

  @NonNull
  public final TextView feeGuideNote;

  @NonNull
  public final TextView feeGuideTitle;

  @NonNull
  public final TextView feeGuideVat;

  @NonNull
  public final LinearLayout feeHist;

  @NonNull
  public final TextView feeHistTitle;

  @NonNull
  public final LinearLayout feeState;

  @NonNull
  public final TextView feeStateBig;

  @NonNull
  public final TextView feeStateLine1;

  @NonNull
  public final TextView feeStateLine2;

  @NonNull
  public final TextView feeStateTitle;

  @NonNull
  public final LinearLayout feeTable;

  @NonNull
  public final TextView feeTableTitle;

  @NonNull
  public final TextView freeNote;

  @NonNull
  public final LinearLayout nowBox;

  @NonNull
  public final TextView nowName;

  @NonNull
  public final TextView nowNote;

  @NonNull
  public final LinearLayout payBox;

  @NonNull
  public final TextView payNotice;

  @NonNull
  public final LinearLayout planBiz;

  @NonNull
  public final LinearLayout planFree;

  @NonNull
  public final LinearLayout planPro;

  @NonNull
  public final TextView proPrice;

  /**
   * Holds the binding made from the topbar child, not the child view itself.
   */
  @NonNull
  public final TopbarBinding topbar;

  /**
   * Most parameters are TextView or LinearLayout, so swapping two in this list or in bind's call
   * still compiles but wires a field to the wrong view. Positions must match field for field.
   */
  private ActivitySubBinding(@NonNull LinearLayout rootView, @NonNull TextView bizPrice,
      @NonNull TextView feeCharge, @NonNull TextView feeDetail, @NonNull LinearLayout feeGuide,
      @NonNull TextView feeGuideAmount, @NonNull TextView feeGuideNote,
      @NonNull TextView feeGuideTitle, @NonNull TextView feeGuideVat,
      @NonNull LinearLayout feeHist, @NonNull TextView feeHistTitle,
      @NonNull LinearLayout feeState, @NonNull TextView feeStateBig,
      @NonNull TextView feeStateLine1, @NonNull TextView feeStateLine2,
      @NonNull TextView feeStateTitle, @NonNull LinearLayout feeTable,
      @NonNull TextView feeTableTitle, @NonNull TextView freeNote, @NonNull LinearLayout nowBox,
      @NonNull TextView nowName, @NonNull TextView nowNote, @NonNull LinearLayout payBox,
      @NonNull TextView payNotice, @NonNull LinearLayout planBiz, @NonNull LinearLayout planFree,
      @NonNull LinearLayout planPro, @NonNull TextView proPrice, @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.bizPrice = bizPrice;
    this.feeCharge = feeCharge;
    this.feeDetail = feeDetail;
    this.feeGuide = feeGuide;
    this.feeGuideAmount = feeGuideAmount;
    this.feeGuideNote = feeGuideNote;
    this.feeGuideTitle = feeGuideTitle;
    this.feeGuideVat = feeGuideVat;
    this.feeHist = feeHist;
    this.feeHistTitle = feeHistTitle;
    this.feeState = feeState;
    this.feeStateBig = feeStateBig;
    this.feeStateLine1 = feeStateLine1;
    this.feeStateLine2 = feeStateLine2;
    this.feeStateTitle = feeStateTitle;
    this.feeTable = feeTable;
    this.feeTableTitle = feeTableTitle;
    this.freeNote = freeNote;
    this.nowBox = nowBox;
    this.nowName = nowName;
    this.nowNote = nowNote;
    this.payBox = payBox;
    this.payNotice = payNotice;
    this.planBiz = planBiz;
    this.planFree = planFree;
    this.planPro = planPro;
    this.proPrice = proPrice;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. parent then only shapes the root's layout params, and addView does the attaching,
    // throwing NullPointerException when the flag is true and parent is null.
    View root = inflater.inflate(R.layout.activity_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The block can be left only by its closing return or by a break. The lines after it therefore
    // run only when a lookup failed, and id then holds that lookup's id.
    missingId: {
      // Order decides which id the error names. If both feeGuideVat and payNotice are missing, the
      // break at feeGuideVat comes first and payNotice is never checked.
      id = R.id.bizPrice;
TextView bizPrice = ViewBindings.findChildViewById(rootView, id);
      if (bizPrice == null) {
        break missingId;
      }

      id = R.id.feeCharge;
TextView feeCharge = ViewBindings.findChildViewById(rootView, id);
      if (feeCharge == null) {
        break missingId;
      }

      id = R.id.feeDetail;
TextView feeDetail = ViewBindings.findChildViewById(rootView, id);
      if (feeDetail == null) {
        break missingId;
      }

      // feeGuide and the texts named after it are each searched from rootView, not from inside
      // feeGuide. Each check passes wherever in the tree that id sits.
      id = R.id.feeGuide;
LinearLayout feeGuide = ViewBindings.findChildViewById(rootView, id);
      if (feeGuide == null) {
        break missingId;
      }

      id = R.id.feeGuideAmount;
TextView feeGuideAmount = ViewBindings.findChildViewById(rootView, id);
      if (feeGuideAmount == null) {
        break missingId;
      }

      id = R.id.feeGuideNote;
TextView feeGuideNote = ViewBindings.findChildViewById(rootView, id);
      if (feeGuideNote == null) {
        break missingId;
      }

      id = R.id.feeGuideTitle;
TextView feeGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (feeGuideTitle == null) {
        break missingId;
      }

      id = R.id.feeGuideVat;
TextView feeGuideVat = ViewBindings.findChildViewById(rootView, id);
      if (feeGuideVat == null) {
        break missingId;
      }

      id = R.id.feeHist;
LinearLayout feeHist = ViewBindings.findChildViewById(rootView, id);
      if (feeHist == null) {
        break missingId;
      }

      id = R.id.feeHistTitle;
TextView feeHistTitle = ViewBindings.findChildViewById(rootView, id);
      if (feeHistTitle == null) {
        break missingId;
      }

      id = R.id.feeState;
LinearLayout feeState = ViewBindings.findChildViewById(rootView, id);
      if (feeState == null) {
        break missingId;
      }

      id = R.id.feeStateBig;
TextView feeStateBig = ViewBindings.findChildViewById(rootView, id);
      if (feeStateBig == null) {
        break missingId;
      }

      id = R.id.feeStateLine1;
TextView feeStateLine1 = ViewBindings.findChildViewById(rootView, id);
      if (feeStateLine1 == null) {
        break missingId;
      }

      id = R.id.feeStateLine2;
TextView feeStateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (feeStateLine2 == null) {
        break missingId;
      }

      id = R.id.feeStateTitle;
TextView feeStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (feeStateTitle == null) {
        break missingId;
      }

      id = R.id.feeTable;
LinearLayout feeTable = ViewBindings.findChildViewById(rootView, id);
      if (feeTable == null) {
        break missingId;
      }

      id = R.id.feeTableTitle;
TextView feeTableTitle = ViewBindings.findChildViewById(rootView, id);
      if (feeTableTitle == null) {
        break missingId;
      }

      id = R.id.freeNote;
TextView freeNote = ViewBindings.findChildViewById(rootView, id);
      if (freeNote == null) {
        break missingId;
      }

      id = R.id.nowBox;
LinearLayout nowBox = ViewBindings.findChildViewById(rootView, id);
      if (nowBox == null) {
        break missingId;
      }

      id = R.id.nowName;
TextView nowName = ViewBindings.findChildViewById(rootView, id);
      if (nowName == null) {
        break missingId;
      }

      id = R.id.nowNote;
TextView nowNote = ViewBindings.findChildViewById(rootView, id);
      if (nowNote == null) {
        break missingId;
      }

      id = R.id.payBox;
LinearLayout payBox = ViewBindings.findChildViewById(rootView, id);
      if (payBox == null) {
        break missingId;
      }

      id = R.id.payNotice;
TextView payNotice = ViewBindings.findChildViewById(rootView, id);
      if (payNotice == null) {
        break missingId;
      }

      id = R.id.planBiz;
LinearLayout planBiz = ViewBindings.findChildViewById(rootView, id);
      if (planBiz == null) {
        break missingId;
      }

      id = R.id.planFree;
LinearLayout planFree = ViewBindings.findChildViewById(rootView, id);
      if (planFree == null) {
        break missingId;
      }

      id = R.id.planPro;
LinearLayout planPro = ViewBindings.findChildViewById(rootView, id);
      if (planPro == null) {
        break missingId;
      }

      id = R.id.proPrice;
TextView proPrice = ViewBindings.findChildViewById(rootView, id);
      if (proPrice == null) {
        break missingId;
      }

      // topbar is fetched as a plain View because it is handed to TopbarBinding.bind rather than
      // stored directly.
      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // Coming last, this runs only after every other required view was found, so no nested
      // binding is built for a tree that then fails.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // The argument order here must match the constructor's parameters, since this is the only
      // call that creates instances.
      return new ActivitySubBinding((LinearLayout) rootView, bizPrice, feeCharge, feeDetail,
          feeGuide, feeGuideAmount, feeGuideNote, feeGuideTitle, feeGuideVat, feeHist, feeHistTitle,
          feeState, feeStateBig, feeStateLine1, feeStateLine2, feeStateTitle, feeTable,
          feeTableTitle, freeNote, nowBox, nowName, nowNote, payBox, payNotice, planBiz, planFree,
          planPro, proPrice, binding_topbar);
    }
    // getResourceName turns the numeric id into text of the form package:type/entry. A missing
    // proPrice is therefore reported by its id/proPrice name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
