package com.huawei.hms.audioeditor.ui.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the audio editor kit's editor, a whole program that is not rebuilt: names where it would export. */
public class AudioEditorActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(getIntent().getStringExtra("exportPath"));
    setContentView(text);
  }
}
