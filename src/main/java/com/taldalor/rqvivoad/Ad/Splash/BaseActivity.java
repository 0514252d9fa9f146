/*
 * Base Activity that stores itself as its context in onCreate and then calls the subclass hook
 * doInit, and offers helpers to start an Activity by class and show a short toast.
 */
package com.taldalor.rqvivoad.Ad.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

	private Context ctx;

	protected abstract void doInit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		doInit();
	}

	protected void startActivity(Class<? extends Activity> cls) {
		Intent intent = new Intent(ctx, cls);
		startActivity(intent);
	}

	protected void showTip(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Default answer is yes for every start, cold or not; subclasses may narrow it.
	 */
	public boolean  needStatistics(boolean isColdStarted) {
		return true;
	}
	
}
