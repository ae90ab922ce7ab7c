/*
 * Groups a header, a divider, a content area, a footer and a title view. The constructor stores
 * the five references unchecked, and nothing here inflates or finds them.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TextGroupsBinding  {
	public final ViewGroup header;

	public final View divider;

	public final ViewGroup content;

	public final ViewGroup footer;

	public final TextView title;

	public TextGroupsBinding(ViewGroup header,
			View divider, ViewGroup content,
			ViewGroup footer, TextView title) {
		this.header = header;
		this.divider = divider;
		this.content = content;
		this.footer = footer;
		this.title = title;
	}
}
