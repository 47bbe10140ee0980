/*
 * Starts the AdServer on the port named in the app's manifest meta-data, builds one activity of
 * the app chosen by a system property, replays a scripted list of typing, clicking and method-call
 * steps on it, then prints the view tree, any showing dialog and the captured log. Each step is
 * followed by runLooper, which alternates virtual main-looper time with real sleeps so answers
 * from network threads are delivered before the next step. doStep finds its target through find,
 * which tries a resource id name first and a text match second. find and print both walk the view
 * hierarchy recursively and use the activity field set in launch.
 */
package com.ixtevan.hr.m4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.stub.AdServer;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs one screen of the app under Robolectric against the stand-in ad server
 * and prints what it shows. Not part of the normal test run; started with
 * <pre>
 * mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dlaunch.activity=BannerDemoActivity -Dlaunch.steps='type:edit_position=14162;click:初始化;click:展示'
 * </pre>
 * {@code launch.activity} is the simple name of an activity of the app (default MainActivity);
 * {@code launch.steps} are done in order, separated by ';':
 * {@code type:ID=TEXT} types TEXT into the view of id name ID; {@code click:ID} clicks the view of
 * id name ID, or else the view whose text is ID; {@code call:NAME(a,b)} calls the activity's public
 * method NAME with the string arguments a and b. After the start and after each step the main
 * looper runs for a while, so that network answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  /**
   * Time given to the looper after start and after each step: 3500 ms in 50 ms slices is 70 rounds
   * of idle and sleep.
   */
  private static final long STEP_MS = 3500;

  /**
   * Set once in launch before any step runs; doStep, find and print all read it.
   */
  private Activity activity;

  @Test
  public void launch() throws Exception {
    // The host is read from the app's own meta-data so the server listens on the port the app will
    // contact; a host with no explicit port makes Uri.getPort return -1.
    String host = RuntimeEnvironment.getApplication().getPackageManager()
        .getApplicationInfo("com.ixtevan.hr.m4399", PackageManager.GET_META_DATA)
        .metaData.getString("valretix.config.host");
    AdServer.start(Uri.parse(host).getPort());
    String name = System.getProperty("launch.activity", "MainActivity");
    // setup() takes the activity through create, start and resume. The class is looked up in the
    // app package, so an unknown name throws ClassNotFoundException and a class that is not an
    // activity throws ClassCastException.
    activity = Robolectric.buildActivity(
        Class.forName("com.ixtevan.hr.m4399." + name).asSubclass(Activity.class)).setup().get();
    runLooper();
    // Splitting the empty default gives one empty string, which the blank check skips, so no steps
    // run; empty entries such as "a;;b" are skipped the same way.
    for (String step : System.getProperty("launch.steps", "").split(";")) {
      if (!step.trim().isEmpty()) {
        System.out.println("> " + step.trim());
        doStep(step.trim());
        runLooper();
      }
    }
    System.out.println("== screen of " + name);
    print(activity.findViewById(android.R.id.content), "");
    // Only the most recent dialog is printed, and only while it is showing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog over it");
      print(dialog.findViewById(android.R.id.content), "");
    }
    System.out.println("== log");
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      // Log priorities run from 2 (VERBOSE) to 7 (ASSERT), so the two leading placeholders let the
      // type index straight into the letters V, D, I, W, E, A.
      System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
    }
  }

  private void doStep(String step) throws Exception {
    // Everything after the first colon is the argument, so "type:edit_position=14162" gives
    // "edit_position=14162". A step with no colon keeps the whole step as arg and ends in the
    // unknown-step error.
    String arg = step.substring(step.indexOf(':') + 1);
    if (step.startsWith("type:")) {
      // The split is at the first '=', so the typed text may itself contain '='. With no '=',
      // indexOf gives -1 and substring throws.
      int eq = arg.indexOf('=');
      ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
    } else if (step.startsWith("click:")) {
      find(arg).performClick();
    } else if (step.startsWith("call:")) {
      int open = arg.indexOf('(');
      String name = open < 0 ? arg : arg.substring(0, open);
      // The arguments end at the last ')', so "call:show(a,b)" gives name "show" and inner "a,b";
      // a missing ')' makes substring throw.
      String inner = open < 0 ? "" : arg.substring(open + 1, arg.lastIndexOf(')'));
      // Limit -1 keeps trailing empty strings, so "a," gives the two arguments "a" and "". Every
      // argument is a String, so the invoke fails with IllegalArgumentException unless the
      // method's parameters accept strings.
      Object[] args = inner.isEmpty() ? new Object[0] : inner.split(",", -1);
      // The first public method with a matching name and parameter count wins, inherited ones
      // included; overloads with the same count are not told apart.
      for (Method m : activity.getClass().getMethods()) {
        if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
          m.invoke(activity, args);
          return;
        }
      }
      throw new IllegalArgumentException("no public method " + name + " with " + args.length + " arguments");
    } else {
      throw new IllegalArgumentException("unknown step " + step);
    }
  }

  /** The view of the given id name, or else the first view showing that text (an open dialog first). */
  private View find(String idOrText) {
    // getIdentifier returns 0 when no such id name exists, which skips the id lookup and goes
    // straight to the text search.
    int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = id != 0 ? activity.findViewById(id) : null;
    // A showing dialog is searched before the activity's own window, so a label present in both
    // resolves to the dialog's view.
    if (view == null && dialog != null && dialog.isShowing()) {
      view = findText(dialog.getWindow().getDecorView(), idOrText);
    }
    if (view == null) {
      view = findText(activity.getWindow().getDecorView(), idOrText);
    }
    if (view == null) {
      throw new IllegalArgumentException("no view " + idOrText);
    }
    return view;
  }

  private static View findText(View view, String text) {
    // contentEquals compares characters exactly, so case and whitespace must match.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs the main looper in steps of virtual time while network threads work in real time. */
  private static void runLooper() throws InterruptedException {
    // idleFor advances the looper's virtual clock and runs the messages that are due, while sleep
    // gives real threads time to work. Both are needed: replies produced on real threads only run
    // once the looper is idled again.
    for (long t = 0; t < STEP_MS; t += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(50);
    }
  }

  private void print(View view, String indent) {
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        // getResourceEntryName throws for ids that do not come from resources, such as generated
        // ids; the bare number is printed instead.
        line.append(" #").append(activity.getResources().getResourceEntryName(view.getId()));
      } catch (Exception e) {
        line.append(" #").append(view.getId());
      }
    }
    if (view instanceof TextView) {
      // The text is printed as it is, so line breaks inside it split the output line.
      line.append(" \"").append(((TextView) view).getText()).append('"');
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
