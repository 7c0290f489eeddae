/*
 * Shared base for the scan tests. Before each test it starts the lookup server on a free loopback
 * port and points AntiVirusManager.baseUrl at it, and it stops the server afterwards, so tests
 * that change baseUrl need no cleanup. file writes content into the per-test temporary folder.
 * install registers a package whose sourceDir is such a file, so the scan hashes that content.
 * await and settle pump the main looper while workers and the server answer.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.threatbook.LookupServer;

/**
 * Runs the loopback lookup server with stubs/antivirus/verdicts.txt, which lists INFECTED's MD5 as
 * flagged by two engines and CLEAN's as flagged by none.
 */
public abstract class ScanTestSupport {
    /**
     * The server's verdict list is keyed by the MD5 of these exact UTF-8 strings, so changing one
     * changes its verdict.
     */
    public static final String INFECTED = "antivirus test: infected sample";
    public static final String CLEAN = "antivirus test: clean sample";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Context context;
    private LookupServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new LookupServer(new File("stubs/antivirus/verdicts.txt"));
        // start(0) lets the server pick a free port and returns the base URL for it.
        AntiVirusManager.baseUrl = server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // Written as UTF-8, so the bytes, and with them the hash, match the stub's entries.
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Installs an app whose APK holds content.
     */
    protected void install(String packageName, String content, boolean system) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The APK file is named after the package, so installing the same package twice in one
        // test fails in newFile.
        info.applicationInfo.sourceDir = file(packageName + ".apk", content).getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }

    /**
     * Leaves only the apps the test installs as user apps.
     */
    protected void hideOwnApp() throws Exception {
        // Setting FLAG_SYSTEM in place on the test app's own package info makes it look like a
        // system app.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    /**
     * Runs the main looper for a second, so that replies still on their way are handled.
     */
    protected static void settle() throws Exception {
        // 40 rounds with a 25 ms sleep make about one second.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Runs the main looper until check gives a value (not null, not false) or 10 s pass.
     */
    protected static <T> T await(Callable<T> check) throws Exception {
        // 400 rounds of 25 ms give the 10 s limit. The sleep lets worker threads and the server
        // make progress between idles.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            T value = check.call();
            // Both null and Boolean.FALSE mean not yet; any other value, including Boolean.TRUE or
            // 0, ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
