/*
 * Puts the option's fields into intent extras for AudioEditorActivity; a missing activity reaches
 * the callback as code -1.
 */
package com.huawei.hms.audioeditor.ui.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.audioeditor.sdk.LaunchCallback;

/** Stand-in for the audio editor kit, which no registry here serves: starts the stand-in editor activity. */
public final class HAEUIManager {
  private static final HAEUIManager INSTANCE = new HAEUIManager();

  public static HAEUIManager getInstance() {
    return INSTANCE;
  }

  public void launchEditorActivity(Context context, AudioEditorLaunchOption option, LaunchCallback callback) {
    Intent intent = new Intent(context, AudioEditorActivity.class)
        .putExtra("exportPath", option.exportPath)
        .putIntegerArrayListExtra("customMenuList", option.customMenuList)
        .putIntegerArrayListExtra("secondMenuList", option.secondMenuList)
        .putExtra("draftMode", String.valueOf(option.draftMode));
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      callback.onFailed(-1, e.getMessage());
    }
  }
}
