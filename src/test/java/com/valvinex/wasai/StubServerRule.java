package com.valvinex.wasai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvinex.wasai.service.ApiClient;
import com.valvinex.wasai.stub.StubApiServer;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** A fresh stub API server per test, the services pointed at it, nobody logged in. */
public class StubServerRule extends ExternalResource {
	public StubApiServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubApiServer(0);
		server.start();
		ApiClient.baseUrl = "http://127.0.0.1:" + server.port() + "/";
		MyApplication.account = null;
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Idles the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 5 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
