package com.norrilor.kypay;

import android.content.Intent;
import android.util.Log;

import com.norrilor.kypay.ui.activities.TotalityActivity;

/**
 * Installed in KYApplication.onCreate as the default handler for uncaught exceptions on every
 * thread.
 */
class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  final KYApplication app;

  CrashHandler(KYApplication a)
  {
    this.app = a;
  }

  public void uncaughtException(Thread t, Throwable e)
  {
	  Log.e("CrashHandler", "Uncaught exception on thread " + t.getName(), e);
	  Intent intent = new Intent(this.app.getApplicationContext(),TotalityActivity.class);
	  // NEW_TASK is required because the start comes from the application context rather than an
	  // activity.
	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	  this.app.startActivity(intent);
	  // Exits with status 1 right after the start request; the exception is logged above but not
	  // rethrown.
	  System.exit(1);
  } 
}
