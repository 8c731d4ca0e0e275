/*
 * Collects the editor launch settings through a builder whose fields HAEUIManager reads directly.
 */
package com.huawei.hms.audioeditor.ui.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the audio editor kit, which no registry here serves: what the editor opens with. */
public final class AudioEditorLaunchOption {
  public enum DraftMode { SAVE_DRAFT }

  final ArrayList<Integer> customMenuList = new ArrayList<>();
  final ArrayList<Integer> secondMenuList = new ArrayList<>();
  DraftMode draftMode;
  String exportPath;

  public static final class Builder {
    private final AudioEditorLaunchOption option = new AudioEditorLaunchOption();

    public Builder setCustomMenuList(List<Integer> menus) {
      option.customMenuList.addAll(menus);
      return this;
    }

    public Builder setSecondMenuList(List<Integer> menus) {
      option.secondMenuList.addAll(menus);
      return this;
    }

    public Builder setDraftMode(DraftMode draftMode) {
      option.draftMode = draftMode;
      return this;
    }

    public Builder setExportPath(String exportPath) {
      option.exportPath = exportPath;
      return this;
    }

    public AudioEditorLaunchOption build() {
      return option;
    }
  }
}
