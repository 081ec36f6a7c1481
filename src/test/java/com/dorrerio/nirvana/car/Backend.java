package com.dorrerio.nirvana.car;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.nets.NetApi;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests: started once per test sandbox, with the app's Net pointed at
 * it (the system property that nets.Net reads), and the waiting that a paused main looper needs
 * while the app's calls run on the io threads.
 */
public final class Backend {
    private static BackendServer server;
    private static Application bound;

    private Backend() {
    }

    /**
     * Also does the host's part for FileDownloader: its download service is bound in this same
     * process, once per application (Robolectric hands out no binder by itself); and turns
     * butterknife's click debouncer back on, which a test that ended right after a click leaves off.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("nirvana.baseUrl", server.baseUrl());
            System.setProperty("nirvana.ossEndpoint", "http://127.0.0.1:" + server.port());
        }
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        if (bound != app) {
            bound = app;
            Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                    Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
        }
        return server;
    }

    /**
     * Logs the mobile in by SMS code through the app's own API (a new mobile makes a new account)
     * and keeps the token and user as LoginActivity does.
     */
    public static LoginResultEntity login(String mobile) {
        server();
        NetApi api = Net.getInstance().getApi();
        api.getVerifyCode(mobile, "LOGIN").blockingFirst();
        LoginResultEntity result = api.login("CODE", mobile, server.lastCode(mobile), null, null).blockingFirst();
        DataSharedPreferences.saveToken(result.getToken());
        DataSharedPreferences.saveUserBean(result.getUser());
        return result;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the activity starts another screen, then builds that one as the system would
     * (a permission request, which has no screen of the app, is passed over).
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's pending calls finish: the main looper runs for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The non-empty texts of the visible views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
