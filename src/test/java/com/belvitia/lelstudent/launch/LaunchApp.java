package com.belvitia.lelstudent.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
 *   tap &lt;id name or text&gt;          taps that view (the top window first)
 *   type &lt;id name or hint&gt; &lt;text&gt;   types the text into that field
 *   say &lt;id name or text&gt; &lt;words&gt;   records the words said into that button: held, or tapped to start and stop (the recorder and speech stand-ins hear them)
 *   submit &lt;id name or hint&gt;        the keyboard's action key on that field
 *   pick &lt;list id&gt; &lt;text&gt;          scrolls that list to the item with that text and taps it
 *   back                            the back key
 *   wait &lt;seconds&gt;                 lets time pass
 *   screen                          prints the activity and the visible views (id names, texts)
 *   shot &lt;file.png&gt;                saves a screenshot
 *   quit                            ends (so does the end of the input)
 * </pre>
 * After each command the screen settles for a second. Run by {@code scripts/start.sh}.
 */
public class LaunchApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Phone.class);
        r.getFailures().forEach(f -> {
            System.out.println("[phone] stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        @Test
        public void run() throws Exception {
            AppDriver phone = new AppDriver();
            phone.start();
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
                        case "tap":
                            if (!phone.tap(arg)) System.out.println("[phone] nothing to tap: " + arg);
                            break;
                        case "type": {
                            String[] a = arg.split("\\s+", 2);
                            if (!phone.type(a[0], a.length > 1 ? a[1] : "")) System.out.println("[phone] no field: " + a[0]);
                            break;
                        }
                        case "say": {
                            String[] a = arg.split("\\s+", 2);
                            if (!phone.say(a[0], a.length > 1 ? a[1] : "")) System.out.println("[phone] nothing to record with: " + a[0]);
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
                            System.out.println("[phone] commands: tap, type, say, submit, pick, back, wait, screen, shot, quit");
                    }
                    phone.settle(1000);
                    if (!w[0].equals("screen") && phone.current() != null) {
                        System.out.println("[phone] now: " + phone.current().getClass().getSimpleName());
                    }
                } catch (RuntimeException e) {
                    System.out.println("[phone] " + e);
                    e.printStackTrace(System.out);
                }
                System.out.flush();
            }
        }
    }
}
