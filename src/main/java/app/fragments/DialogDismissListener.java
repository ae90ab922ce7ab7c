/*
 * Shared dialog button listener; a click only reads WallFragment's companion and changes no state.
 */
package app.fragments;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
	public static final DialogDismissListener INSTANCE = new DialogDismissListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		WallFragment.Companion companion = WallFragment.Companion;

	}
}
