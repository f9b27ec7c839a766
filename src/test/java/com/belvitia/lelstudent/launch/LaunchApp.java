package com.belvitia.lelstudent.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric and works it from standard input, a command a line:
 * <pre>
 *   tap &lt;id name or text&gt;          taps that view (the top window first; a disabled one takes no tap)
 *   tap &lt;id name or text&gt; &lt;n&gt;      taps the n-th (from 1) of the views with that id name or text
 *                                   (when no view has the whole line as its id name or text)
 *   tap &lt;id name&gt;/&lt;n&gt;[/&lt;m&gt;...]     taps a view by its place: the n-th child of that view, then its m-th
 *                                   (screen shows views with neither id nor text so, after an @)
 *   type &lt;id name or hint&gt; &lt;text&gt;   types the text into that field
 *   say &lt;id name or text&gt; &lt;words&gt;   records the words said into that button: held, or tapped to start and stop (the recorder and speech stand-ins hear them);
 *                                   "record,stop" names the stop control; "-" taps nothing, the words stay said until the next say
 *   submit &lt;id name or hint&gt;        the keyboard's action key on that field
 *   pick &lt;list id&gt; &lt;text&gt;          scrolls that list to the item with that text and taps it
 *   swipe &lt;id name&gt; [left|right|up|down]  a finger's swipe across that view (left when not said); up/down turn a picker wheel
 *   touch &lt;id name&gt; [&lt;n&gt;] &lt;x&gt; &lt;y&gt; [seconds]  a tap at that point of the view (pixels from its top left corner), of its n-th
 *                                   (then seconds too), held that long
 *   drag &lt;id name or text&gt; &lt;id name or text&gt;  a finger drags the first onto the second (the phone's drag and drop)
 *   key &lt;key&gt;                       a key of the phone (volume_up, volume_down, menu, ...)
 *   refuse &lt;permission...&gt;          the person refuses these permissions (CAMERA, RECORD_AUDIO, ...): taken away now, refused when asked
 *   allow &lt;permission...&gt;           the person allows them again (as in the phone's settings)
 *   call &lt;web view&gt; &lt;bridge&gt; &lt;method&gt; [args...]
 *                                   the page's script calls the app's bridge (a JSON or "quoted" argument stays whole)
 *   url &lt;web view&gt;                 prints the address that the web view loaded
 *   file &lt;path&gt;                    the picture or file that the next picker returns
 *   camera [&lt;picture&gt;]              holds that picture in front of the camera (a spotting QR scanner reads it at its next frame)
 *   push &lt;key1&gt; [key2] [key3]       a notification tapped, handed by the push service to the app
 *   open &lt;activity&gt;                another program starts that exported activity (its answer is printed)
 *   wechat &lt;code&gt;                  WeChat answers the app's login request with that code
 *   back                            the back key
 *   wait &lt;seconds&gt;                 lets time pass
 *   screen                          prints the activity and the visible views (id names, texts)
 *   shot &lt;file.png&gt;                saves a screenshot
 *   quit                            ends (so does the end of the input)
 * </pre>
 * After each command the screen settles for a second; each toast shows as {@code [toast] <text>}.
 * A command that cannot be done says so, and the next one runs; where the app's own code throws, it says
 * {@code [phone] the app stopped: <the exception>} (and where), as a phone would. The app's services run as on a phone.
 * Run by {@code scripts/start.sh}.
 */
public class LaunchApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Boolean.getBoolean("lel.tablet") ? Tablet.class : Phone.class);
        r.getFailures().forEach(f -> {
            System.out.println("[phone] stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The words of a command's arguments: split at spaces, a JSON object or array and a "quoted text" kept whole (without its quotes). */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' ') continue;
            int start = i, depth = 0;
            boolean quoted = false;
            for (; i < line.length() && (quoted || depth > 0 || line.charAt(i) != ' '); i++) {
                char c = line.charAt(i);
                if (c == '"' && (i == start || line.charAt(i - 1) != '\\')) quoted = !quoted;
                else if (!quoted && (c == '{' || c == '[')) depth++;
                else if (!quoted && (c == '}' || c == ']')) depth--;
            }
            String word = line.substring(start, i);
            words.add(word.length() > 1 && word.startsWith("\"") && word.endsWith("\"") ? word.substring(1, word.length() - 1) : word);
        }
        return words;
    }

    /** A common 10-inch tablet held sideways (2560x1600 px at 320 dpi, 8x5 inches): the app's isPad() holds. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
    public static class Tablet extends Phone {}

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        @Test
        public void run() throws Exception {
            AppDriver phone = new AppDriver();
            PhoneMediaPlayer.lastAsLong(); // a sound plays as long as its file, where a test's lasts one second
            phone.fingerOnTop = true;
            phone.start();
            phone.startServices();
            // an exception that no code of a worker thread catches ends the app, as a phone's "the app has stopped" (the app's crash reporter first)
            Thread.UncaughtExceptionHandler crashReporter = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.out.println("[phone] the app stopped: " + e + " (on its thread " + thread.getName() + ")");
                e.printStackTrace(System.out);
                System.out.flush();
                if (crashReporter != null) crashReporter.uncaughtException(thread, e);
            });
            // the launcher's screen opens the first one after a pause: the commands wait for it, as a person does (at most 30 s)
            for (long end = System.currentTimeMillis() + 30_000; phone.current() instanceof com.belvitia.lelstudent.activity.base.StartActivity
                    && System.currentTimeMillis() < end; ) phone.settle(100);
            phone.settle(500);
            System.out.println("[phone] started: " + phone.current().getClass().getName());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] w = line.split("\\s+", 2);
                String arg = w.length > 1 ? w[1] : "";
                System.out.println("> " + line);
                try {
                    switch (w[0]) {
                        case "tap": {
                            String[] a = arg.split("\\s+");
                            // as a person waits for what they are about to tap to come up (a list that loads): at most 5 s
                            String what = a.length > 1 && a[a.length - 1].matches("[0-9]+") ? arg.substring(0, arg.lastIndexOf(' ')).trim() : arg;
                            for (long end = System.currentTimeMillis() + 5_000; phone.view(arg) == null && phone.view(what) == null && System.currentTimeMillis() < end; ) phone.settle(100);
                            boolean nth = !what.equals(arg) && phone.view(arg) == null;
                            if (nth ? !phone.tap(what, Integer.parseInt(a[a.length - 1])) : !phone.tap(arg)) {
                                System.out.println("[phone] nothing to tap: " + arg);
                            }
                            break;
                        }
                        case "type": {
                            String[] a = arg.split("\\s+", 2);
                            if (!phone.type(a[0], a.length > 1 ? a[1] : "")) System.out.println("[phone] no field: " + a[0]);
                            break;
                        }
                        case "say": {
                            String[] a = arg.split("\\s+", 2), n = arg.split("\\s+", 3);
                            boolean nth = n.length > 2 && n[1].matches("[0-9]+") && phone.views(n[0]).size() > 1; // say <record> <n> <words>
                            if (!(nth ? phone.say(n[0], Integer.parseInt(n[1]), n[2]) : phone.say(a[0], a.length > 1 ? a[1] : ""))) {
                                System.out.println("[phone] nothing to record with: " + a[0]);
                            }
                            break;
                        }
                        case "submit":
                            if (!phone.submit(arg)) System.out.println("[phone] no field: " + arg);
                            break;
                        case "pick": {
                            String[] a = arg.split(" ", 2);
                            phone.pick(a[0], a[1]);
                            break;
                        }
                        case "swipe": {
                            // the view (as for tap; a wheel's value may hold spaces, "Grade 5"), then the way when given, then "slowly" (a drag: the finger rests before it lifts)
                            boolean held = arg.endsWith(" slowly");
                            String what = held ? arg.substring(0, arg.length() - " slowly".length()).trim() : arg;
                            boolean given = what.matches(".*\\s(left|right|up|down)");
                            String view = given ? what.substring(0, what.lastIndexOf(' ')).trim() : what, way = given ? what.substring(what.lastIndexOf(' ') + 1) : "left";
                            if (!phone.swipe(view, way, held)) System.out.println("[phone] nothing to swipe: " + view);
                            break;
                        }
                        case "touch": {
                            // the view (as for tap), [its n-th,] x, y [, seconds]: up to four numbers at the end
                            String[] a = arg.split("\\s+");
                            int k = a.length;
                            while (k > 1 && a.length - k < 4 && a[k - 1].matches("[0-9.]+")) k--;
                            String view = String.join(" ", java.util.Arrays.copyOf(a, k));
                            double[] d = java.util.Arrays.stream(a, a.length - k == 4 ? k + 1 : k, a.length).mapToDouble(Double::parseDouble).toArray();
                            if (!phone.touch(view, a.length - k == 4 ? Integer.parseInt(a[k]) : 0, (float) d[0], (float) d[1], d.length > 2 ? (long) (d[2] * 1000) : 0)) System.out.println("[phone] nothing to touch: " + view);
                            break;
                        }
                        case "drag": {
                            List<String> a = words(arg);
                            if (a.size() != 2) throw new AssertionError("drag <view> <onto view>");
                            if (!phone.drag(a.get(0), a.get(1))) System.out.println("[phone] nothing to drag: " + arg);
                            break;
                        }
                        case "key":
                            if (!phone.key(arg)) System.out.println("[phone] no such key: " + arg);
                            break;
                        case "refuse":
                            phone.refuse(arg.split("\\s+"));
                            break;
                        case "allow":
                            phone.allow(arg.split("\\s+"));
                            break;
                        case "call": {
                            List<String> a = words(arg);
                            Object answer = phone.callPage(a.get(0), a.get(1), a.get(2), a.subList(3, a.size()).toArray());
                            if (answer != null) System.out.println("[phone] the app answers the page: " + answer);
                            break;
                        }
                        case "url":
                            System.out.println("[phone] " + phone.pageUrl(arg));
                            break;
                        case "file":
                            if (!new File(arg).isFile()) System.out.println("[phone] no such file: " + arg);
                            else phone.willPick(new File(arg));
                            break;
                        case "camera":
                            if (!arg.isEmpty() && !new File(arg).isFile()) System.out.println("[phone] no such file: " + arg);
                            else phone.holdToCamera(arg.isEmpty() ? null : new File(arg));
                            break;
                        case "push": {
                            List<String> a = words(arg);
                            phone.push(a.get(0), a.size() > 1 ? a.get(1) : null, a.size() > 2 ? a.get(2) : null);
                            break;
                        }
                        case "open":
                            if (!phone.open(arg)) System.out.println("[phone] cannot open: " + arg);
                            break;
                        case "wechat":
                            phone.wechat(arg);
                            break;
                        case "back":
                            phone.back();
                            break;
                        case "wait":
                            phone.settle((long) (Double.parseDouble(arg) * 1000));
                            break;
                        case "screen":
                            System.out.print(phone.screen());
                            break;
                        case "shot":
                            phone.screenshot(arg.isEmpty() ? "screen.png" : arg);
                            System.out.println("[phone] saved " + (arg.isEmpty() ? "screen.png" : arg));
                            break;
                        case "quit":
                            return;
                        default:
                            System.out.println("[phone] commands: tap, type, say, submit, pick, swipe, touch, drag, key, refuse, allow, call, url, file, camera, push, open, wechat, back, wait, screen, shot, quit");
                    }
                    phone.settle(1000);
                    if (!w[0].equals("screen")) {
                        System.out.println("[phone] now: " + (phone.current() == null ? "the home screen (the app is closed; open StartActivity starts it)" : phone.current().getClass().getSimpleName()));
                    }
                } catch (Throwable e) {
                    if (appThrew(e)) {
                        // as a phone's "the app has stopped": the exception, where the app's code threw it
                        System.out.println("[phone] the app stopped: " + e);
                        e.printStackTrace(System.out);
                    } else if (e instanceof AssertionError || e instanceof IndexOutOfBoundsException || e instanceof NumberFormatException) {
                        System.out.println("[phone] cannot do that: " + String.valueOf(e.getMessage()).split("\n")[0]);
                    } else {
                        System.out.println("[phone] " + e);
                        e.printStackTrace(System.out);
                    }
                }
                System.out.flush();
            }
        }
    }

    /**
     * Whether the app's own code threw it (or its cause): the frame of this project nearest to where it
     * was thrown is the app's, not the start command's (launch, testing).
     */
    static boolean appThrew(Throwable e) {
        for (; e != null; e = e.getCause() == e ? null : e.getCause()) {
            for (StackTraceElement f : e.getStackTrace()) {
                if (!f.getClassName().startsWith("com.belvitia.lelstudent.")) continue;
                if (!f.getClassName().startsWith("com.belvitia.lelstudent.launch.") && !f.getClassName().startsWith("com.belvitia.lelstudent.testing.")) return true;
                break;
            }
        }
        return false;
    }
}
