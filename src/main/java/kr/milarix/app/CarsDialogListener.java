/*
 * Dialog button listener for two confirm buttons: the admin order-edit dialog and the CarsActivity
 * save dialog. Each constructor fixes kind and fills the same nine fields with different contents.
 * onClick casts them back and forwards them, with the JSON object, dialog and button index, to the
 * matching static handler.
 */
package kr.milarix.app;

public final class CarsDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final android.widget.EditText text;
    public final org.json.JSONObject json;
    public final android.widget.EditText text2;
    /**
     * Holds an EditText for kind 0 and the CarsActivity for kind 1.
     */
    public final android.view.KeyEvent.Callback carsOrActivity;
    /**
     * For kind 0, field1 to field3 are EditTexts and field4 is the AdminActivity; for kind 1,
     * field1 and field2 are ListStateHolders, field3 a CropStateHolder and field4 a
     * CarsStateHolder.
     */
    public final Object field1;
    public final Object field2;
    public final Object field3;
    public final Object field4;

    public CarsDialogListener(android.widget.EditText text, org.json.JSONObject json, android.widget.EditText text2, android.widget.EditText carsOrActivity, android.widget.EditText field1, android.widget.EditText field2, android.widget.EditText field3, kr.milarix.app.AdminActivity field4) {
        this.kind = 0;
        this.text = text;
        this.json = json;
        this.text2 = text2;
        this.carsOrActivity = carsOrActivity;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }

    public CarsDialogListener(kr.milarix.app.CarsActivity carsOrActivity, org.json.JSONObject json, holders.ListStateHolder field1, holders.ListStateHolder field2, android.widget.EditText text, android.widget.EditText text2, holders.CropStateHolder field3, holders.CarsStateHolder field4) {
        this.kind = 1;
        this.carsOrActivity = carsOrActivity;
        this.json = json;
        this.field1 = field1;
        this.field2 = field2;
        this.text = text;
        this.text2 = text2;
        this.field3 = field3;
        this.field4 = field4;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Kind is only ever 0 or 1, set by the constructor, so the casts in each branch match what
        // that constructor stored.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onOrderEditConfirm(text, json, text2, (android.widget.EditText) carsOrActivity, (android.widget.EditText) field1, (android.widget.EditText) field2, (android.widget.EditText) field3, (kr.milarix.app.AdminActivity) field4, d, w); break;
            default: kr.milarix.app.CarsActivity.onSaveConfirmed((kr.milarix.app.CarsActivity) carsOrActivity, json, (holders.ListStateHolder) field1, (holders.ListStateHolder) field2, text, text2, (holders.CropStateHolder) field3, (holders.CarsStateHolder) field4, d, w); break;
        }
    }
}
