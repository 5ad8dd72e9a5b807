/*
 * Binds the activity_login layout, whose root is a ScrollView, to forty-two child views with no
 * nested bindings. bind looks them up by ID in the order the fields are declared, from again to
 * verify, and throws a NullPointerException naming the first one that is absent, so a returned
 * binding has every field set. Among the fields are parallel f-prefixed and my-prefixed sets
 * sharing the suffixes Axle, AxleLbl, Boom, Invite, InviteWho, NotiSum, PickRegion and Ton. There
 * are also the containers step1, step2, joinBox, finishBox, phoneBox and socialBox.
 */
package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

public final class ActivityLoginBinding {
  /**
   * Unlike the cars, chat, guide and invite bindings, the root here is a ScrollView. getRoot
   * therefore returns that type, and the final cast in bind needs the layout root to be one.
   */
  private final ScrollView rootView;

  public final Button again;

  public final EditText code;

  public final TextView codeLink;

  public final TextView devCode;

  /**
   * Each suffix shared by the f-prefixed and my-prefixed sets has the same widget type in both.
   * For example, fBoom and myBoom are both EditText, fPickRegion and myPickRegion are both Button,
   * and the Axle, AxleLbl, InviteWho, NotiSum and Ton pairs are all TextView.
   */
  public final TextView fAxle;

  public final TextView fAxleLbl;

  public final EditText fBoom;

  public final EditText fInvite;

  public final TextView fInviteWho;

  /**
   * fName and fPhone have no my-prefixed counterparts; the unprefixed name and phone fields are
   * separate views with their own IDs.
   */
  public final EditText fName;

  public final TextView fNotiSum;

  public final EditText fPhone;

  public final Button fPickRegion;

  public final TextView fTon;

  public final TextView findLink;

  public final LinearLayout finishBox;

  public final Button finishBtn;

  public final TextView finishHello;

  public final TextView guideLink;

  public final LinearLayout joinBox;

  /**
   * kakaoBtn and naverBtn are typed TextView, while send, verify, again, finishBtn and both
   * PickRegion fields are Button. Button extends TextView, so a Button in the layout still binds
   * to these TextView fields.
   */
  public final TextView kakaoBtn;

  public final TextView myAxle;

  public final TextView myAxleLbl;

  public final EditText myBoom;

  public final EditText myInvite;

  public final TextView myInviteWho;

  public final TextView myNotiSum;

  public final Button myPickRegion;

  public final TextView myTon;

  public final EditText name;

  public final TextView naverBtn;

  public final TextView naverNote;

  public final TextView orPhone;

  public final EditText phone;

  public final LinearLayout phoneBox;

  public final Button send;

  public final TextView sentTo;

  public final LinearLayout socialBox;

  public final LinearLayout step1;

  public final LinearLayout step2;

  public final TextView timer;

  public final Button verify;

  private ActivityLoginBinding(ScrollView rootView, Button again,
      EditText code, TextView codeLink, TextView devCode,
      TextView fAxle, TextView fAxleLbl, EditText fBoom,
      EditText fInvite, TextView fInviteWho, EditText fName,
      TextView fNotiSum, EditText fPhone, Button fPickRegion,
      TextView fTon, TextView findLink, LinearLayout finishBox,
      Button finishBtn, TextView finishHello, TextView guideLink,
      LinearLayout joinBox, TextView kakaoBtn, TextView myAxle,
      TextView myAxleLbl, EditText myBoom, EditText myInvite,
      TextView myInviteWho, TextView myNotiSum, Button myPickRegion,
      TextView myTon, EditText name, TextView naverBtn,
      TextView naverNote, TextView orPhone, EditText phone,
      LinearLayout phoneBox, Button send, TextView sentTo,
      LinearLayout socialBox, LinearLayout step1, LinearLayout step2,
      TextView timer, Button verify) {
    this.rootView = rootView;
    this.again = again;
    this.code = code;
    this.codeLink = codeLink;
    this.devCode = devCode;
    this.fAxle = fAxle;
    this.fAxleLbl = fAxleLbl;
    this.fBoom = fBoom;
    this.fInvite = fInvite;
    this.fInviteWho = fInviteWho;
    this.fName = fName;
    this.fNotiSum = fNotiSum;
    this.fPhone = fPhone;
    this.fPickRegion = fPickRegion;
    this.fTon = fTon;
    this.findLink = findLink;
    this.finishBox = finishBox;
    this.finishBtn = finishBtn;
    this.finishHello = finishHello;
    this.guideLink = guideLink;
    this.joinBox = joinBox;
    this.kakaoBtn = kakaoBtn;
    this.myAxle = myAxle;
    this.myAxleLbl = myAxleLbl;
    this.myBoom = myBoom;
    this.myInvite = myInvite;
    this.myInviteWho = myInviteWho;
    this.myNotiSum = myNotiSum;
    this.myPickRegion = myPickRegion;
    this.myTon = myTon;
    this.name = name;
    this.naverBtn = naverBtn;
    this.naverNote = naverNote;
    this.orPhone = orPhone;
    this.phone = phone;
    this.phoneBox = phoneBox;
    this.send = send;
    this.sentTo = sentTo;
    this.socialBox = socialBox;
    this.step1 = step1;
    this.step2 = step2;
    this.timer = timer;
    this.verify = verify;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the other bindings' inflate: the parent supplies
    // layout parameters with attach set to false, and the addView below attaches on request.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs forty-two lookups in field order inside the labelled block. Reaching the constructor call
   * means all of them succeeded. Any break lands at the resource-name lookup below, with id still
   * set to the failing constant.
   */
  public static ActivityLoginBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.again;
      Button again = ViewBindings.findChildViewById(rootView, id);
      if (again == null) {
        break missingId;
      }

      // Here R.id.code must be an EditText, although the invite binding looks up the same constant
      // as a TextView. This causes no conflict because each search is confined to its own
      // rootView.
      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.codeLink;
      TextView codeLink = ViewBindings.findChildViewById(rootView, id);
      if (codeLink == null) {
        break missingId;
      }

      id = R.id.devCode;
      TextView devCode = ViewBindings.findChildViewById(rootView, id);
      if (devCode == null) {
        break missingId;
      }

      // The f-prefixed lookups run from here through fTon, before findLink. If both fTon and
      // findLink are missing, the error therefore names fTon.
      id = R.id.fAxle;
      TextView fAxle = ViewBindings.findChildViewById(rootView, id);
      if (fAxle == null) {
        break missingId;
      }

      id = R.id.fAxleLbl;
      TextView fAxleLbl = ViewBindings.findChildViewById(rootView, id);
      if (fAxleLbl == null) {
        break missingId;
      }

      id = R.id.fBoom;
      EditText fBoom = ViewBindings.findChildViewById(rootView, id);
      if (fBoom == null) {
        break missingId;
      }

      id = R.id.fInvite;
      EditText fInvite = ViewBindings.findChildViewById(rootView, id);
      if (fInvite == null) {
        break missingId;
      }

      id = R.id.fInviteWho;
      TextView fInviteWho = ViewBindings.findChildViewById(rootView, id);
      if (fInviteWho == null) {
        break missingId;
      }

      id = R.id.fName;
      EditText fName = ViewBindings.findChildViewById(rootView, id);
      if (fName == null) {
        break missingId;
      }

      id = R.id.fNotiSum;
      TextView fNotiSum = ViewBindings.findChildViewById(rootView, id);
      if (fNotiSum == null) {
        break missingId;
      }

      id = R.id.fPhone;
      EditText fPhone = ViewBindings.findChildViewById(rootView, id);
      if (fPhone == null) {
        break missingId;
      }

      id = R.id.fPickRegion;
      Button fPickRegion = ViewBindings.findChildViewById(rootView, id);
      if (fPickRegion == null) {
        break missingId;
      }

      id = R.id.fTon;
      TextView fTon = ViewBindings.findChildViewById(rootView, id);
      if (fTon == null) {
        break missingId;
      }

      id = R.id.findLink;
      TextView findLink = ViewBindings.findChildViewById(rootView, id);
      if (findLink == null) {
        break missingId;
      }

      id = R.id.finishBox;
      LinearLayout finishBox = ViewBindings.findChildViewById(rootView, id);
      if (finishBox == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      Button finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.finishHello;
      TextView finishHello = ViewBindings.findChildViewById(rootView, id);
      if (finishHello == null) {
        break missingId;
      }

      id = R.id.guideLink;
      TextView guideLink = ViewBindings.findChildViewById(rootView, id);
      if (guideLink == null) {
        break missingId;
      }

      id = R.id.joinBox;
      LinearLayout joinBox = ViewBindings.findChildViewById(rootView, id);
      if (joinBox == null) {
        break missingId;
      }

      // kakaoBtn is fetched as a TextView. A Button or other TextView subclass in the layout binds
      // fine, but a view outside that hierarchy throws ClassCastException instead of the
      // missing-view error.
      id = R.id.kakaoBtn;
      TextView kakaoBtn = ViewBindings.findChildViewById(rootView, id);
      if (kakaoBtn == null) {
        break missingId;
      }

      // The my-prefixed lookups follow the same suffix order and types as the f-prefixed ones but
      // skip Name and Phone. The unprefixed name and phone IDs are looked up later, in field
      // order.
      id = R.id.myAxle;
      TextView myAxle = ViewBindings.findChildViewById(rootView, id);
      if (myAxle == null) {
        break missingId;
      }

      id = R.id.myAxleLbl;
      TextView myAxleLbl = ViewBindings.findChildViewById(rootView, id);
      if (myAxleLbl == null) {
        break missingId;
      }

      id = R.id.myBoom;
      EditText myBoom = ViewBindings.findChildViewById(rootView, id);
      if (myBoom == null) {
        break missingId;
      }

      id = R.id.myInvite;
      EditText myInvite = ViewBindings.findChildViewById(rootView, id);
      if (myInvite == null) {
        break missingId;
      }

      id = R.id.myInviteWho;
      TextView myInviteWho = ViewBindings.findChildViewById(rootView, id);
      if (myInviteWho == null) {
        break missingId;
      }

      id = R.id.myNotiSum;
      TextView myNotiSum = ViewBindings.findChildViewById(rootView, id);
      if (myNotiSum == null) {
        break missingId;
      }

      id = R.id.myPickRegion;
      Button myPickRegion = ViewBindings.findChildViewById(rootView, id);
      if (myPickRegion == null) {
        break missingId;
      }

      id = R.id.myTon;
      TextView myTon = ViewBindings.findChildViewById(rootView, id);
      if (myTon == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.naverBtn;
      TextView naverBtn = ViewBindings.findChildViewById(rootView, id);
      if (naverBtn == null) {
        break missingId;
      }

      id = R.id.naverNote;
      TextView naverNote = ViewBindings.findChildViewById(rootView, id);
      if (naverNote == null) {
        break missingId;
      }

      id = R.id.orPhone;
      TextView orPhone = ViewBindings.findChildViewById(rootView, id);
      if (orPhone == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneBox;
      LinearLayout phoneBox = ViewBindings.findChildViewById(rootView, id);
      if (phoneBox == null) {
        break missingId;
      }

      // R.id.send is also the chat layout's send view, typed TextView there; here it must resolve
      // to a Button.
      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.sentTo;
      TextView sentTo = ViewBindings.findChildViewById(rootView, id);
      if (sentTo == null) {
        break missingId;
      }

      id = R.id.socialBox;
      LinearLayout socialBox = ViewBindings.findChildViewById(rootView, id);
      if (socialBox == null) {
        break missingId;
      }

      id = R.id.step1;
      LinearLayout step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      LinearLayout step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      // timer and verify are the last two lookups, so a missing verify is reported only after all
      // forty-one earlier views have been found.
      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.verify;
      Button verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has passed. A layout whose root is not a
      // ScrollView therefore fails with ClassCastException rather than the missing-view error.
      return new ActivityLoginBinding((ScrollView) rootView, again, code, codeLink, devCode, fAxle,
          fAxleLbl, fBoom, fInvite, fInviteWho, fName, fNotiSum, fPhone, fPickRegion, fTon,
          findLink, finishBox, finishBtn, finishHello, guideLink, joinBox, kakaoBtn, myAxle,
          myAxleLbl, myBoom, myInvite, myInviteWho, myNotiSum, myPickRegion, myTon, name, naverBtn,
          naverNote, orPhone, phone, phoneBox, send, sentTo, socialBox, step1, step2, timer, verify);
    }
    // getResourceName returns the package:id/entry form. For example, if every view except timer
    // is present, id holds R.id.timer here, and the message is the fixed prefix followed by a name
    // ending in id/timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
