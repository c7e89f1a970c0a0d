package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Set on the popup's full-screen root: a touch that no control takes closes the popup.
 */
public final class DismissOnTouchListener implements View.OnTouchListener {
    public final PopupWindow popupWindow;

    public DismissOnTouchListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popupWindow.dismiss();
        return true;
    }
}
