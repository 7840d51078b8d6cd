/*
 * Logs whether the form viewer reported a normal exit or an error exit; it takes no other action
 * and ignores any other code.
 */
package com.lorsatix.mplus.fatima.consent;

import android.util.Log;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;

public class EformExitEventHandler implements IEventHandler<ExitEventArgs> {

	private static final String TAG = "EformExitEventHandler";

	@Override
	public void eventReceived(Object sender, ExitEventArgs exitEventArgs) {
		switch (exitEventArgs.getResultCode()) {
			case EXIT:
				Log.e(TAG, "EXIT");
				break;

			case ERROR_EXIT:
				Log.e(TAG, "ERROR_EXIT");
				break;

			default:
				break;
		}
	}
}
