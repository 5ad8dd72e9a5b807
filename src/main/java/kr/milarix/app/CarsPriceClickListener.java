/*
 * Forwards a click to one of two CarsActivity handlers, together with the car and route state and
 * the two text views it was built with; which handler runs is fixed by the constructor that built
 * the listener.
 */
package kr.milarix.app;

import android.view.View;
import android.widget.TextView;

import state.CarsStateHolder;
import state.CropStateHolder;

/**
 * CarsActivity 가격/시간 선택 클릭 리스너.
 * kind 0: CarsActivity.onYearClick(activity, car, priceView, route, timeView, v)
 * 그 외: CarsActivity.onHeightClick(activity, car, priceView, route, timeView, v)
 */
public final class CarsPriceClickListener implements View.OnClickListener {
    public final int kind;
    public final CarsActivity activity;
    public final CarsStateHolder car;
    public final TextView priceView;
    public final CropStateHolder route;
    public final TextView timeView;

    /**
     * Taking the car state first selects kind 1, so clicks go to onHeightClick. The two
     * constructors differ only in parameter order, so swapping the arguments picks the other
     * handler.
     */
    public CarsPriceClickListener(CarsActivity activity, CarsStateHolder car, TextView priceView, CropStateHolder route, TextView timeView) {
        this.kind = 1;
        this.activity = activity;
        this.car = car;
        this.priceView = priceView;
        this.route = route;
        this.timeView = timeView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: CarsActivity.onYearClick(activity, car, priceView, route, timeView, view); break;
            default: CarsActivity.onHeightClick(activity, car, priceView, route, timeView, view); break;
        }
    }

    /**
     * Taking the route state first selects kind 0, so clicks go to onYearClick, with the same
     * argument order as the other case.
     */
    public CarsPriceClickListener(CarsActivity activity, CropStateHolder route, TextView priceView, TextView timeView, CarsStateHolder car) {
        this.kind = 0;
        this.activity = activity;
        this.route = route;
        this.priceView = priceView;
        this.timeView = timeView;
        this.car = car;
    }
}
