/*
 * Handles a click in the autocomplete drop-down. It writes the converted text of the chosen item
 * into the field without filtering, forwards the click to the field's own item listener, and then
 * dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final AutoCompleteView dropDown;

    public DropDownItemClickListener(AutoCompleteView dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AutoCompleteView dropDown = this.dropDown;
        ListPopup listPopup = dropDown.dropdownPopup;
        // A negative position takes the list's current selection if the popup is showing, and null
        // otherwise.
        dropDown.setText(AutoCompleteView.convertSelection(dropDown, position < 0 ? (!listPopup.window.isShowing() ? null : listPopup.list.getSelectedItem()) : dropDown.getAdapter().getItem(position)), false);
        AdapterView.OnItemClickListener onItemClickListener = dropDown.getOnItemClickListener();
        if (onItemClickListener != null) {
            // When the popup is hidden, the fallback values are a null view, position -1 and
            // Long.MIN_VALUE as the id.
            if (view == null || position < 0) {
                view = listPopup.window.isShowing() ? listPopup.list.getSelectedView() : null;
                position = listPopup.window.isShowing() ? listPopup.list.getSelectedItemPosition() : -1;
                id = listPopup.window.isShowing() ? listPopup.list.getSelectedItemId() : Long.MIN_VALUE;
            }
            onItemClickListener.onItemClick(listPopup.list, view, position, id);
        }
        // Dismissal comes last, so the forwarded listener still sees the list's selection.
        listPopup.dismiss();
    }
}
