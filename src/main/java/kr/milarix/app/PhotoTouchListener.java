/*
 * Touch listener for a zoomable photo that forwards each event, with thirteen captured references,
 * to PhotoView.onTouchEvent and returns its result. The state holders, Matrix, ImageView and
 * dialog are the same objects on every call, so changes one event makes to them are seen by the
 * next. The listener keeps no other state.
 */
package kr.milarix.app;

public final class PhotoTouchListener implements android.view.View.OnTouchListener {
    public final android.view.ScaleGestureDetector gestureDetector;
    public final holders.ZoomStateHolder startState;
    public final holders.ZoomStateHolder endState;
    /**
     * The only PanStateHolder among the holders, despite being named zoomState.
     */
    public final holders.PanStateHolder zoomState;
    public final holders.ZoomStateHolder panState;
    public final holders.ZoomStateHolder flingState;
    public final holders.ZoomStateHolder resetState;
    public final android.app.Dialog dialog;
    public final android.graphics.Matrix matrix;
    public final android.widget.ImageView imageView;
    public final holders.ZoomStateHolder scaleState;
    public final android.graphics.Bitmap bitmap;
    public final holders.ZoomStateHolder cropState;

    public PhotoTouchListener(android.view.ScaleGestureDetector gestureDetector, holders.ZoomStateHolder startState, holders.ZoomStateHolder endState, holders.PanStateHolder zoomState, holders.ZoomStateHolder panState, holders.ZoomStateHolder flingState, holders.ZoomStateHolder resetState, android.app.Dialog dialog, android.graphics.Matrix matrix, android.widget.ImageView imageView, holders.ZoomStateHolder scaleState, android.graphics.Bitmap bitmap, holders.ZoomStateHolder cropState) {
        this.gestureDetector = gestureDetector;
        this.startState = startState;
        this.endState = endState;
        this.zoomState = zoomState;
        this.panState = panState;
        this.flingState = flingState;
        this.resetState = resetState;
        this.dialog = dialog;
        this.matrix = matrix;
        this.imageView = imageView;
        this.scaleState = scaleState;
        this.bitmap = bitmap;
        this.cropState = cropState;
    }

    /**
     * Returning true tells Android the event was consumed, so the view keeps receiving the rest of
     * the gesture; the arguments must stay in the handler's positional order, since several share
     * the ZoomStateHolder type and a swap would still compile.
     */
    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent e) {
        android.graphics.Bitmap bitmap = this.bitmap;
        holders.ZoomStateHolder cropState = this.cropState;
        return kr.milarix.app.PhotoView.onTouchEvent(gestureDetector, startState, endState, zoomState, panState, flingState, resetState, dialog, matrix, imageView, scaleState, bitmap, cropState, v, e);
    }
}
