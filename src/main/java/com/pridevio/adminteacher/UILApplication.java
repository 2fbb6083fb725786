package com.pridevio.adminteacher;

import android.app.Application;

/**
 * Application subclass whose onCreate runs once per process, before any activity is created.
 */
public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		util.PrefsHelper.init(this);

		// Build the image loading configuration.
		a9.f_2 config = new a9.f_2.b_2(getApplicationContext())
				.u(3)
				.v(3)
				.t(1500000)
				.p()
				.q(new x8.c_2())
				.r()
				.o();
		// Initialize the shared loader with the configuration.
		a9.e_2.e().i(config);
	}
}
