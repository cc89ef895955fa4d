/*
 * Binds to an Android service, turns its binder into a typed interface through reflection, and
 * returns one value computed from it, blocking the calling thread until then. bindWithTimeout
 * first checks a shared static cache of interfaces; on a miss it calls bindService and waits on
 * the FutureTask. onServiceConnected moves the work to ThreadPools.workerPool, where createService
 * builds the interface, processService runs the subclass's convert, set releases the waiting
 * caller, and the connection is unbound, at once or after the configured delay. Failures are
 * reported through Callback when a listener is set, and the returned value is then null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class RemoteServiceTask<T, S extends IInterface> extends FutureTask<T>
    implements ServiceConnection {
  private static final String TAG_LOG = mimo_1011.s.s.s.d(new byte[]{}, "");

  // Service interfaces kept alive across calls, keyed by interface class.
  private static final Map<Class, IInterface> serviceCache = new ConcurrentHashMap<>();

  private Context context;

  private Class<S> serviceClass;

  /**
   * Delay in milliseconds before unbinding after a result; zero or less unbinds at once. It is
   * separate from the wait limit passed to bindWithTimeout.
   */
  private int timeout;

  /**
   * Set at the start of each bindWithTimeout and used only for the elapsed time logged by
   * processService.
   */
  private long startTime;

  /**
   * Written on the worker thread by storeResult and read by completeWith; stays null when
   * createService fails.
   */
  private T result;

  private S service;

  /**
   * Off by default. When on, connected interfaces go into serviceCache and later binds for the
   * same class can skip bindService.
   */
  private boolean cacheEnabled;

  private Callback listener;

  public RemoteServiceTask(Context context, Class<S> serviceClass) {
    // The callable is never meant to run; the result is set once the service connects.
    super(
        () -> {
          throw new IllegalStateException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        });
    this.context = context;
    this.serviceClass = serviceClass;
    String message = mimo_1011.s.s.s.d(new byte[]{}, "");
    MimoLogger.info(mimo_1011.s.s.s.d(new byte[]{}, ""), message + serviceClass.getPackage().toString() + serviceClass);
  }

  public abstract T convert(S service) throws RemoteException;

  /**
   * Returns null when caching is off or nothing is cached for serviceClass, which sends
   * bindWithTimeout down the bindService path.
   */
  private S getCachedService() {
    if (this.cacheEnabled) {
      IInterface service = serviceCache.get(this.serviceClass);
      if (service != null) {
        MimoLogger.info(
            TAG_LOG,
            mimo_1011.s.s.s.d(new byte[]{}, "")
                + this.serviceClass
                + mimo_1011.s.s.s.d(new byte[]{}, "")
                + service
                + mimo_1011.s.s.s.d(new byte[]{}, ""));
        return (S) service;
      }
    }
    return null;
  }

  private void unbindService() {
    LoggingTask unbindTask =
        new LoggingTask(
            TAG_LOG,
            mimo_1011.s.s.s.d(new byte[]{}, "")) {
          @Override
          public void execute() {
            context.unbindService(RemoteServiceTask.this);
            MimoLogger.info(
                mimo_1011.s.s.s.d(new byte[]{}, ""),
                mimo_1011.s.s.s.d(new byte[]{}, "")
                    + serviceClass
                    + mimo_1011.s.s.s.d(new byte[]{}, "")
                    + service
                    + mimo_1011.s.s.s.d(new byte[]{}, ""));
          }
        };
    // A positive timeout keeps the connection open for that many milliseconds by posting the
    // unbind on the worker handler.
    if (this.timeout > 0) {
      WorkerHandlerHolder.getHandler().postDelayed(unbindTask, this.timeout);
    } else {
      unbindTask.run();
    }
  }

  /**
   * Any exception from convert is logged, passed to onError and becomes a null result, so a
   * failure looks the same to the caller as a null returned by convert.
   */
  private T processService(S service) {
    T result = null;
    try {
      result = convert(service);
    } catch (Exception e) {
      MimoLogger.error(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass,
          e);
      if (this.listener != null) {
        this.listener.onError(e);
      }
      result = null;
    }
    MimoLogger.info(
        TAG_LOG,
        mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass
            + mimo_1011.s.s.s.d(new byte[]{}, "")
            + (System.currentTimeMillis() - this.startTime)
            + mimo_1011.s.s.s.d(new byte[]{}, ""));
    return result;
  }

  /**
   * Loads the class named by serviceClass's canonical name plus a fixed suffix and invokes its
   * static method that takes an IBinder to obtain the interface. If the lookup, the call or
   * linkToDeath fails, onBindError is called and false is returned.
   */
  private boolean createService(IBinder binder) {
    try {
      MimoLogger.info(TAG_LOG, this.serviceClass.getCanonicalName());
      Class clazz =
          Class.forName(
              this.serviceClass.getCanonicalName()
                  + mimo_1011.s.s.s.d(new byte[]{}, ""));
      this.service =
          (S)
              clazz
                  .getDeclaredMethod(
                      mimo_1011.s.s.s.d(new byte[]{}, ""), IBinder.class)
                  .invoke(null, binder);
      MimoLogger.info(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "")
              + this.serviceClass
              + mimo_1011.s.s.s.d(new byte[]{}, "")
              + binder
              + mimo_1011.s.s.s.d(new byte[]{}, ""));
      cacheBinder(binder);
      return true;
    } catch (Exception e) {
      String message = mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass;
      MimoLogger.error(TAG_LOG, message, e);
      if (this.listener != null) {
        this.listener.onBindError(e);
      }
      return false;
    }
  }

  private void cacheBinder(IBinder binder) throws RemoteException {
    if (this.cacheEnabled) {
      // Drop the cached interface when the remote process dies.
      binder.linkToDeath(
          new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
              MimoLogger.warn(
                  mimo_1011.s.s.s.d(new byte[]{}, ""),
                  mimo_1011.s.s.s.d(new byte[]{}, "")
                      + serviceClass
                      + mimo_1011.s.s.s.d(new byte[]{}, "")
                      + service
                      + mimo_1011.s.s.s.d(new byte[]{}, ""));
              serviceCache.remove(serviceClass);
            }
          },
          0);
      MimoLogger.info(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "")
              + this.serviceClass
              + mimo_1011.s.s.s.d(new byte[]{}, "")
              + this.service
              + mimo_1011.s.s.s.d(new byte[]{}, ""));
      // linkToDeath runs before the put, so if it throws, the interface is never cached.
      serviceCache.put(this.serviceClass, this.service);
    }
  }

  /**
   * Static helpers that reach private members of a given task; onServiceConnected drives its steps
   * through them.
   */
  public static boolean bindBinderFor(RemoteServiceTask task, IBinder binder) {
    return task.createService(binder);
  }

  public static IInterface getService(RemoteServiceTask task) {
    return task.service;
  }

  public static void unbindFor(RemoteServiceTask task) {
    task.unbindService();
  }

  public static Context getContext(RemoteServiceTask task) {
    return task.context;
  }

  public static Class getServiceClass(RemoteServiceTask task) {
    return task.serviceClass;
  }

  public static void completeWith(RemoteServiceTask task, Object result) {
    task.set(result);
  }

  public static Object getResult(RemoteServiceTask task) {
    return task.result;
  }

  /**
   * Returns its argument so the store can be nested around handleService.
   */
  public static Object storeResult(RemoteServiceTask task, Object result) {
    task.result = result;
    return result;
  }

  public static Object handleService(RemoteServiceTask task, IInterface service) {
    return task.processService(service);
  }

  public T bind(Intent intent) {
    return bindWithTimeout(intent, 0L);
  }

  /**
   * ServiceConnection callbacks arrive on the main thread, so blocking there in get would never
   * end; the check has to come before any binding.
   */
  public T bindWithTimeout(Intent intent, long timeout) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
    this.startTime = System.currentTimeMillis();
    this.service = getCachedService();
    if (this.service != null) {
      // On a cache hit the cached interface is used directly, with no binding and therefore no
      // unbind.
      return processService(this.service);
    }
    // When bindService returns false there is no connection to wait for, so onBindFailed is called
    // and null is returned at once.
    if (!this.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
      MimoLogger.error(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass);
      if (this.listener != null) {
        this.listener.onBindFailed();
      }
      return null;
    }
    try {
      // A timeout of zero or less waits without limit. With 500, get waits at most 500 ms, then
      // onTimeout fires and null is returned, though the service may still connect and unbind
      // later.
      if (timeout <= 0L) {
        return get();
      }
      return get(timeout, TimeUnit.MILLISECONDS);
    } catch (TimeoutException e) {
      MimoLogger.error(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass
              + mimo_1011.s.s.s.d(new byte[]{}, ""),
          e);
      if (this.listener != null) {
        this.listener.onTimeout();
      }
      return null;
    } catch (Exception e) {
      MimoLogger.error(
          TAG_LOG,
          mimo_1011.s.s.s.d(new byte[]{}, "") + this.serviceClass,
          e);
      if (this.listener != null) {
        this.listener.onError(e);
      }
      return null;
    }
  }

  public RemoteServiceTask setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
    return this;
  }

  public RemoteServiceTask setListener(Callback listener) {
    this.listener = listener;
    return this;
  }

  public RemoteServiceTask setTimeout(int timeout) {
    this.timeout = timeout;
    return this;
  }

  public static boolean isCached(Class serviceClass) {
    return serviceCache.containsKey(serviceClass);
  }

  public static Map getCache() {
    return serviceCache;
  }

  /**
   * Hands the work to the worker pool so the callback returns at once. completeWith runs even when
   * createService fails, releasing the waiting caller with the current result, and the unbind
   * follows it.
   */
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    RemoteServiceTask self = this;
    LoggingTask task =
        new LoggingTask(
            TAG_LOG,
            mimo_1011.s.s.s.d(new byte[]{}, "")) {
          @Override
          public void execute() {
            if (bindBinderFor(self, binder)) {
              RemoteServiceTask.storeResult(self, handleService(self, getService(self)));
            }
            completeWith(self, getResult(self));
            RemoteServiceTask.unbindFor(self);
          }
        };
    ThreadPools.workerPool.execute(task);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {}

  /**
   * onTimeout and onBindFailed run on the thread calling bindWithTimeout, while onBindError runs
   * on the worker thread.
   */
  public static interface Callback {
    void onTimeout();

    void onError(Throwable th);

    void onBindFailed();

    void onBindError(Throwable th);
  }
}
