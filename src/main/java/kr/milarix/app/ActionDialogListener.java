/*
 * Routes a dialog button press to one of several activity handlers chosen by a fixed integer case
 * id, passing along the activity, a per-case payload, the dialog and the pressed button index.
 * Instances come from either the two-argument constructor, which always selects case 1, or the
 * general constructor that takes activity, case id and payload. The runtime types of payload and
 * activity must match what their case casts them to, or onClick throws ClassCastException when the
 * button is pressed rather than when the listener is built.
 */
package kr.milarix.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import state.ActivityStateHolder;

/** Shared dialog listener dispatching to several activities by case id. */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick and never changes after construction; any value other than 0
     * through 10 falls through to the wallet withdraw handler.
     */
    public final int caseId;
    public final Object payload;
    public final Object activity;

    /**
     * Shortcut for case 1: the EditText becomes the payload that the block-entry handler reads
     * when the button is pressed.
     */
    public ActionDialogListener(EditText input, MeActivity activity) {
        this.caseId = 1;
        this.payload = input;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
                MeActivity$2.onUnblockConfirmed((MeActivity) activity, (String) payload, dialog, which);
                break;
            case 1:
                MeActivity$3.onBlockEntered((EditText) payload, (MeActivity) activity, dialog, which);
                break;
            // The payload is cast through List to ArrayList, so case 2 needs an actual ArrayList
            // instance, not merely any List.
            case 2: {
                ArrayList items = (ArrayList) (List) payload;
                PostActivity$pickRegion$1.onRegionPicked((ActivityStateHolder) activity, items, dialog, which);
                break;
            }
            case 3:
                AdminActivity.onApproveConfirmed((AdminActivity) activity, (String) payload, dialog, which);
                break;
            case 4:
                CarsActivity.onCarDeleteConfirmed((CarsActivity) activity, (JSONObject) payload, dialog, which);
                break;
            case 5:
                CarsActivity.onAxlePicked((ActivityStateHolder) activity, (NumberPicker) payload, dialog, which);
                break;
            case 6:
                ChatActivity.onMessageActionPicked((ChatActivity) activity, (JSONArray) payload, dialog, which);
                break;
            case 7:
                LoginActivity.onVerifyConfirmed((LoginActivity) activity, (String) payload, dialog, which);
                break;
            // This case casts the activity field to EditText and the payload to LoginActivity, so
            // the caller must supply the arguments in that arrangement.
            case 8:
                LoginActivity.onPhoneEntered((EditText) activity, (LoginActivity) payload, dialog, which);
                break;
            case 9:
                MeActivity.onNameEntered((ActivityStateHolder) activity, (EditText) payload, dialog, which);
                break;
            case 10:
                PostActivity.onDraftPicked((PostActivity) activity, (List) payload, dialog, which);
                break;
            // Reached for case 11 and for every other unlisted id, including negative ones.
            default:
                WalletActivity.onWithdrawConfirmed((WalletActivity) activity, (JSONObject) payload, dialog, which);
                break;
        }
    }

    public ActionDialogListener(Object activity, int caseId, Object payload) {
        this.caseId = caseId;
        this.activity = activity;
        this.payload = payload;
    }
}
