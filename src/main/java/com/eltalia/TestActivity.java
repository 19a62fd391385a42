/*
 * Activity that shows the activity_violation_chuli layout on create; its onResume only delegates
 * to the superclass.
 */
package com.eltalia;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_violation_chuli);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
