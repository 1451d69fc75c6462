/*
 * Stands in for FragmentManager.getFragments() of the support library the app was written for (before 25.1):
 * that listed the manager's active fragments, detached ones and null slots included. The 28.0.0 library in
 * this build lists only the added ones, so a screen that MainActivity detached under the top one is missing.
 */
package android.support.v4.app;

import java.util.List;

public final class ActiveFragments {

	private ActiveFragments() {
	}

	/** The active fragments of the activity's manager, in the order they became active. */
	public static List<Fragment> of(FragmentManager manager) {
		return ((FragmentManagerImpl) manager).getActiveFragments();
	}
}
