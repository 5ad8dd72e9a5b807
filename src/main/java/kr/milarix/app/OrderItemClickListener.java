/*
 * Click listener for one order in OrderAdapter; kind selects the cancel, take or item click
 * handler, each given the adapter, the captured Order and the view.
 */
package kr.milarix.app;

public final class OrderItemClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final kr.milarix.app.OrderAdapter adapter;
    public final Order order;

    public OrderItemClickListener(kr.milarix.app.OrderAdapter adapter, Order order, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kind 2 and every other value outside 0 and 1 go to onItemClick.
        switch (kind) {
            case 0: kr.milarix.app.OrderAdapter.onCancelClick(adapter, order, v); break;
            case 1: kr.milarix.app.OrderAdapter.onTakeClick(adapter, order, v); break;
            default: kr.milarix.app.OrderAdapter.onItemClick(adapter, order, v); break;
        }
    }
}
