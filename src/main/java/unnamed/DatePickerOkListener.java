/*
 * Handles a click on a date picker by running each PendingAction in its B collection, calling
 * i().o() before every action, then calling e(false, false) once.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

public final class DatePickerOkListener implements View.OnClickListener {

    public final com.google.android.material.datepicker.d instance;

    public DatePickerOkListener(com.google.android.material.datepicker.d value) {
        instance = value;
    }

    @Override
    public final void onClick(View v) {

        com.google.android.material.datepicker.d date = instance;
        Iterator it = date.B.iterator();

        while (it.hasNext()) {
            PendingAction action = (PendingAction) it.next();
            date.i().o();
            action.run();
        }
        // Runs even when B holds no actions.
        date.e(false, false);
    }
}
