package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;

/** Content frame listener that holds its {@link ActionBarOwner}. */
public class ContentLayoutListener implements ContentFrameLayout.a {
	public final ActionBarOwner delegate;

	/**
	 * Stores the owner that this listener acts for.
	 */
	public ContentLayoutListener(ActionBarOwner delegate) {
		this.delegate = delegate;
	}
}
