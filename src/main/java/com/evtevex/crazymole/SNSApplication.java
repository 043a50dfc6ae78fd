/*
 * Application subclass whose startup only runs the superclass onCreate.
 */
package com.evtevex.crazymole;

import android.app.Application;

public class SNSApplication extends Application{

  @Override
  public void onCreate() {
    super.onCreate();
    
  }
}
