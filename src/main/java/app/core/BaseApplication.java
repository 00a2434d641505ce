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

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.launcher._ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.ToastUtils;
import com.calvelin.gallery.android.AppContext;

import java.util.concurrent.Executors;

import app.util.FinalizerWatchdogKiller;
import k.q.a.e;
import n.a.a.b.g.h;

/**
 * Subclasses must also be AppContext, because onCreate casts this object to AppContext and
 * otherwise throws ClassCastException.
 */
public abstract class BaseApplication extends Application {
    public static BaseApplication instance;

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
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before isMainProcess, which returns false while instance is null.
        instance = this;
        // The match is case-sensitive, so only a model or brand containing "OPPO" starts the
        // killer thread.
        if (Build.MODEL.contains("OPPO") || Build.BRAND.contains("OPPO")) {
            FinalizerWatchdogKiller killer = new FinalizerWatchdogKiller();
            final Thread thread = new Thread(killer, "FinalizerWatchdogDaemonKiller");
            thread.start();
        }
        Aria.init(this);
        AppContext context = (AppContext) this;

        h.a0(context);
        // 默认Toast样式
        ToastUtils toastUtils = ToastUtils.h_2;
        toastUtils.e = Color.parseColor("#C0000000");
        toastUtils.f = Color.WHITE;


        e.a.b.add(new k.b.a.a.b());


        // 初始化ARouter
        if (!ARouter.hasInit) {
            ((DefaultLogger) (ARouter.logger = _ARouter.logger)).info("ARouter::", "ARouter init start.");
            synchronized (_ARouter.class) {
                _ARouter.mContext = context;
                h.b0(context, _ARouter.executor);
                ((DefaultLogger) _ARouter.logger).info("ARouter::", "ARouter init success!");
                _ARouter.hasInit = true;
                _ARouter.mHandler = new Handler(Looper.getMainLooper());
            }
            // The interceptor lookup below goes through ARouter navigation, which expects both
            // init flags to be set first.
            ARouter.hasInit = true;
            if (ARouter.hasInit) {
                _ARouter.interceptorService = (InterceptorService) ARouter.getInstance().build("/arouter/service/interceptor").navigation();
            }
            ((DefaultLogger) _ARouter.logger).info("ARouter::", "ARouter init over.");
        }
        // Runs in every process, before the split into main and other processes.
        context.initLibraries();
        e.a("执行onLibsPreInit");
        if (isMainProcess()) {
            initMainProcess();
        } else {
            //处理非主进程webview兼容问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, processes must not share one WebView data directory, so each
                // non-main process adds a suffix built from its own name.
                String processName = EventTracker.getProcessName(this, android.os.Process.myPid());
                if (processName == null) {
                    processName = EventTracker.getProcessNameFromFile(android.os.Process.myPid());
                }
                // If no name can be found, the default directory is kept.
                if (!TextUtils.isEmpty(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
    }

    public abstract void initMainProcess();

    /**
     * Returns true only when the current process name equals the package name. It returns false
     * when instance is null or no name can be resolved.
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
