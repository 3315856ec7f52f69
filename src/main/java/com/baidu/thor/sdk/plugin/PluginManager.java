package com.baidu.thor.sdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.baidu.thor.common.ThorContext;
import com.baidu.thor.common.ThorLog;
import com.baidu.thor.sdk.sandbox.RemoteService;

/**
 * Used for plugin install api.
 */
public class PluginManager {
    public static final String TAG = "PluginManager";

    public static final PluginManager sInstance = new PluginManager();

    public PluginManager() {
    }

    public static PluginManager getInstance() {
        return sInstance;
    }

    /**
     * Installs the built-in plugins in the remote process.
     *
     * @param args     Install input args.
     * @param listener Notify result.
     */
    public void installBuiltInPluginsRemotely(Bundle args, LocalInstallObserver listener) {
        // Nothing is checked here; args and listener are passed through as is, and either may be
        // null.
        BuiltInPluginInstaller installer = new BuiltInPluginInstaller(ThorContext.getAppContext(), args, listener);
        installer.bindRemoteService();
    }

    /**
     * Install a plugin remotely by passing a uri.
     *
     * @param uri      The plugin file uri.
     * @param args     The related install args.
     * @param listener Notify result.
     */
    public void installPluginRemotely(Uri uri, Bundle args, LocalInstallObserver listener) {
        // A null uri only logs, and the listener is never called. A null bundle is passed through
        // as is.
        if (uri != null) { // Bundle may be null
            PluginInstaller installer = new PluginInstaller(ThorContext.getAppContext(), uri, args, listener);
            installer.bindRemoteService();
        } else {
            ThorLog.i(TAG, "Install plugin remotely params aren't correct.");
        }
    }

    /**
     * Used for observing result of install local.
     */
    public interface LocalInstallObserver {
        void onPluginInstalled(int resultCode, Bundle data);
    }

    /**
     * Connects to RemoteService in the remote process, and then sends a built-in install request.
     */
    public static class BuiltInPluginInstaller extends RemoteServiceInstaller {
        public Bundle installArgs;
        public LocalInstallObserver observer;

        public BuiltInPluginInstaller(Context context, Bundle installArgs, LocalInstallObserver observer) {
            super(context, "action_install_built_in_plugins");
            this.installArgs = installArgs;
            this.observer = observer;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // This returns the local object when the service runs in the same process, and a proxy
            // otherwise.
            IPluginManager pm = IPluginManager$Stub.asInterface(binder);
            try {
                // Only the result callback unbinds. If this call throws, the connection stays
                // bound and the observer is never called.
                pm.installBuiltIn(installArgs, new BuiltInInstallObserverStub(this));
            } catch (RemoteException e) {
                ThorLog.e("PluginManager", "Install built-in failed.", e);
            }
        }
    }

    /**
     * Result of install built-in plugins. For notification when plugin install result returns.
     */
    public static class BuiltInInstallObserverStub extends IPluginInstallObserver$Stub {
        /**
         * Holds the installer so the callback can reach its observer and connection.
         */
        public BuiltInPluginInstaller installer;

        public BuiltInInstallObserverStub(BuiltInPluginInstaller installer) {
            super();
            this.installer = installer;
        }

        @Override
        public void onPluginInstalled(int resultCode, Bundle data) {
            // Dispatch plugin install result when get the result.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // This callback arrives on a binder thread, so the result is posted to the main looper
            // and the listener always runs on the main thread. Unbinding right after posting does
            // not lose the result, because the runnable is already queued.
            mainHandler.post(new BuiltInInstallResultRunnable(this, resultCode, data));

            // unbind service if finish execute
            installer.context.unbindService(installer.connection);
        }
    }

    /**
     * Runs on the main thread and carries one install result to the local observer.
     */
    public static class BuiltInInstallResultRunnable implements Runnable {
        public BuiltInInstallObserverStub owner;
        public int resultCode;
        public Bundle resultBundle;

        public BuiltInInstallResultRunnable(BuiltInInstallObserverStub owner, int resultCode, Bundle resultBundle) {
            this.owner = owner;
            this.resultCode = resultCode;
            this.resultBundle = resultBundle;
        }

        @Override
        public void run() {
            // A null observer drops the result silently; the service is still unbound.
            if (owner.installer.observer != null) {
                owner.installer.observer.onPluginInstalled(resultCode, resultBundle);
            }
        }
    }

    /**
     * Connects to RemoteService in the remote process, and then sends an install request.
     */
    public static class PluginInstaller extends RemoteServiceInstaller {
        public Bundle bundle;
        public Uri uri;
        public LocalInstallObserver observer;

        public PluginInstaller(Context context, Uri uri, Bundle bundle, LocalInstallObserver observer) {
            super(context, "action_install_plugin");
            this.uri = uri;
            this.bundle = bundle;
            this.observer = observer;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            IPluginManager pm = IPluginManager$Stub.asInterface(binder);
            try {
                // Only the result callback unbinds. If this call throws, the connection stays
                // bound and the observer is never called.
                pm.install(uri, bundle, new PluginInstallObserverStub(this));
            } catch (RemoteException e) {
                ThorLog.e("PluginManager", "Install plugin remotely failed.", e);
            }
        }
    }

    /**
     * Result of install plugin. For notification when plugin install result returns.
     */
    public static class PluginInstallObserverStub extends IPluginInstallObserver$Stub {
        public PluginInstaller installer;

        public PluginInstallObserverStub(PluginInstaller installer) {
            super();
            this.installer = installer;
        }

        @Override
        public void onPluginInstalled(int resultCode, Bundle data) {
            // Dispatch plugin install result when get the result.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // This callback arrives on a binder thread, so the result is posted to the main looper
            // and the listener always runs on the main thread. Unbinding right after posting does
            // not lose the result, because the runnable is already queued.
            mainHandler.post(new PluginInstallResultRunnable(this, resultCode, data));

            // unbind service if finish execute
            installer.context.unbindService(installer.connection);
        }
    }

    /**
     * Runs on the main thread and carries one install result to the local observer.
     */
    public static class PluginInstallResultRunnable implements Runnable {
        public PluginInstallObserverStub owner;
        public int resultCode;
        public Bundle resultBundle;

        public PluginInstallResultRunnable(PluginInstallObserverStub owner, int resultCode, Bundle resultBundle) {
            this.owner = owner;
            this.resultCode = resultCode;
            this.resultBundle = resultBundle;
        }

        @Override
        public void run() {
            // A null observer drops the result silently; the service is still unbound.
            if (owner.installer.observer != null) {
                owner.installer.observer.onPluginInstalled(resultCode, resultBundle);
            }
        }
    }

    /**
     * Base for installers that bind to RemoteService and send their request once connected.
     */
    public abstract static class RemoteServiceInstaller {
        public Context context;
        public String action;
        public ServiceConnection connection;

        public RemoteServiceInstaller(Context context, String action) {
            // The application context is kept so the binding can outlive the caller's component
            // until the result arrives.
            this.context = context.getApplicationContext();
            this.action = action;
            // One connection per installer; unbindService must receive this same object.
            connection = new RemoteServiceConnection(this);
        }

        public void bindRemoteService() {
            Intent intent = new Intent(context, RemoteService.class)
                    .setAction(action)
                    .putExtra("request_remote_service_binder", true);
            // BIND_AUTO_CREATE starts RemoteService if it is not running. The action tells the
            // service which request this binding is for.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }

        /**
         * Called on the main thread by the ServiceConnection. The subclass sends its single
         * request here.
         */
        public abstract void onServiceConnected(ComponentName componentName, IBinder binder);
    }

    /**
     * Service connection that hands the remote binder to its installer.
     */
    public static class RemoteServiceConnection implements ServiceConnection {
        public RemoteServiceInstaller installer;

        public RemoteServiceConnection(RemoteServiceInstaller installer) {
            this.installer = installer;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            installer.onServiceConnected(componentName, binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Nothing to do; the installer unbinds once the result arrives.
        }
    }
}
