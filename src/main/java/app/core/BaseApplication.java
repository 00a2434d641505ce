/*
 * Abstract application base whose onCreate stores itself and its application context in static
 * fields, sets up shared libraries (downloads, utility toasts, logging, ARouter) and then branches
 * on the process. In the main process it calls the subclass's initMainProcess. In any other
 * process on Android P and later, it gives WebView a per-process data directory suffix. The
 * concrete application must also be an AppContext, because onCreate casts to it and calls its
 * initLibraries once ARouter is initialized. Subclasses supply the app name, version code and
 * channel.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.calvelin.gallery.android.AppContext;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

import app.util.SilentLogAdapter;
import app.util.FinalizerWatchdogKiller;

public abstract class BaseApplication extends Application {
    /**
     * Set at the start of onCreate and null before then; isMainProcess treats null as not the main
     * process.
     */
    public static BaseApplication instance;
    public static Context appContext;

    /**
     * The route tables that ARouter's compiler writes for this app (module "app") and those that
     * arouter-api ships. ARouter finds them by scanning the dex files, or by the code that its
     * Gradle plugin injects; registerRoutes does what that code does.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    public static BaseApplication getApplication() {
        return instance;
    }

    static {
        Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        Executors.newSingleThreadScheduledExecutor();
    }


    public abstract String getAppName();
    public abstract int getVersionCode();
    public abstract String getChannelName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load on platforms
        // without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // This is a substring match on model or brand, so any model or brand string containing
        // OPPO starts the named FinalizerWatchdogKiller thread before the other setup.
        if (Build.MODEL.contains("OPPO") || Build.BRAND.contains("OPPO")) {
            FinalizerWatchdogKiller killer = new FinalizerWatchdogKiller();
            final Thread thread = new Thread(killer, "FinalizerWatchdogDaemonKiller");
            thread.start();
        }
        Aria.init(this);
        // This cast throws ClassCastException unless the concrete application subclass is also an
        // AppContext.
        AppContext context = (AppContext) this;

        Utils.init(context);
        // 默认Toast样式
        ToastUtils toastUtils = ToastUtils.getDefaultMaker();
        // Alpha C0 is 192 of 255, so default toasts get a black background that is about 75%
        // opaque.
        toastUtils.setBgColor(Color.parseColor("#C0000000"));
        toastUtils.setTextColor(Color.WHITE);


        Logger.addLogAdapter(new SilentLogAdapter());


        // 初始化ARouter
        registerRoutes();
        // The route tables are registered just before init. If that registration fails, the error
        // is logged and init still runs.
        ARouter.init(this);
        context.initLibraries();
        Logger.d("执行onLibsPreInit");
        // The main process is the one whose process name equals the package name, as isMainProcess
        // checks.
        if (isMainProcess()) {
            initMainProcess();
        } else {
            //处理非主进程webview兼容问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, processes of one app may not share a WebView data directory, so
                // each non-main process uses its own name as the suffix. This must happen before
                // any WebView is created in that process.
                String processName = EventTracker.getProcessName(this, android.os.Process.myPid());
                if (processName == null) {
                    processName = EventTracker.getProcessNameFromFile(android.os.Process.myPid());
                }
                // If neither lookup finds a name, no suffix is set.
                if (!TextUtils.isEmpty(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
    }

    public abstract void initMainProcess();

    /**
     * Calls ARouter's private static LogisticsCenter.register once per table name through
     * reflection. A reflective failure, such as the method being absent or the call throwing,
     * stops the loop and is logged instead of crashing startup; tables registered before the
     * failure stay registered.
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            Logger.e(e, "ARouter route tables not registered");
        }
    }

    /**
     * Looks up the name of the current pid, falling back to the file-based lookup when the first
     * returns null, and compares it with the package name. For example, a process named as the
     * package plus ":remote" does not match and returns false, as does a null or empty name.
     */
    private boolean isMainProcess() {
        BaseApplication baseApplication = BaseApplication.instance;
        if (baseApplication == null)
            return false;
        Context context = baseApplication.getApplicationContext();
        boolean isMainProcess = false;
        String mainProcessName = null;
        int pid = android.os.Process.myPid();
        mainProcessName = EventTracker.getProcessName(
                baseApplication, pid);
        if (mainProcessName == null) {
            mainProcessName = EventTracker.getProcessNameFromFile(pid);
        }
        if (!TextUtils.isEmpty(mainProcessName)
                && mainProcessName.equals(context.getPackageName())) {
            isMainProcess = true;
        }
        return isMainProcess;
    }


}
