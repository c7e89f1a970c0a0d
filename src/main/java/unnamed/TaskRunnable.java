/*
 * Runs one deferred action chosen by taskType, casting the final target and payload fields to the
 * types that action needs. The actions store a config value into an AtomicReference and wake a
 * waiter, merge and cap default event parameters, run or prepare a context task, deliver a result
 * to a listener, schedule work, and queue a runnable on a report sink. A taskType that does not
 * match the stored objects fails only at run time, with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzhdi;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Runs one of several deferred tasks, chosen by {@code taskType}. */
public final class TaskRunnable implements Runnable {
  @Override
  public void run() {
    switch (taskType) {
      case 3:
        {
          synchronized ((AtomicReference) target) {
            // Holding the reference's monitor lets notify run, and the finally wakes a waiter even
            // if the config read throws.
            try {
              AnalyticsRuntime runtime = (AnalyticsRuntime) ((AnalyticsController) payload).host;
              ((AtomicReference) target)
                  .set(
                      runtime.config.read(runtime.identity().appId(), FeatureFlags.SHARED_FLAG));
            } finally {
              ((AtomicReference) target).notify();
            }
            return;
          }
        }
      case 1:
        {
          ((com.google.android.play.core.hsdp.service.b) target).m.c.remove((String) payload);
          return;
        }
      case 4:
        {
          AnalyticsController controller = (AnalyticsController) target;
          Bundle bundle = (Bundle) payload;
          ErrorCallback errorCallback = controller.errorCallback;
          AnalyticsRuntime runtime = (AnalyticsRuntime) controller.host;
          // An empty bundle skips validation and replaces the stored defaults outright, clearing
          // them; a non-empty one is merged over the current defaults.
          if (bundle.isEmpty()) {
            // An empty bundle is stored as it is.
          }
          else {
            PersistedState state = runtime.state;
            AnalyticsUtils utils = runtime.utils;
            AnalyticsConfig config = runtime.config;
            AnalyticsLogger logger = runtime.logger;
            AnalyticsRuntime.ensureInitialized(state);
            // Starts from a copy of the stored defaults so keys absent from the new bundle are
            // kept.
            Bundle validated = new Bundle(state.defaultParams.get());
            for (String key : bundle.keySet()) {
              Object value = bundle.get(key);
              // Only null, String, Long and Double values are accepted; any other type is logged
              // and, if reportable, reported with code 27.
              if (value == null || (value instanceof String) || (value instanceof Long) || (value instanceof Double)) {
                if (AnalyticsUtils.isReservedName(key)) {
                  AnalyticsRuntime.ensureReady(logger);
                  logger.warning.log("Invalid default event parameter name. Name", key);
                } else if (value == null) {
                  // A null value deletes that key from the merged defaults.
                  validated.remove(key);
                } else {
                  AnalyticsRuntime.ensureInitialized(utils);
                  config.getClass();
                  if (utils.isValidValue("param", key, 500, value)) {
                    utils.putValue(validated, key, value);
                  }
                }
              } else {
                AnalyticsRuntime.ensureInitialized(utils);
                if (AnalyticsUtils.isReportable(value)) {
                  AnalyticsUtils.reportError(errorCallback, null, 27, null, null, 0);
                }
                AnalyticsRuntime.ensureReady(logger);
                logger.warning.log("Invalid default event parameter type. Name, value", key, value);
              }
            }
            AnalyticsRuntime.ensureInitialized(utils);
            AnalyticsUtils hostUtils = ((AnalyticsRuntime) config.host).utils;
            AnalyticsRuntime.ensureInitialized(hostUtils);
            // With 30 accepted keys and a cap of 25, the trimming branch below runs.
            int limit = hostUtils.hasMinVersion(201500000) ? 100 : 25;
            if (validated.size() > limit) {
              // Keep the first keys in sorted order, drop the rest.
              int count = 0;
              // Walks a sorted copy so removing keys is allowed; with a cap of 25 and 27 keys, the
              // two alphabetically last are dropped.
              for (String key : new TreeSet<>(validated.keySet())) {
                count++;
                if (count > limit) {
                  validated.remove(key);
                }
              }
              AnalyticsRuntime.ensureInitialized(utils);
              AnalyticsUtils.reportError(errorCallback, null, 26, null, null, 0);
              AnalyticsRuntime.ensureReady(logger);
              logger.warning.log("Too many default event parameters set. Discarding beyond event parameter limit");
            }
            bundle = validated;
          }
          PersistedState persisted = runtime.state;
          AnalyticsRuntime.ensureInitialized(persisted);
          // The result is persisted first and then handed to the event dispatcher, so both hold
          // the same bundle.
          persisted.defaultParams.set(bundle);
          runtime.eventDispatcher().setDefaultParameters(bundle);
          return;
        }
      case 2:
        {
          ContextTask task = (ContextTask) this.target;
          Executor executor = (zzhdi) payload;
          Context context = task.context;
          // A ready context runs the step asynchronously on the payload executor; otherwise only
          // preparation happens and no step is queued here.
          if (ServiceRegistry.INSTANCE.contextChecker.isReady(context, task.config, task.options)) {
            executor.execute(new ContextTaskStep(task, 0));
            return;
          } else {
            ServiceRegistry.INSTANCE.contextChecker.prepare(context, task.config, task.options);
            return;
          }
        }
      case 5:
        ListenerHolder holder = (ListenerHolder) this.payload;
        // The listener is read and called under holder.lock; a null listener means the result is
        // not delivered.
        synchronized (holder.lock) {
          ResultListener listener = holder.listener;
          if (listener != null) {
            listener.onResult(((PendingTask) this.target).result());
          }
        }
        return;
      // Default sits before case 0 in the source but matches only values with no case label,
      // including the 6 set by the report-sink constructor.
      default:
        ReportSink sink = (ReportSink) this.target;
        sink.checkInitialized();
        Runnable runnable = (Runnable) this.payload;
        sink.scheduler().checkOnThread();
        // The pending list is created lazily on first use, then the runnable is appended and the
        // sink is asked to run its pending tasks.
        if (sink.pendingTasks == null) sink.pendingTasks = new ArrayList<>();
        sink.pendingTasks.add(runnable);
        sink.runPendingTasks();
        return;
      case 0:
        {
          // Logs the work id, then passes the item to the payload tracker's scheduler as a
          // one-element array.
          ScheduledWork work = (ScheduledWork) this.target;
          LogWriter.get().debug(WorkDelayTracker.LOG_TAG, StringHelper.concat("Scheduling work ", work.id));
          ((WorkDelayTracker) this.payload).scheduler.schedule(new ScheduledWork[]{work});
          return;
        }
    }
  }

  public final int taskType;
  public final Object target;
  public final Object payload;

  /** Construct a Runnable task and a target object */
  public TaskRunnable(AnalyticsController task, AtomicReference target) {
    taskType = 3;
    this.target = target;
    Objects.requireNonNull(task);
    this.payload = task;
  }

  public TaskRunnable(Object target, Object payload, int taskType, boolean flag) {
    this.taskType = taskType;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Note the argument order: taskType, then payload, then target, unlike the four-argument
   * constructor.
   */
  public TaskRunnable(int taskType, Object payload, Object target) {
    this.taskType = taskType;
    this.payload = payload;
    this.target = target;
  }

  public TaskRunnable(ReportOwner owner, ReportSink target, Runnable payload) {
    taskType = 6;
    this.target = target;
    this.payload = payload;
  }

}
