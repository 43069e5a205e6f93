package com.syvitia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvitia.Class_Global;
import com.syvitia.stub.ClinicServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the start class and the tests: runs the stand-in server once per run
 * and points the app at it, as a phone would be pointed at the clinic's server.
 */
public final class AppHost {
    private static ClinicServer server;

    private AppHost() {
    }

    public static synchronized ClinicServer server() {
        if (server == null) {
            try {
                server = ClinicServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Class_Global.BASE_URL = server.root() + ClinicServer.APP;
            Class_Global.BASE_URL_QUIZ = server.root() + ClinicServer.QUIZ;
            Class_Global.IMAGE_URL = server.root() + "upload/";
            // Retrofit calls back on the main thread only on Dalvik, as on a phone.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return server;
    }

    /** Runs the main looper until the condition holds; false if it still fails after the timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Creates, starts and resumes the activity that the given one last started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
