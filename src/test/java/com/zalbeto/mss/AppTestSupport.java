package com.zalbeto.mss;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenex.http.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Points the app at one stub server for the whole test run (the app keeps its HTTP clients in
 * statics) and lets tests wait for the app's background work.
 */
public abstract class AppTestSupport {

    static {
        if (System.getProperty("app.server") == null) {
            try {
                System.setProperty("app.server", StubServer.start(0).url());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the app's requests still on their way answer within the test, then unregisters the
     * screens it left open from the app's static EventBus, as their onDestroy would: otherwise
     * they answer the next tests' events (a login makes them fetch the profile).
     */
    @After
    public void closeScreensOnTheBus() throws Exception {
        okhttp3.Dispatcher calls = RetrofitManager.getInstance().buildOkHttpClient().dispatcher();
        waitUntil("the requests on their way", () -> calls.runningCallsCount() == 0);
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object screen : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(screen);
        }
    }

    /** An address where nothing listens: requests sent there fail at once. */
    protected static final String SERVER_DOWN = "http://localhost:1";

    /** A step of a test that may throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the app's requests sent to this address, then to the stub server again. */
    protected static void withServer(String server, Step step) throws Exception {
        String stub = System.getProperty("app.server");
        System.setProperty("app.server", server);
        try {
            step.run();
        } finally {
            System.setProperty("app.server", stub);
        }
    }

    /** Waits while the answers to requests made before a screen closed arrive. */
    protected static void letLateAnswersArrive() throws Exception {
        long closed = System.currentTimeMillis();
        waitUntil("the late answers", () -> System.currentTimeMillis() > closed + 1500);
    }

    /** Runs the main looper, delayed tasks included, until the condition holds; fails after 10 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view of the type under a view, depth first; null if there is none. */
    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
