/*
 * Dialog button listener that forwards a text source, a view-holder callback and a value to one of
 * five static confirm handlers in four classes, picked by kind.
 */
package kr.milarix.app;

public final class MultiDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final Object text;
    public final base.ViewHolderCallback holder;
    public final Object value;

    /**
     * Chosen when the first argument is an EditText; both constructors take kind explicitly and
     * have the same arity, so only the argument types decide which overload applies.
     */
    public MultiDialogClickListener(android.widget.EditText text, base.ViewHolderCallback holder, Object value, int kind) {
        this.kind = kind;
        this.text = text;
        this.holder = holder;
        this.value = value;
    }

    /**
     * Serves call sites whose first object is not an EditText, such as the default branch, where
     * text holds an Order.
     */
    public MultiDialogClickListener(base.ViewHolderCallback holder, Object text, Object value, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.text = text;
        this.value = value;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Each branch recasts the fields: value is an EditText for kinds 0 and 3, a String for 1,
        // an ActivityStateHolder for 2 and a list for the default, and holder is the activity of
        // the chosen class.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onOperatorAddConfirm((kr.milarix.app.AdminActivity) holder, (android.widget.EditText) text, (android.widget.EditText) value, d, w); break;
            case 1: kr.milarix.app.ChatActivity.onLinkDialogConfirm((android.widget.EditText) text, (kr.milarix.app.ChatActivity) holder, (String) value, d, w); break;
            case 2: kr.milarix.app.MeActivity.onNumberConfirm((android.widget.EditText) text, (kr.milarix.app.MeActivity) holder, (actions.ActivityStateHolder) value, d, w); break;
            case 3: kr.milarix.app.MeActivity.onBlockConfirm((android.widget.EditText) text, (kr.milarix.app.MeActivity) holder, (android.widget.EditText) value, d, w); break;
            default: kr.milarix.app.OrderActivity.recallListClick((kr.milarix.app.OrderActivity) holder, (Order) text, (java.util.ArrayList) (java.util.List) value, d, w); break;
        }
    }
}
