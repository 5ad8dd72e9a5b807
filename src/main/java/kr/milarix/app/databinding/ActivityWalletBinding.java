/*
 * Gives typed access to the views of the activity_wallet layout: buttons, text views, containers
 * and a nested topbar binding. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each required id in a fixed order, wraps the topbar child in a TopbarBinding
 * and hands everything to the private constructor. The first id that cannot be found stops bind
 * with a NullPointerException naming it; otherwise every field is set once and never changes.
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

public final class ActivityWalletBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so any other root type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button askCharge;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout bankBox;

  @NonNull
  public final TextView bankNo;

  /**
   * Uses R.id.box, the same constant ActivitySettingsBinding looks up. Each bind searches only
   * under its own root, so the two layouts' box views never mix.
   */
  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView devNote;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView histAll;

  @NonNull
  public final TextView histTitle;

  @NonNull
  public final LinearLayout rowCharge;

  @NonNull
  public final LinearLayout sumBox;

  @NonNull
  public final TextView sumMonth;

  @NonNull
  public final TextView sumYear;

  /**
   * Holds the binding built from the topbar child, not the child view itself.
   */
  @NonNull
  public final TopbarBinding topbar;

  @NonNull
  public final LinearLayout waiting;

  @NonNull
  public final Button withdraw;

  private ActivityWalletBinding(@NonNull LinearLayout rootView, @NonNull Button askCharge,
      @NonNull TextView balance, @NonNull LinearLayout bankBox, @NonNull TextView bankNo,
      @NonNull LinearLayout box, @NonNull TextView devNote, @NonNull TextView empty,
      @NonNull TextView hint, @NonNull TextView histAll, @NonNull TextView histTitle,
      @NonNull LinearLayout rowCharge, @NonNull LinearLayout sumBox, @NonNull TextView sumMonth,
      @NonNull TextView sumYear, @NonNull TopbarBinding topbar, @NonNull LinearLayout waiting,
      @NonNull Button withdraw) {
    this.rootView = rootView;
    this.askCharge = askCharge;
    this.balance = balance;
    this.bankBox = bankBox;
    this.bankNo = bankNo;
    this.box = box;
    this.devNote = devNote;
    this.empty = empty;
    this.hint = hint;
    this.histAll = histAll;
    this.histTitle = histTitle;
    this.rowCharge = rowCharge;
    this.sumBox = sumBox;
    this.sumMonth = sumMonth;
    this.sumYear = sumYear;
    this.topbar = topbar;
    this.waiting = waiting;
    this.withdraw = withdraw;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root's layout params for it while attaching stays
    // off. addView attaches afterward and throws NullPointerException if the flag is true and
    // parent is null.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Leaving this block without returning is possible only through a break, so the code after it
    // sees id set to the failed lookup.
    missingId: {
      id = R.id.askCharge;
Button askCharge = ViewBindings.findChildViewById(rootView, id);
      if (askCharge == null) {
        break missingId;
      }

      id = R.id.balance;
TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.bankBox;
LinearLayout bankBox = ViewBindings.findChildViewById(rootView, id);
      if (bankBox == null) {
        break missingId;
      }

      id = R.id.bankNo;
TextView bankNo = ViewBindings.findChildViewById(rootView, id);
      if (bankNo == null) {
        break missingId;
      }

      id = R.id.box;
LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.devNote;
TextView devNote = ViewBindings.findChildViewById(rootView, id);
      if (devNote == null) {
        break missingId;
      }

      id = R.id.empty;
TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.hint;
TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.histAll;
TextView histAll = ViewBindings.findChildViewById(rootView, id);
      if (histAll == null) {
        break missingId;
      }

      id = R.id.histTitle;
TextView histTitle = ViewBindings.findChildViewById(rootView, id);
      if (histTitle == null) {
        break missingId;
      }

      id = R.id.rowCharge;
LinearLayout rowCharge = ViewBindings.findChildViewById(rootView, id);
      if (rowCharge == null) {
        break missingId;
      }

      id = R.id.sumBox;
LinearLayout sumBox = ViewBindings.findChildViewById(rootView, id);
      if (sumBox == null) {
        break missingId;
      }

      id = R.id.sumMonth;
TextView sumMonth = ViewBindings.findChildViewById(rootView, id);
      if (sumMonth == null) {
        break missingId;
      }

      id = R.id.sumYear;
TextView sumYear = ViewBindings.findChildViewById(rootView, id);
      if (sumYear == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // This runs as soon as topbar is found, before waiting and withdraw are checked, so its
      // result is thrown away if either of those is missing.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      id = R.id.waiting;
LinearLayout waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      id = R.id.withdraw;
Button withdraw = ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      // Arguments follow the lookup order, which is also the constructor's parameter order. Since
      // many are TextView, a swap would compile and assign fields wrongly.
      return new ActivityWalletBinding((LinearLayout) rootView, askCharge, balance, bankBox,
          bankNo, box, devNote, empty, hint, histAll, histTitle, rowCharge, sumBox, sumMonth,
          sumYear, binding_topbar, waiting, withdraw);
    }
    // Example: with every view present except withdraw, all earlier checks pass. The last break
    // leaves id as R.id.withdraw, and the message ends with its package:id/withdraw name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
