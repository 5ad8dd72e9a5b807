/*
 * Shares one click-listener class across many screens. Each instance stores a kind and two untyped
 * objects, and onClick casts those objects to the types the chosen handler expects before calling
 * it with the clicked view.
 */
package kr.milarix.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import holders.ActivityHolder;
import state.ListStateHolder;

/**
 * 여러 화면의 (input, owner, view) 형태 클릭 리스너. kind 에 따라 처리 메서드를 고른다.
 * kind 14 (및 그 외): WalletActivity.chargeFromInput(amountInput, activity, view)
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object input;

    /**
     * The amount field goes into owner and the activity into input; the default branch reads them
     * back that way, so both places must stay in step.
     */
    public MultiActionClickListener(EditText amountInput, WalletActivity activity) {
        this.kind = 14;
        this.owner = amountInput;
        this.input = activity;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 to 13 pass (input, owner, view). The default branch, reached by 14 and any other
        // unmatched kind, passes owner first because chargeFromInput takes the EditText first.
        switch (kind) {
            case 0: AdminActivity$45.onSearchClick((AdminActivity) input, (EditText) owner, view); break;
            case 1: MeActivity$loadBlocks$1.onUnblockClick((MeActivity) input, (JSONObject) owner, view); break;
            case 2: NoticeActivity$load$1.toggleExpand((LinearLayout) input, (TextView) owner, view); break;
            case 3: WalletActivity$load$1.copyAccount((WalletActivity) input, (String) owner, view); break;
            case 4: AdminActivity.onNoticePhotoClick((AdminActivity) input, (TextView) owner, view); break;
            case 5: ChatActivity.onWelcomeMenuClick((ChatActivity) input, (JSONObject) owner, view); break;
            case 6: ChatActivity.onLinkBarClick((ChatActivity) input, (String) owner, view); break;
            case 7: Chips.onItemClick((Chips) input, (Chips.Item) owner, view); break;
            case 8: LoginActivity.onFindDialogButtonClick((ListStateHolder) input, (ActivityHolder) owner, view); break;
            case 9: MyActivity.openOrder((MyActivity) input, (JSONObject) owner, view); break;
            case 10: OrderActivity.renderClick((OrderActivity) input, (Order) owner, view); break;
            case 11: PostActivity.onGroupClick((PostActivity) input, (List) owner, view); break;
            case 12: RankActivity.applyTonFilter((RankActivity) input, (String) owner, view); break;
            case 13: SettingsActivity.onSoundClick((SettingsActivity) input, (Notif.Sound) owner, view); break;
            default: WalletActivity.chargeFromInput((EditText) owner, (WalletActivity) input, view); break;
        }
    }

    /**
     * Arguments are stored without checks, so a kind paired with wrongly typed input or owner
     * throws ClassCastException only when clicked.
     */
    public MultiActionClickListener(Object input, int kind, Object owner) {
        this.kind = kind;
        this.input = input;
        this.owner = owner;
    }
}
