package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.MainActivity;
import com.elvevia.activity.LauncherActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.util.CountDownUtils;
import com.elvevia.util.PreferencesUtil;
import com.example.fsl.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the backend stand-in (stubs/backend) in this JVM: the server starts from
 * its data file (-Dbackend.data, else the default one) and the JVM's HTTP proxy points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
	/** An account in the default data file, with an ID number, orders and bills. */
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "abc123";

	protected BackendServer server;
	protected Application app;
	private int toasts;

	@Before
	public void startBackend() throws Exception {
		server = new BackendServer(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// static, so a countdown left running by an earlier test would block the code buttons
		CountDownUtils.isFinished = true;
	}

	@After
	public void stopBackend() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the app on a device that has seen the guide; returns the screen after the delay. */
	protected <T extends Activity> T launch() throws Exception {
		PreferencesUtil.putStringContent(app, "isSecondStart", "yes");
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return open(launcher);
	}

	/** Signs in on the account login screen and returns the main frame it opens. */
	protected MainFrameActivity login(String phone, String password) throws Exception {
		MainActivity login = launch();
		type(login, R.id.login_phonenumber, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_button);
		assertEquals("登录成功！", toast());
		return open(login);
	}

	/** Waits for the screen that `from` starts and brings it up as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the next toast and returns its text. */
	protected String toast() throws InterruptedException {
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		toasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets the worker threads answer and the main looper run until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tab the main frame shows. */
	protected static Fragment content(FragmentActivity frame) {
		return frame.getSupportFragmentManager().findFragmentById(R.id.content_view);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
