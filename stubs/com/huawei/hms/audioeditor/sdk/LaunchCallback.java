package com.huawei.hms.audioeditor.sdk;

/** Stand-in for the audio editor kit, which no registry here serves: told when the editor can't start. */
public abstract class LaunchCallback {
  public abstract void onFailed(int errCode, String errMsg);
}
