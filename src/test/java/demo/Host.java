/*
 * Drives the app one text line at a time. run reads stdin and hands each line to line, which turns
 * it into a lifecycle, key, tap or timing action, or passes it to wx for WeChat or to js for a
 * JSBridge call, then idles the main looper and calls report. State carries across lines: stack
 * mirrors the activity back stack as Robolectric controllers, lastStarted keeps the last started
 * intent for return, and logs and toasts count the entries already printed, so each report shows
 * only new ones. JobsTest calls line directly, so tests and the console share this one path.
 */
package demo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrevo.lwhy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start program: Android's host, played by Robolectric. It launches MainActivity and reads
 * lines from standard input: a JSBridge call as the game's JS makes it, an event of the device or
 * the user, or WeChat's answer (see README). After each line it lets the main looper run and
 * prints what reached JS and the log, the activities started or finished, and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Taken once before any offline line, so online can put the same connected network back.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();
    /**
     * The top of the back stack is the last element; open pushes onto it and report removes
     * finished activities.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();
    private Intent lastStarted;
    /**
     * Starts past the log entries written before this host existed, so the first report shows only
     * its own.
     */
    private int logs = ShadowLog.getLogs().size(), toasts;

    {
        // WeChat on the device: only what the SDK reads to send a pay request.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Installing the package makes WeChat present in the package manager that the SDK queries.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    public static void main(String[] args) {
        // Runs the one test, prints each failure's trace, and exits with 0 only when everything
        // passed, so a script can read the status.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // An exception from one line is printed and reading goes on, so a bad line does not
            // end the session.
            try {
                System.out.print(line(line));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /** Plays one input line and returns what it printed. */
    public String line(String line) throws Exception {
        // out is shared by the helpers and cleared for each line, so the returned text covers this
        // line only.
        out.setLength(0);
        // Splits off the first word as the command and keeps the rest, inner spaces included, as
        // one argument; for example, "WxPay a b" gives cmd WxPay and arg "a b".
        String[] w = line.trim().split("\\s+", 2);
        String cmd = w[0], arg = w.length > 1 ? w[1] : "";
        if (cmd.equals("offline") || cmd.equals("online")) {
            // Network switches touch no activity, so they also work before the first launch.
            shadowOf(cm).setActiveNetworkInfo(cmd.equals("online") ? network : null);
        } else {
            // Any other command first launches MainActivity when the stack is empty, which is all
            // that "start" does.
            if (stack.isEmpty()) {
                open(Robolectric.buildActivity(MainActivity.class));
            }
            Activity top = stack.get(stack.size() - 1).get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog still showing counts, because the latest one may already have been
            // dismissed.
            dialog = dialog != null && dialog.isShowing() ? dialog : null;
            if (cmd.matches("pause|resume|stop|restart|start")) {
                if (!cmd.equals("start")) {
                    // The command names the ActivityController method to call on the top
                    // controller; for example, pause calls pause().
                    ActivityController.class.getMethod(cmd).invoke(stack.get(stack.size() - 1));
                }
            } else if (cmd.equals("back")) {
                // A showing dialog gets the back key before the activity does, and both down and
                // up are sent, as a real key press gives both.
                Window.Callback target = dialog != null ? dialog : top;
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (cmd.equals("tap")) {
                // Looks in the showing dialog first, then in the top activity; a text matches when
                // one of its space-separated words equals the argument.
                View view = dialog != null ? find(dialog.getWindow().getDecorView(), arg) : null;
                view = view != null ? view : find(top.getWindow().getDecorView(), arg);
                // Reports a miss when no visible view matches or the match has no click listener,
                // since performClick then returns false.
                out.append(view == null || !view.performClick() ? "nothing to tap: " + arg + "\n" : "");
            } else if (cmd.equals("wait")) {
                // Advances the main looper's clock by the given milliseconds, running the delayed
                // posts that fall due, such as ad timeouts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
            } else if (cmd.equals("return")) {
                // Delivers a canceled result for the last started intent to the top activity, as
                // coming back from that activity does.
                shadowOf(top).receiveResult(lastStarted, Activity.RESULT_CANCELED, null);
            } else if (cmd.equals("splash")) {
                open(Robolectric.buildActivity(ad.SplashActivity.class));
            } else if (cmd.equals("wx")) {
                wx(arg.split(" "));
            } else {
                js(cmd, arg);
            }
        }
        // Runs every post that is due, so answers posted by the ad loaders land before the report.
        shadowOf(Looper.getMainLooper()).idle();
        report();
        return out.toString();
    }

    /** A call of the game's JS: the JSBridge method of that name, one argument a word (all for one). */
    private void js(String name, String arg) throws Exception {
        for (Method m : JSBridge.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // A one-parameter method takes the whole argument, so JSON containing spaces stays
            // intact; other methods take one word per parameter, so "WxPay a b c d e f g" gives
            // seven strings.
            String[] args = types.length == 1 ? new String[] {arg} : arg.isEmpty() ? new String[0] : arg.split(" ");
            // The first public method whose name and parameter count both match is called;
            // overloads with another count are skipped.
            if (m.getName().equals(name) && types.length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Each word is converted to its parameter type: strings as they are, booleans
                    // and doubles by valueOf, and any other type through its String constructor.
                    values[i] = types[i] == String.class ? args[i] : types[i] == boolean.class ? Boolean.valueOf(args[i])
                            : types[i] == double.class ? Double.valueOf(args[i]) : types[i].getConstructor(String.class).newInstance(args[i]);
                }
                // The null target means only static methods can be called this way; an instance
                // method throws.
                m.invoke(null, values);
                return;
            }
        }
        out.append("no JSBridge.").append(name).append(" with those arguments\n");
    }

    /** WeChat's answer (wx login|share|pay ERRCODE [CODE]) or request (wx req) through the SDK's own channel, then WXEntryActivity. */
    private void wx(String[] w) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        // "wx req" plays a message request from WeChat; any other first word plays an answer built
        // by resp.
        if (w[0].equals("req")) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.message = new WXMediaMessage();
            req.toBundle(args.bundle);
        } else {
            resp(w).toBundle(args.bundle);
        }
        // Sends the answer through the SDK's own channel, which starts an activity in this app;
        // that intent is taken back below and launched by hand on top of the stack.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        open(Robolectric.buildActivity(WXEntryActivity.class, intent));
    }

    private static BaseResp resp(String[] w) {
        // The first word picks the answer type: login, pay, and anything else becomes a share
        // answer.
        BaseResp resp = w[0].equals("login") ? new SendAuth.Resp() : w[0].equals("pay") ? new PayResp() : new SendMessageToWX.Resp();
        // The second word is the error code; for example, "wx pay -2" gives -2. A missing or
        // non-numeric word throws.
        resp.errCode = Integer.parseInt(w[1]);
        // A third word is taken as the login code, so only login lines may carry one; with any
        // other type the cast throws.
        if (w.length > 2) {
            ((SendAuth.Resp) resp).code = w[2];
        }
        return resp;
    }

    /** Starts an activity over the top one, as Android does. */
    private void open(ActivityController<? extends Activity> controller) {
        if (!stack.isEmpty()) {
            // The old top is paused and stopped before setup creates, starts and resumes the new
            // one.
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(controller);
        controller.setup();
    }

    private void report() {
        // Drains every intent started since the last report and prints its extras one per line,
        // sorted by key so the output is stable.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            lastStarted = i;
            out.append("started: ").append(i);
            Bundle extras = i.getExtras();
            for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
                out.append("\n  ").append(key).append("=").append(extras.get(key));
            }
            out.append("\n");
        }
        // Walks from the top down, so removing an entry does not shift the ones still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                out.append("finished: ").append(c.get().getClass().getSimpleName()).append("\n");
                // A finishing activity is taken through the rest of its lifecycle and dropped from
                // the stack.
                c.pause().stop().destroy();
                stack.remove(i);
                // Restarts the one below only when the removed activity was the top and something
                // is left; with two entries, the top at i=1 finishes, the size becomes 1, and
                // index 0 resumes.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
                // Lets that lifecycle's posts run before the next check, so an activity they
                // finish is caught in this same report.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            // Entries with these tags are skipped, but logs still moves past them, so they are
            // never printed later.
            if (!items.get(logs).tag.matches("LifecycleMonitor|WindowOnBackDispatcher|MicroMsg.*")) {
                out.append(items.get(logs).tag).append(": ").append(items.get(logs).msg).append("\n");
            }
        }
        for (; toasts < shadowOf(app).getShownToasts().size(); toasts++) {
            // The toast's text is read from the shadow's private field text.
            out.append("toast: ").append((Object) ReflectionHelpers.getField(shadowOf(shadowOf(app).getShownToasts().get(toasts)), "text")).append("\n");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen line names the top activity's class, then every visible non-empty text in
        // view order, each in brackets.
        out.append("screen: ").append(stack.isEmpty() ? "(none)" : stack.get(stack.size() - 1).get().getClass().getSimpleName()
                + texts(stack.get(stack.size() - 1).get().getWindow().getDecorView()));
        // A showing dialog adds its own line of texts.
        out.append(dialog != null && dialog.isShowing() ? "\ndialog:" + texts(dialog.getWindow().getDecorView()) : "").append("\n");
    }

    private static String texts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its children's texts are
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String s = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    private static View find(View view, String text) {
        // Matches a shown TextView that has the word among its space-separated words, so "插屏广告 关闭"
        // answers to "tap 关闭". The search is depth-first and the first match wins.
        if (view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split(" ")).contains(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
