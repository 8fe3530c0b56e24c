/*
 * Checks that CoreTVPlatform.setAppParams puts a crash handler in front of the process default. An
 * uncaught exception is written as one .crash file under the package's folder on external storage,
 * holding device fields such as MODEL and the stack trace. The same Throwable is then passed to
 * the handler that was default before.
 */
package com.evdavan.sdktv.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.evdavan.sdktv.CoreTVPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenToACrashFileAndHandedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The default handler is process-wide, so it is saved here and restored in finally for
        // later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // A stub plays the earlier default; the one-slot array lets the lambda record what reaches
        // it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        try {
            CoreTVPlatform.getInstance().setAppParams(context);
            IllegalStateException crash = new IllegalStateException("boom");
            // Invokes whichever handler is now default, as the runtime would for a thread that
            // dies with this exception.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        File[] files = new File(Environment.getExternalStorageDirectory(),
                context.getPackageName() + "/EvdavanSDK_TV_Crash").listFiles();
        // Exactly one file is expected, so the folder must hold nothing written earlier in the
        // test.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".crash"));
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text.contains("STACK_TRACE=java.lang.IllegalStateException: boom"));
        assertTrue(text.contains("MODEL="));
    }
}
