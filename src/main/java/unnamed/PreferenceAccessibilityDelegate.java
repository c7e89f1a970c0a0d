/*
 * Replaces the per-item accessibility delegate of a RecyclerView. Each item first gets the default
 * node setup from the original item delegate, then, when the adapter is a PreferenceGroupAdapter,
 * the item's adapter position is passed to it. Actions are forwarded unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

@Deprecated
public final class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
    /**
     * Field initializers run after the superclass constructor, so this captures the default item
     * delegate it set up.
     */
    public final RecyclerViewAccessibilityDelegate.ItemDelegate superDelegate = mItemDelegate;
    public final ViewAccessibilityDelegate accessibilityDelegate = new ViewAccessibilityDelegate() {
        @Override
        public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper info) {
            PreferenceAccessibilityDelegate delegate = PreferenceAccessibilityDelegate.this;
            // Default node setup runs first, so the adapter step only adds to it.
            delegate.superDelegate.onInitializeAccessibilityNodeInfo(view, info);
            RecyclerView recyclerView2 = delegate.recyclerView;
            RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(view);
            // Stays -1 when the view has no holder or the holder has no owning RecyclerView.
            int position = -1;
            if (holder != null) {
                RecyclerView owner = holder.mOwnerRecyclerView;
                if (owner != null) {
                    position = owner.F(holder);
                }
            }
            RecyclerView.Adapter adapter = recyclerView2.getAdapter();
            // Other adapters get only the default setup.
            if (!(adapter instanceof PreferenceGroupAdapter)) {
                return;
            }
            ((PreferenceGroupAdapter) adapter).i(position);
        }

        @Override
        public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
            return PreferenceAccessibilityDelegate.this.superDelegate.performAccessibilityAction(view, i, bundle);
        }
    };
    public final RecyclerView recyclerView;

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final ViewAccessibilityDelegate getItemDelegate() {
        // Returning the custom delegate makes the RecyclerView use it for every item.
        return this.accessibilityDelegate;
    }
}
