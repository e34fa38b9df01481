/*
 * Activity that, when created, shows the ar_main layout and does nothing more.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.os.Bundle;

public class ZARTESTActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar_main);

	}
}
