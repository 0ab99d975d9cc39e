/*
 * Forwards Aria download task callbacks to an AEDetailActivity: start, running, fail and complete
 * go to start1, running1, fail1 and complete1. setListener must supply the activity before any
 * callback arrives.
 */
package com.valsavia.xmb_ae.view;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class AEDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private AEDetailActivity obj;

  @Override public void onTaskComplete(DownloadTask task) {
    obj.complete1(task);
  }

  /**
   * The exception is dropped here, so fail1 sees only the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.fail1(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.start1(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running1(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = (AEDetailActivity) obj;
  }
}
