package com.belvitia.lelstudent.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a phone for the app under Robolectric: starts the launcher activity, starts the
 * activities that the app asks for (with the task flags and results that the app uses), finishes and
 * resumes them as a phone does, lets time pass for the main looper, and taps, types, goes back, prints
 * and photographs the screen for a person or a test.
 */
public class AppDriver {
    /** One activity of the back stack, with what started it. */
    static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry caller;
        Intent request;
        int requestCode = -1;
    }

    /** The caller of an activity that another program starts for a result (see open). */
    private static final Entry OUTSIDE = new Entry();

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    static volatile String heard;

    /** What the phone's speaker played last (its source: a sound's address or file, kept as it starts: PhoneMediaPlayer), as a person hears it; null before any. */
    public String heard() {
        return heard;
    }

    public AppDriver() {
        // Robolectric's media player plays nothing: every source "plays" for one second, then
        // completes, as a short clip would (in the start command a sound lasts its time: PhoneMediaPlayer.lastAsLong).
        // A new phone's speaker has played nothing yet (heard).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        heard = null;
        // A new phone, a new app: the preferences singletons must not keep an earlier test's app
        // (its "masking_main" would skip the main screen's guide and open the SVIP dialog over it).
        ReflectionHelpers.setStaticField(com.belvitia.lelstudent.utils.SharedPrefStuUtils.class, "helper", null);
        ReflectionHelpers.setStaticField(com.belvitia.lelstudent.utils.SharedPrefUtils.class, "helper", null);
        ReflectionHelpers.setStaticField(com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil.class, "instance", null);
        // nor the event bus an earlier test's screens, which would answer this app's events
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // nor Glide the first test's app (its sizes for loaded pictures, a tablet's for a phone: a row's photo too tall)
        ReflectionHelpers.setStaticField(com.bumptech.glide.Glide.class, "glide", null);
        // nor the screen adaptation the first test's app (its init does nothing once set: that app's densities and
        // screen, a tablet's for a phone, and its callbacks on that app alone): this app sets it up anew
        if (com.belvitia.lelstudent.utils.autosize.AutoSizeConfig.getInstance().getApplication() != app) {
            ReflectionHelpers.setStaticField(com.belvitia.lelstudent.utils.autosize.AutoSizeConfig.class, "sInstance", null);
            ((com.belvitia.lelstudent.activity.MyApplication) app).initAutoSize();
        }
        // The phone has a back and a front camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int facing : new int[] {android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
            // each camera records video in a phone's qualities (PhoneMediaRecorder writes the file)
            int[][] sizes = {{android.media.CamcorderProfile.QUALITY_LOW, 176, 144}, {android.media.CamcorderProfile.QUALITY_HIGH, 1280, 720},
                    {android.media.CamcorderProfile.QUALITY_480P, 720, 480}, {android.media.CamcorderProfile.QUALITY_720P, 1280, 720}};
            for (int[] q : sizes) {
                org.robolectric.shadows.ShadowCamcorderProfile.addProfile(facing, q[0], org.robolectric.shadows.ShadowCamcorderProfile.createProfile(
                        30, q[0], android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 2_000_000, 30, q[1], q[2],
                        android.media.MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
            }
        }
        // ... and the same cameras through camera2 (CameraX): back "0", front "1", a phone's 720p sensor.
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE);
        for (int facing : new int[] {android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK, android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT}) {
            android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
            org.robolectric.shadows.ShadowCameraCharacteristics sc = shadowOf(c);
            sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, facing);
            sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, facing == android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK ? 90 : 270);
            sc.set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
            sc.set(android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
            sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new android.graphics.Rect(0, 0, 1280, 720));
            sc.set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
            org.robolectric.shadows.StreamConfigurationMapBuilder map = org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder();
            for (int format : new int[] {35, 33, 34}) { // the camera's internal formats: YUV_420_888, BLOB (JPEG), IMPLEMENTATION_DEFINED (PRIVATE)
                map.addOutputSize(format, new android.util.Size(1280, 720)).addOutputSize(format, new android.util.Size(640, 480));
            }
            sc.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
            shadowOf(cameras).addCamera(facing == android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK ? "0" : "1", c);
        }
        // The phone's display shows a frame as time passes; Robolectric's otherwise moves the clock a
        // frame on for each frame asked for, so an animating screen runs its time far ahead (a song
        // "plays" in a tenth of its length while the app's recorder counts real seconds), and an
        // endless animation would hold the looper (settle runs the frames).
        ShadowChoreographer.setPaused(true);
        // It draws a frame every 16 ms, as a phone's 60 Hz display (16.7 ms) on this clock's whole
        // milliseconds. Robolectric's 15 ms brought a 25-frames-a-second animation exactly onto its
        // last frame (64 x 15 ms = 24 of its frames), which Lottie then reports twice (fraction 1 at
        // that frame, and again as it ends, a frame later); a phone's frame times (ns) practically never do.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A view's own animation (startAnimation, setAnimation) runs as the display draws the view (frame), and
        // ends there with the view's onAnimationEnd (a pulled list's spinner then refreshes it); Robolectric's
        // otherwise runs it apart from any drawing, and the view never hears that it ended.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // The phone's shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // WeChat is installed (another program: PhoneWeChat).
        PhoneWeChat.install(app);
        // A phone starts each app in a new process; Robolectric keeps a class's static state from one test to the
        // next, so ML Kit's context (a static, made by its init provider) is cleared as the process would be.
        for (java.lang.reflect.Field f : com.google.mlkit.common.sdkinternal.MlKitContext.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == com.google.mlkit.common.sdkinternal.MlKitContext.class) {
                try { f.setAccessible(true); f.set(null, null); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
        // The app's providers are made as it starts, as on a phone (ML Kit's init provider starts ML Kit);
        // Robolectric makes one only when it is first asked for.
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) for (android.content.pm.ProviderInfo p : providers) org.robolectric.shadows.ShadowContentResolver.getProvider(android.net.Uri.parse("content://" + p.authority.split(";")[0]));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher, as the phone's home screen does. */
    public Activity start() {
        // A service that the app binds runs as on a phone: bindService creates it and hands its binder to onServiceConnected.
        System.setProperty("robolectric.bindRealServices", "true");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        ActivityInfo info = found.get(0).activityInfo;
        launch(new Intent(main).setClassName(info.packageName, info.name), null, -1);
        settle(500);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /**
     * Lets the given real time pass, running the main looper and the navigation it asks for.
     * Animations may run ahead of the clock by at most a second in each settle: one that ends
     * ends at once, an endless one (a spinner, a looping clip) only holds the looper that long.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        framesAhead = 1_000;
        do {
            for (int i = 0; i < 100 && step(); i++) { }
            long before = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, System.currentTimeMillis() - before)));
            frame();
        } while (System.currentTimeMillis() < end);
        for (int i = 0; i < 100 && step(); i++) { }
    }

    /**
     * The display draws a frame: each shown view's scroll moves on as its drawing moves it (View.computeScroll),
     * e.g. a pager turned by setCurrentItem comes to its page; Robolectric draws no frames. A window that
     * something invalidated is drawn, so that what runs as it is drawn runs on (a TransitionDrawable, e.g.
     * Glide's cross-fade from the placeholder to the picture, starts at one frame and ends at a later one).
     */
    private void frame() {
        for (View root : windows()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) v.computeScroll();
            if (!root.isDirty() || root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (display == null || display.getWidth() < root.getWidth() || display.getHeight() < root.getHeight()) {
                display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // as the phone's window draws a frame: the frame's time is what its views' animations (View.startAnimation, setAnimation) run by
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(display));
        }
    }

    /** What the display draws the windows' frames into. */
    private Bitmap display;

    /** Runs what the main looper holds, then starts and finishes activities; true when something moved. */
    private boolean step() {
        dropTwinMediaEvents();
        shadowOf(Looper.getMainLooper()).idle();
        for (Duration frame = ShadowChoreographer.getFrameDelay(); ShadowChoreographer.getNextVsyncTimeNanos() != 0 && framesAhead > 0; framesAhead -= frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
        dropTwinMediaEvents();
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (toastsShown = Math.min(toastsShown, toasts.size()); toastsShown < toasts.size(); toastsShown++) {
            System.out.println("[toast] " + toastText(toasts.get(toastsShown)));
        }
        boolean moved = false;
        ShadowInstrumentation instrumentation = shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
        List<ShadowActivity.IntentForResult> started =
                new ArrayList<>(ReflectionHelpers.<List<ShadowActivity.IntentForResult>>getField(instrumentation, "startedActivitiesForResults"));
        ReflectionHelpers.callInstanceMethod(instrumentation, "clearNextStartedActivities");
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (ShadowActivity.IntentForResult s : started) {
            launch(s.intent, caller, s.requestCode);
            moved = true;
        }
        if (caller != null) moved |= answerPermissions(caller.activity);
        if (servicesOn) moved |= runServices();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                finish(i);
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Robolectric's media player schedules each end of a looping clip twice (once as it starts the
     * clip again, once after the event), so the ends double at every loop until the looper does
     * nothing else: of such twins (the same player, event and time) one stays.
     */
    private static void dropTwinMediaEvents() {
        java.util.Map<List<Object>, List<Long>> times = new java.util.LinkedHashMap<>();
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (android.os.Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getTarget() == null || !m.getTarget().getClass().getName().startsWith(ShadowMediaPlayer.class.getName())) continue;
                times.computeIfAbsent(java.util.Arrays.asList(m.getTarget(), m.what, m.obj), k -> new ArrayList<>()).add(m.getWhen());
            }
        }
        times.forEach((event, when) -> {
            if (new java.util.HashSet<>(when).size() == when.size()) return;
            android.os.Handler player = (android.os.Handler) event.get(0);
            player.removeMessages((Integer) event.get(1), event.get(2));
            for (long at : new java.util.TreeSet<>(when)) player.sendMessageAtTime(player.obtainMessage((Integer) event.get(1), event.get(2)), at);
        });
    }

    private long framesAhead;
    private int toastsShown;

    /** The words of a toast: its text, or the texts of its own view. */
    private static String toastText(android.widget.Toast toast) {
        String text = ReflectionHelpers.getField(shadowOf(toast), "text");
        if (text != null || toast.getView() == null) return text;
        List<View> all = new ArrayList<>();
        collect(toast.getView(), all);
        StringBuilder words = new StringBuilder();
        for (View v : all) if (v instanceof TextView && text(v) != null) words.append(words.length() > 0 ? " " : "").append(text(v));
        return words.toString();
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private boolean servicesOn;

    /** From now on the phone runs the services that the app starts (those it started already too), e.g. the membership WebSocket. */
    public void startServices() {
        servicesOn = true;
    }

    /** The system's part for services: starts those the app starts (creating each once) and ends those it stops. */
    private boolean runServices() {
        boolean moved = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; moved = true) {
            String name = i.getComponent() == null ? null : i.getComponent().getClassName();
            // Robolectric lists a bind among the started services too: the bind runs that service already.
            if (ReflectionHelpers.<java.util.Map<?, ?>>getField(ReflectionHelpers.getField(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), "realBoundServices"), "records")
                    .containsKey(i.getComponent())) continue;
            try {
                if (name != null && !services.containsKey(name)) {
                    Class<? extends android.app.Service> type = Class.forName(name).asSubclass(android.app.Service.class);
                    services.put(name, Robolectric.buildService(type, i).create());
                }
                if (name != null) services.get(name).withIntent(i).startCommand(0, 1);
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("[phone] service " + name + ": " + e);
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; moved = true) {
            String name = i.getComponent() == null ? null : i.getComponent().getClassName();
            if (services.containsKey(name)) services.remove(name).destroy();
        }
        return moved;
    }

    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The system's permission dialog: the person allows what the app asks for, but the permissions they refuse (see refuse). */
    private boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) return false;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean no = refused.contains(request.requestedPermissions[i]);
            System.out.println("[phone] the app asks for " + request.requestedPermissions[i] + (no ? ": refused" : ": allowed"));
            if (no) shadowOf(app).denyPermissions(request.requestedPermissions[i]);
            else shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            results[i] = no ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private final java.util.Set<String> refused = new java.util.HashSet<>();

    /**
     * The person refuses these permissions (a name such as CAMERA, or android.permission.CAMERA):
     * the phone takes them away if held (as the app's page in the phone's settings does), and its
     * permission dialog refuses them from now on; allow gives them back.
     */
    public void refuse(String... permissions) {
        for (String p : permissions) {
            String name = p.contains(".") ? p : "android.permission." + p;
            refused.add(name);
            shadowOf(app).denyPermissions(name);
        }
    }

    /** The person allows these permissions (as in the phone's settings): held from now on, and the dialog allows them. */
    public void allow(String... permissions) {
        for (String p : permissions) {
            String name = p.contains(".") ? p : "android.permission." + p;
            refused.remove(name);
            shadowOf(app).grantPermissions(name);
        }
    }

    /** The phone's settings page of the app (started by the app for a result), over that activity; null when it is not open. */
    private Entry settingsPage;

    private void launch(Intent intent, Entry caller, int requestCode) {
        if (PhoneWeChat.receive(intent)) return; // WeChat takes what the app hands it
        PackageManager pm = app.getPackageManager();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo r = pm.resolveActivity(intent, 0);
            if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
                System.out.println("[phone] opened outside the app: " + intent);
                if (caller != null && requestCode >= 0 && android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                    // the phone's settings page of the app covers it until the back key
                    System.out.println("[phone] the phone's settings page of the app shows (allow or refuse a permission there; back returns)");
                    settingsPage = new Entry();
                    settingsPage.caller = caller;
                    settingsPage.request = intent;
                    settingsPage.requestCode = requestCode;
                    caller.controller.pause().stop();
                    return;
                }
                if (picked != null && caller != null && requestCode >= 0 && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                    // the system's file picker: the person picks the file that the test (or the file command) chose
                    System.out.println("[phone] the picker returns " + picked);
                    shadowOf(caller.activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
                    picked = null;
                }
                return;
            }
            component = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        String name = component.getClassName();
        try {
            ActivityInfo info = pm.getActivityInfo(component, 0);
            if (info.targetActivity != null) name = info.targetActivity;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("[phone] not in the manifest: " + name);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[phone] no such activity: " + name);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) remove(stack.size() - 1, false);
            caller = null;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.getClass() == type) {
                    while (stack.size() - 1 > i) remove(stack.size() - 1, false);
                    Entry same = stack.get(i);
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        same.controller.newIntent(parcelled(intent));
                        same.controller.restart().start().resume();
                        return;
                    }
                    remove(i, false);
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.controller.pause();
        Entry e = new Entry();
        e.request = intent;
        e.caller = requestCode >= 0 ? caller : null;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(type, parcelled(intent));
        stack.add(e);
        e.activity = e.controller.get();
        // one volume for the phone: a new screen's AudioManager starts at the app's (which key turns)
        ((android.media.AudioManager) e.activity.getSystemService(android.content.Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC,
                ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).getStreamVolume(android.media.AudioManager.STREAM_MUSIC), 0);
        e.controller.setup();
        if (below != null && !below.activity.isFinishing()) below.controller.saveInstanceState(new android.os.Bundle()).stop();
    }

    /** As on a phone, the new screen's Intent is written into a Parcel and read back, its extras with the app's class loader. */
    private Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** A finished activity leaves; the one below gets its result and comes back. */
    private void finish(int index) {
        Entry e = stack.get(index);
        boolean top = index == stack.size() - 1;
        remove(index, true);
        if (top && !stack.isEmpty()) {
            Entry now = stack.get(stack.size() - 1);
            if (!now.activity.isFinishing()) now.controller.restart().start().resume().visible();
        }
    }

    private void remove(int index, boolean deliver) {
        Entry e = stack.remove(index);
        ShadowActivity shadow = shadowOf(e.activity);
        if (deliver && e.caller != null && stack.contains(e.caller)) {
            shadowOf(e.caller.activity).receiveResult(e.request, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (deliver && e.caller == OUTSIDE) {
            Intent result = shadow.getResultIntent();
            System.out.println("[phone] " + e.activity.getClass().getSimpleName() + (result == null && shadow.getResultCode() == Activity.RESULT_CANCELED ? " closes with no answer"
                    : " answers " + (shadow.getResultCode() == Activity.RESULT_OK ? "OK" : "code " + shadow.getResultCode()) + (result == null || result.getExtras() == null ? "" : ": " + extras(result.getExtras()))));
        }
        if (!e.activity.isDestroyed()) {
            try {
                e.controller.pause().stop().destroy();
            } catch (RuntimeException ex) {
                System.out.println("[phone] closing " + e.activity.getClass().getSimpleName() + ": " + ex);
            }
        }
        // as on a phone, the windows that the activity opened (dialogs, popups) go with it
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        for (View w : new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"))) {
            for (android.content.Context c = w.getContext(); c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext()) {
                if (c == e.activity) ReflectionHelpers.callInstanceMethod(global, "removeView", ReflectionHelpers.ClassParameter.from(View.class, w), ReflectionHelpers.ClassParameter.from(boolean.class, true));
            }
        }
    }

    private static String extras(android.os.Bundle bundle) {
        List<String> all = new ArrayList<>();
        for (String key : bundle.keySet()) all.add(key + "=" + bundle.get(key));
        return String.join(", ", all);
    }

    // ---------------------------------------------------------------- what other programs do

    /**
     * Another program (the system, a shortcut, a scanner) starts that activity of the app (its
     * class name, or the end of it) as for a result, which is printed when it closes; false when
     * the manifest has no such activity or does not export it.
     */
    public boolean open(String activity) throws PackageManager.NameNotFoundException {
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.equals(activity) && !info.name.endsWith("." + activity)) continue;
            if (!info.exported) {
                System.out.println("[phone] not exported, no other program may start it: " + info.name);
                return false;
            }
            launch(new Intent().setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), OUTSIDE, 0);
            return true;
        }
        return false;
    }

    /** A notification tapped: the push service hands it to the app's receivers with its keys (key1 the page, key2 a number, key3 the content). */
    public void push(String key1, String key2, String key3) {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1).putExtra("key1", key1);
        if (key2 != null) opened.putExtra("key2", Integer.parseInt(key2));
        if (key3 != null) opened.putExtra("key3", key3);
        app.sendBroadcast(opened);
    }

    /**
     * WeChat's answer to the app's login request after the person agrees: the WeChat app
     * (package com.tencent.mm) sends the SDK's message with that code to the app's WXEntryActivity.
     */
    public void wechat(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        answer.code = code;
        answer.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        com.tencent.mm.opensdk.channel.MMessageActV2.Args message = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        message.targetPkgName = app.getPackageName();
        message.targetClassName = "com.melvivik.lelstudent.wxapi.WXEntryActivity"; // the applicationId's package, where the SDK looks
        message.bundle = new android.os.Bundle();
        answer.toBundle(message.bundle);
        message.bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY, com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, message);
    }

    // ---------------------------------------------------------------- what a person does

    /** The windows on the screen, the top one last: the top activity's, then dialogs and popups (the activities below are hidden by it). */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        Activity a = current();
        java.util.Set<View> below = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Entry e : stack) if (e.activity != a) below.add(e.activity.getWindow().getDecorView());
        for (View v : views) if ((v.isShown() || v.getVisibility() == View.VISIBLE) && !below.contains(v)) roots.add(v);
        if (a != null && !roots.contains(a.getWindow().getDecorView())) roots.add(0, a.getWindow().getDecorView());
        return roots;
    }

    /** Taps the view with that id name or text (the top window first); false when there is none. */
    public boolean tap(String what) {
        View v = find(what, false);
        if (v == null) return false;
        waitLaidOut(v);
        if (reachable(v) && (!fingerOnTop || uncovered(v))) tap(v);
        return true;
    }

    /** Taps the n-th (from 1) of the views with that id name or text; false when there are fewer. */
    public boolean tap(String what, int n) {
        View v = nth(what, n);
        if (v != null) waitLaidOut(v);
        if (v != null && reachable(v) && (!fingerOnTop || uncovered(v))) tap(v);
        return v != null;
    }

    /** Lets a view that shows but is not laid out yet (a dialog just opened) be laid out, as a person waits for it to show (5 s at most). */
    private void waitLaidOut(View v) {
        for (long end = System.currentTimeMillis() + 5_000; v.isShown() && !v.isLaidOut() && System.currentTimeMillis() < end; ) settle(100);
    }

    /** The n-th (from 1) of the views with that id name or text, or null. */
    private View nth(String what, int n) {
        List<View> found = views(what);
        return n < 1 || n > found.size() ? null : found.get(n - 1);
    }

    /**
     * Whether a finger reaches the view: it is shown, some of it lies inside its window's visible area
     * (not a pager's page off the screen, not 0 px), and no window above its own takes every touch
     * (a dialog, a focusable popup of the top activity: a window that is neither not-touch-modal, nor
     * not-focusable, nor not-touchable); else it says so. A window of another activity (one below,
     * or one gone) is not on the screen.
     */
    private boolean reachable(View v) {
        List<View> roots = windows();
        Activity top = current();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != v.getRootView(); i--) {
            Activity owner = activityOf(roots.get(i).getContext());
            if (owner != null && owner != top) continue;
            ViewGroup.LayoutParams p = roots.get(i).getLayoutParams();
            int through = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if (p instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams) p).flags & through) == 0) {
                System.out.println("[phone] under a window above it (a dialog or popup), the finger does not reach: " + nameOf(v));
                return false;
            }
        }
        if (!v.isShown()) {
            System.out.println("[phone] not shown, the finger does not reach: " + nameOf(v));
            return false;
        }
        if (!onScreen(v)) {
            System.out.println("[phone] off the screen or 0 px, nothing is there to tap: " + nameOf(v));
            return false;
        }
        return true;
    }

    /**
     * Whether taps check what lies over the view in its own window (uncovered): the start command's
     * taps are a person's finger; the tests' journeys tap as before (some still tap under a panel).
     */
    public boolean fingerOnTop;

    /**
     * Whether a finger at the middle of the view's visible part touches it: the topmost view there
     * that takes a touch (a clickable one or a popup's shade, drawn after the others) is it, or holds it,
     * or lies in it; a panel or popup that lies over it in the same window takes the touch instead (it says so).
     */
    private boolean uncovered(View v) {
        View top = over(v);
        if (top == null) return true;
        if (top instanceof com.lxj.xpopup.core.BasePopupView) System.out.println("[phone] under a popup's shade (" + nameOf(top) + "), the finger does not reach: " + nameOf(v));
        else System.out.println("[phone] under " + nameOf(top) + ", which lies above it, the finger does not reach: " + nameOf(v));
        return false;
    }

    /** The view that takes a finger at the middle of the view's visible part when that is not the view (nor holds it, nor lies in it), else null. */
    private View over(View v) {
        android.graphics.Rect at = new android.graphics.Rect(), r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(at)) return null;
        List<View> all = new ArrayList<>();
        collect(v.getRootView(), all);
        View top = null;
        // a popup's shade (XPopup: laid over the activity) takes every touch outside its content, as a dialog's window does
        for (View w : all) if (w.isShown() && (w.isClickable() || w.isLongClickable() || w instanceof com.lxj.xpopup.core.BasePopupView) && w.getGlobalVisibleRect(r) && r.contains(at.centerX(), at.centerY())) top = w;
        return top == null || holds(top, v) || holds(v, top) ? null : top;
    }

    /** Whether the view is that one or lies inside it. */
    private static boolean holds(View outer, View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == outer) return true;
        return false;
    }

    /** How the commands name a view: its id name, else its text, else its place. */
    private String nameOf(View v) {
        String name = idName(v) != null ? idName(v) : text(v) != null ? text(v) : place(v);
        return name != null ? name : v.getClass().getSimpleName();
    }

    /** Whether the view with that id name or text is shown with some of it on the screen (a person sees it). */
    public boolean onScreen(String what) {
        View v = find(what, false);
        return v != null && v.isShown() && onScreen(v);
    }

    /** Whether some of the view lies inside its window's visible area (not a pager's page beside, not 0 px). */
    private static boolean onScreen(View v) {
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The activity of a window's context, or null (the app's own context). */
    private static Activity activityOf(android.content.Context c) {
        for (; c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
        }
        return null;
    }

    private void tap(View v) {
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a row of a list (ListView, a spinner's popup): the list's item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        if (target == null || !target.isClickable()) target = v;
        // a disabled view takes no tap from a finger
        if (!target.isEnabled()) System.out.println("[phone] not enabled, the tap does nothing: " + nameOf(target));
        else target.performClick();
    }

    /** Scrolls the list with that id name (and the lists inside it), item by item, until an item with that text shows, and taps it. */
    public void pick(String list, String text) {
        View v = find(list, false);
        if (!(v instanceof androidx.recyclerview.widget.RecyclerView)) throw new AssertionError("no list " + list + "\n" + screen());
        if (!seek((androidx.recyclerview.widget.RecyclerView) v, text)) throw new AssertionError("no " + text + " in the list " + list + "\n" + screen());
        settle(300);
    }

    private boolean seek(androidx.recyclerview.widget.RecyclerView list, String text) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            settle(50);
            List<View> all = new ArrayList<>();
            collect(list, all);
            for (View item : all) {
                if (text.equalsIgnoreCase(text(item))) {
                    tap(item);
                    return true;
                }
            }
            for (View item : all) {
                if (item != list && item instanceof androidx.recyclerview.widget.RecyclerView && seek((androidx.recyclerview.widget.RecyclerView) item, text)) return true;
            }
        }
        return false;
    }

    /** Taps once the view shows (within 10 s, as answers arrive), then lets a short time pass. */
    public void tapAndSettle(String what) {
        waitForView(what, 10_000);
        // a view that slides in (a popup as it opens) is let come onto the screen
        for (long end = System.currentTimeMillis() + 2_000; !onScreen(what) && System.currentTimeMillis() < end; ) settle(100);
        if (!tap(what)) throw new AssertionError("nothing to tap: " + what + " on " + current() + "\n" + screen());
        settle(300);
    }

    /** Taps the item at that position of the list with that id name (its first clickable view), then settles. */
    public void tapItem(String list, int index) {
        long end = System.currentTimeMillis() + 10_000;
        View v;
        while (!((v = find(list, false)) instanceof ViewGroup) || ((ViewGroup) v).getChildCount() <= index) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no item " + index + " in " + list + "\n" + screen());
            settle(100);
        }
        View item = ((ViewGroup) v).getChildAt(index);
        View target = firstClickable(item);
        (target == null ? item : target).performClick();
        settle(300);
    }

    private static View firstClickable(View v) {
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets time pass until the activity of that simple name is on top; fails after the timeout. */
    public Activity waitFor(String activity, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (current() == null || !current().getClass().getSimpleName().equals(activity)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + activity + ", still " + current() + "\n" + screen());
            }
            settle(100);
        }
        return current();
    }

    /** Lets time pass until a view with that id name or text shows; fails after the timeout. */
    public View waitForView(String what, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        View v;
        while ((v = find(what, false)) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no view " + what + "\n" + screen());
            settle(100);
        }
        return v;
    }

    /** Lets time pass until no view with that id name or text shows, for at most the timeout. */
    public void waitForGone(String what, long timeoutMillis) {
        for (long end = System.currentTimeMillis() + timeoutMillis; find(what, false) != null && System.currentTimeMillis() < end; ) settle(100);
    }

    /** The view with that id name or text (the top window first), or null. */
    public View view(String what) {
        return find(what, false);
    }

    /** Every view with that id name or text in the top window that has one, in screen order (pages of a pager too). */
    public List<View> views(String what) {
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && found.isEmpty(); i--) {
            List<View> all = new ArrayList<>();
            collect(roots.get(i), all);
            for (View v : all) if (what.equals(idName(v)) || what.equalsIgnoreCase(text(v))) found.add(v);
        }
        return found;
    }

    private java.io.File picked;

    /** The file that the person will pick when the app next opens the system's file picker. */
    public void willPick(java.io.File file) {
        picked = file;
    }

    /** Holds that picture in front of the phone's camera (null: nothing); the scanner stand-in reads it. */
    public void holdToCamera(java.io.File picture) {
        if (picture == null) System.clearProperty("lel.camera");
        else System.setProperty("lel.camera", picture.getPath());
    }

    /** Types the text into the field with that id name or hint. */
    public boolean type(String what, String text) {
        View v = find(what, true);
        if (!(v instanceof TextView)) return false;
        v.requestFocus();
        ((TextView) v).setText(text);
        return true;
    }

    /**
     * The person says the words into the view with that id name or text: a button that records while
     * held (it listens to touches) is held while they speak; another is tapped to start, and after the
     * words the control that the start brought on screen is tapped to stop; a take that still runs
     * is let end by itself (a sentence's time) or, failing that, stopped with the same button. There
     * is no speech recogniser here: the speech stand-ins and the phone's recorder (PhoneMediaRecorder)
     * hear the words as lel.speech. "record,stop" names the stop control (one that shows from the
     * start); "-" taps nothing: the words stay said until the next say, while the person taps record
     * and stop.
     */
    public boolean say(String what, String words) {
        return say(what, 0, words);
    }

    /** As say, with the n-th (from 1) of the record buttons of that id name or text (n 0: the one that find takes, on the screen first). */
    public boolean say(String what, int n, String words) {
        String[] named = what.split(",", 2);
        View v = what.equals("-") ? null : n > 0 ? nth(named[0], n) : find(named[0], false);
        if (v == null && !what.equals("-")) return false;
        if (v != null && fingerOnTop && !(reachable(v) && uncovered(v))) return true; // as tap, for a person
        System.setProperty("lel.speech", words);
        if (v == null) return true;
        long speaking = Math.max(1_500, 400L * words.trim().split("\\s+").length);
        Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
        if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            long down = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            settle(speaking);
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            java.util.Set<Integer> before = new java.util.HashSet<>();
            for (View root : windows()) {
                List<View> all = new ArrayList<>();
                collect(root, all);
                for (View shown : all) before.add(shown.getId());
            }
            tap(v);
            settle(speaking);
            List<View> roots = windows();
            if (named.length > 1 && !tap(named[1])) System.out.println("[phone] no stop control: " + named[1]);
            for (int i = named.length > 1 ? -1 : roots.size() - 1; i >= 0 && PhoneMediaRecorder.isRecording(); i--) {
                List<View> all = new ArrayList<>();
                collect(roots.get(i), all);
                View stop = null; // the first that came up, or a control inside it (Stop in a panel that takes taps)
                for (View shown : all) if ((stop == null || shown.getParent() == stop) && shown.isClickable() && shown.getId() != View.NO_ID && !before.contains(shown.getId())) stop = shown;
                if (stop != null) tap(stop);
            }
            for (long end = System.currentTimeMillis() + 10_000; PhoneMediaRecorder.isRecording() && System.currentTimeMillis() < end; ) settle(100);
            if (PhoneMediaRecorder.isRecording()) tap(v);
        }
        System.clearProperty("lel.speech");
        return true;
    }

    /** The keyboard's action key (search, go, done) on the field with that id name or hint. */
    public boolean submit(String what) {
        View v = find(what, true);
        if (!(v instanceof TextView)) return false;
        ((TextView) v).onEditorAction(((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        return true;
    }

    /** Swipes the list (by id name) until the item at that position shows. */
    public void scrollTo(String list, int position) {
        androidx.recyclerview.widget.RecyclerView v = (androidx.recyclerview.widget.RecyclerView) waitForView(list, 10_000);
        for (long end = System.currentTimeMillis() + 10_000; (v.getAdapter() == null || v.getAdapter().getItemCount() <= position) && System.currentTimeMillis() < end; ) settle(100);
        v.scrollToPosition(position);
        settle(300);
    }

    /** A finger's swipe across the view (by id name) from right to left, as one turns a page. */
    public void swipeLeft(String what) {
        if (!swipe(what, true)) throw new AssertionError("nothing to swipe: " + what + "\n" + screen());
    }

    /** A finger's swipe across the view (by id name or text) to the left or to the right, from near one edge to the other (a slider to its end); false when there is none. */
    public boolean swipe(String what, boolean left) {
        return swipe(what, left ? "left" : "right");
    }

    /** As swipe, the way "left", "right", "up" (a wheel turns on, a page scrolls down) or "down". */
    public boolean swipe(String what, String way) {
        return swipe(what, way, false);
    }

    /** As swipe; held: the finger rests at its end before it lifts (a drag: the page moves as far as the finger went, with no fling). */
    public boolean swipe(String what, String way, boolean held) {
        View v = wheel(what);
        if (v == null) v = find(what, false);
        if (v == null) return false;
        if (!reachable(v)) return true;
        if (v.getParent() instanceof android.widget.NumberPicker) v = (View) v.getParent(); // a wheel's field: the finger goes across the wheel
        boolean across = way.equals("left") || way.equals("right"), back = way.equals("left") || way.equals("up");
        // the finger goes across the part of the view that is on the screen (a row wider than the screen: its part inside its scroller)
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] in0 = new int[2];
        v.getGlobalVisibleRect(seen);
        v.getLocationInWindow(in0);
        seen.offset(-in0[0], -in0[1]);
        float start = across ? seen.left : seen.top, size = across ? seen.width() : seen.height(), other = across ? seen.exactCenterY() : seen.exactCenterX();
        float from = start + size * (back ? 0.9f : 0.1f), to = back ? start : start + size;
        View pages = across ? pager(v) : null;
        if (pages != null) {
            // a pager whose pages are narrower than it (a gallery: the pages beside show at its edges):
            // the finger goes across the middle page, as one turns one page
            int[] at = new int[2], in = new int[2];
            pages.getLocationInWindow(at);
            v.getLocationInWindow(in);
            float page = pages.getWidth() - pages.getPaddingLeft() - pages.getPaddingRight(), middle = at[0] - in[0] + pages.getPaddingLeft() + page / 2;
            from = middle + (back ? 0.45f : -0.45f) * page;
            to = middle + (back ? -0.45f : 0.45f) * page;
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 11 && held ? 300 : 16));
            float at = i == 0 ? from : from + (to - from) * Math.min(i, 10) / 10;
            if (i == 11 && held) finger(v, down, android.view.MotionEvent.ACTION_MOVE, across ? at : other, across ? other : at);
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            finger(v, down, action, across ? at : other, across ? other : at);
        }
        // the display's frames (Robolectric draws none) move a flung wheel, list, page or the scroller that holds the view on until it comes to rest
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; settle(16)) for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) p.computeScroll();
        return true;
    }

    /** The wheel (NumberPicker) named by its field's id name (its field hides once the wheel is touched) or by the value it shows, the top window first; null when none. */
    private View wheel(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<>();
            collect(roots.get(i), all);
            for (View v : all) {
                if (!(v instanceof android.widget.NumberPicker)) continue;
                ViewGroup g = (ViewGroup) v;
                for (int c = 0; c < g.getChildCount(); c++) if (what.equals(idName(g.getChildAt(c)))) return v;
                if (what.equalsIgnoreCase(text(v))) return v;
            }
        }
        return null;
    }

    /** The list of a ViewPager2 in the view (itself or its first), when its pages are narrower than it; else null. */
    private static View pager(View v) {
        if (v instanceof androidx.viewpager2.widget.ViewPager2 && ((ViewGroup) v).getChildCount() > 0) {
            View list = ((ViewGroup) v).getChildAt(0);
            return list.getPaddingLeft() + list.getPaddingRight() > 0 ? list : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's event at that point of the view (pixels from its top left corner), through its window, as the screen hands it on (a wheel takes it from its field). */
    private void finger(View v, long down, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        fingerAt(v, at, down, action, x, y);
    }

    /** As finger, from where the view was (at: its place in its window when the finger went down; the view may move under it). */
    private void fingerAt(View v, int[] at, long down, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        Activity a = current();
        if (a != null && v.getRootView() == a.getWindow().getDecorView()) a.dispatchTouchEvent(event);
        else v.getRootView().dispatchTouchEvent(event);
    }

    /** A tap of a finger at that point (pixels from the view's top left corner) of the view with that id name or text, through its window; false when there is none. */
    public boolean touch(String what, float x, float y) {
        return touch(what, x, y, 0);
    }

    /** As touch, the finger held there that long before it lifts (a long press: 1 second). */
    public boolean touch(String what, float x, float y, long holdMillis) {
        return touch(what, 0, x, y, holdMillis);
    }

    /** As touch, on the n-th (from 1) of the views with that id name or text (a field on a pager's second page); n 0: the first found. */
    public boolean touch(String what, int n, float x, float y, long holdMillis) {
        return touch(n > 0 ? nth(what, n) : find(what, false), x, y, holdMillis);
    }

    private boolean touch(View v, float x, float y, long holdMillis) {
        if (v == null) return false;
        if (!reachable(v)) return true;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            finger(v, down, action, x, y);
            if (action == android.view.MotionEvent.ACTION_DOWN && holdMillis > 0) settle(holdMillis);
        }
        return true;
    }

    /**
     * A finger's drag of one view onto another (each by id name, text or place): the finger goes
     * down on the first; when the app starts a drag and drop there (View.startDragAndDrop), the
     * phone hands the drag to the window as its system does (ViewRootImpl's drag dispatch: started,
     * the finger's moves to the middle of the second, the drop there, ended), and the views' drag
     * listeners get their events; false when a view is missing.
     */
    public boolean drag(String what, String onto) {
        View from = find(what, false), to = find(onto, false);
        if (from == null || to == null) return false;
        if (!reachable(from)) return true;
        android.view.ViewRootImpl root = from.getViewRootImpl();
        PhoneView.started = null;
        long down = SystemClock.uptimeMillis();
        int[] a = middle(from), b = middle(to);
        fingerAt(from, a, down, android.view.MotionEvent.ACTION_DOWN, from.getWidth() / 2f, from.getHeight() / 2f);
        if (PhoneView.started == null) settle(1_000); // a drag that starts on a long press
        PhoneView.Drag drag = PhoneView.started;
        PhoneView.started = null;
        if (drag == null) {
            // no drag and drop: the finger itself moves onto the second view's middle and lifts there (a piece the game moves under the finger)
            float x0 = from.getWidth() / 2f, y0 = from.getHeight() / 2f, dx = b[0] + to.getWidth() / 2f - a[0] - x0, dy = b[1] + to.getHeight() / 2f - a[1] - y0;
            for (int i = 1; i <= 11; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                fingerAt(from, a, down, i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, x0 + dx * Math.min(i, 10) / 10, y0 + dy * Math.min(i, 10) / 10);
            }
            System.out.println("[phone] no drag starts from " + what + ", the finger moves it");
            return true;
        }
        android.content.ClipData clip = drag.data;
        android.content.ClipDescription description = clip == null ? null : clip.getDescription();
        // the drag takes the finger from the window's touches
        finger(from, down, android.view.MotionEvent.ACTION_CANCEL, from.getWidth() / 2f, from.getHeight() / 2f);
        // the window keeps the drag's local state for its events, as after a phone's startDragAndDrop
        Object state = drag.state;
        ReflectionHelpers.callInstanceMethod(root, "setLocalDragState", ReflectionHelpers.ClassParameter.from(Object.class, state));
        float x0 = a[0] + from.getWidth() / 2f, y0 = a[1] + from.getHeight() / 2f, x1 = b[0] + to.getWidth() / 2f, y1 = b[1] + to.getHeight() / 2f;
        dragEvent(root, android.view.DragEvent.ACTION_DRAG_STARTED, x0, y0, state, description, null, false);
        for (int i = 1; i <= 10; i++) dragEvent(root, android.view.DragEvent.ACTION_DRAG_LOCATION, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, state, description, null, false);
        // the drop's answer (the listener's return) goes to the phone's window session, which tells it at the end
        Object session = ReflectionHelpers.getField(root, "mWindowSession");
        boolean[] result = new boolean[1];
        ReflectionHelpers.setField(root, "mWindowSession", java.lang.reflect.Proxy.newProxyInstance(session.getClass().getClassLoader(), session.getClass().getInterfaces(), (proxy, method, args) -> {
            if (method.getName().equals("reportDropResult")) result[0] = (Boolean) args[1];
            try {
                return method.invoke(session, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        try {
            dragEvent(root, android.view.DragEvent.ACTION_DROP, x1, y1, state, description, clip, false);
        } finally {
            ReflectionHelpers.setField(root, "mWindowSession", session);
        }
        dragEvent(root, android.view.DragEvent.ACTION_DRAG_ENDED, x1, y1, state, description, null, result[0]);
        return true;
    }

    /** Where the view's top left corner would be in its window if it were not turned: its middle is at this plus half its size (a car the game turns as it drives). */
    private static int[] middle(View v) {
        int[] at = new int[2];
        if (!(v.getParent() instanceof View)) {
            v.getLocationInWindow(at);
            return at;
        }
        View parent = (View) v.getParent();
        parent.getLocationInWindow(at);
        return new int[] {at[0] + Math.round(v.getX()) - parent.getScrollX(), at[1] + Math.round(v.getY()) - parent.getScrollY()};
    }

    /** The phone's window manager hands a drag event to the window, at that point of it. */
    private void dragEvent(android.view.ViewRootImpl root, int action, float x, float y, Object state, android.content.ClipDescription description, android.content.ClipData data, boolean result) {
        android.view.DragEvent event = ReflectionHelpers.callStaticMethod(android.view.DragEvent.class, "obtain",
                ReflectionHelpers.ClassParameter.from(int.class, action), ReflectionHelpers.ClassParameter.from(float.class, x), ReflectionHelpers.ClassParameter.from(float.class, y),
                ReflectionHelpers.ClassParameter.from(float.class, 0f), ReflectionHelpers.ClassParameter.from(float.class, 0f), ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(Object.class, state), ReflectionHelpers.ClassParameter.from(android.content.ClipDescription.class, description),
                ReflectionHelpers.ClassParameter.from(android.content.ClipData.class, data), ReflectionHelpers.ClassParameter.from(android.view.SurfaceControl.class, null),
                ReflectionHelpers.ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null), ReflectionHelpers.ClassParameter.from(boolean.class, result));
        root.dispatchDragEvent(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The address that WebView (by id name) loaded last. */
    public String pageUrl(String webView) {
        View view = find(webView, false);
        if (!(view instanceof android.webkit.WebView)) throw new AssertionError("no web view " + webView);
        return shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
    }

    /** The page's script calls the app through its bridge (addJavascriptInterface name), as the page's button does. */
    public Object callPage(String webView, String bridge, String method, Object... args) {
        View view = find(webView, false);
        if (!(view instanceof android.webkit.WebView)) throw new AssertionError("no web view " + webView);
        Object js = shadowOf((android.webkit.WebView) view).getJavascriptInterface(bridge);
        if (js == null) throw new AssertionError("no bridge " + bridge + " on " + webView);
        for (java.lang.reflect.Method m : js.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.length) continue;
            for (int i = 0; i < args.length; i++) {
                // the page's script hands numbers and true/false as such
                if (m.getParameterTypes()[i] == boolean.class && args[i] instanceof String) args[i] = Boolean.parseBoolean((String) args[i]);
                if (m.getParameterTypes()[i] == int.class && args[i] instanceof String) args[i] = Integer.parseInt((String) args[i]);
            }
            try {
                m.setAccessible(true);
                Object result = m.invoke(js, args);
                settle(300);
                return result;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(method + " of " + bridge, e);
            }
        }
        throw new AssertionError("no " + method + " on " + bridge);
    }

    /** The back key, to the top window (the phone's settings page of the app: it closes, and the app gets its answer). */
    public void back() {
        if (settingsPage != null) {
            Entry e = settingsPage;
            settingsPage = null;
            e.caller.controller.restart().start();
            shadowOf(e.caller.activity).receiveResult(e.request, Activity.RESULT_CANCELED, null);
            e.caller.controller.resume().visible();
            return;
        }
        key(KeyEvent.KEYCODE_BACK);
    }

    /**
     * A key of the phone (its name after KEYCODE_, e.g. volume_up), to the top window; a volume key
     * then turns the media volume up or down, as the phone's window does with it.
     */
    public boolean key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(java.util.Locale.ROOT));
        if (code == KeyEvent.KEYCODE_UNKNOWN) return false;
        key(code);
        if ((code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
            int now = Math.max(0, Math.min(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC),
                    audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1)));
            // one volume for the phone: Robolectric keeps it in each AudioManager, the app's and each activity's (a new one takes the app's: launch)
            audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, now, 0);
            for (Entry e : stack) ((android.media.AudioManager) e.activity.getSystemService(android.content.Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, now, 0);
            System.out.println("[phone] media volume " + audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) + " of " + audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
        }
        return true;
    }

    /** The key pressed and let go on the top window; true when the app took it. */
    private boolean key(int code) {
        if (settingsPage != null) return false;
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        long now = SystemClock.uptimeMillis();
        boolean taken = top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        return top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0)) || taken;
    }

    private View find(String what, boolean field) {
        View at = at(what);
        if (at != null) return at;
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<>();
            collect(roots.get(i), all);
            // of several views with that name (a pager's pages), the one on the screen, as a person sees it
            View found = null;
            for (View v : all) if (what.equals(idName(v)) && (!field || v instanceof EditText)) found = better(found, v);
            if (found != null) return found;
            for (View v : all) if (field ? v instanceof EditText && what.equalsIgnoreCase(String.valueOf(((EditText) v).getHint()))
                    : what.equalsIgnoreCase(text(v))) found = better(found, v);
            if (found != null) return found;
            for (View v : all) {
                String t = field && v instanceof EditText ? String.valueOf(((EditText) v).getHint()) : field ? null : text(v);
                if (t != null && t.toLowerCase().contains(what.toLowerCase())) found = better(found, v);
            }
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The first found, unless it is off the screen and the other is on it, or (for a person's finger,
     * fingerOnTop) it lies under another view and the other is on top: the one that a finger reaches.
     */
    private View better(View found, View v) {
        return found == null || seen(v) > seen(found) ? v : found;
    }

    /** How well a person sees the view: 0 not on the screen, 1 on it under another view (a finger's taps), 2 on top. */
    private int seen(View v) {
        return !(v.isShown() && onScreen(v)) ? 0 : fingerOnTop && over(v) != null ? 1 : 2;
    }

    /** The view at that place, "id name/n/m": the n-th child (from 1) of the view with that id name, then its m-th; null when there is none. */
    private View at(String place) {
        String[] steps = place.split("/");
        if (steps.length < 2 || !place.matches("[^/]+(/[0-9]+)+")) return null;
        View v = find(steps[0], false);
        for (int i = 1; i < steps.length; i++) {
            int n = Integer.parseInt(steps[i]);
            if (!(v instanceof ViewGroup) || n < 1 || n > ((ViewGroup) v).getChildCount()) return null;
            v = ((ViewGroup) v).getChildAt(n - 1);
            if (v.getVisibility() != View.VISIBLE) return null; // a hidden child is not on the screen
        }
        return v;
    }

    /** The place of a view that has neither id name nor text: its nearest ancestor that find reaches by id name, then the child numbers down to it. */
    private String place(View v) {
        String path = "";
        while (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            path = "/" + (parent.indexOfChild(v) + 1) + path;
            String id = idName(parent);
            if (id != null && find(id, false) == parent) return id + path;
            v = parent;
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View v) {
        if (v instanceof android.widget.NumberPicker) { // a wheel: the value it shows in its middle (its field hides once the wheel is touched)
            android.widget.NumberPicker wheel = (android.widget.NumberPicker) v;
            return wheel.getDisplayedValues() == null ? String.valueOf(wheel.getValue()) : wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()];
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) return t.toString();
        }
        CharSequence d = v.getContentDescription();
        return d == null || d.length() == 0 ? null : d.toString();
    }

    /** The activity and the visible views that have an id name or a text, window by window. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("activity: ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        for (View root : windows()) {
            sb.append("window: ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, 1, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String t = text(v);
        String place = id == null && t == null && v.isClickable() ? place(v) : null;
        boolean shown = id != null || t != null || place != null;
        if (shown) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (place != null) sb.append(" @").append(place);
            if (t != null) sb.append(" \"").append(t.replace('\n', ' ')).append('"');
            if (v instanceof EditText && ((EditText) v).getHint() != null) sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            if (v.isClickable()) sb.append(" [tap]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), shown ? depth + 1 : depth, sb);
        }
    }

    /** Draws the windows, top one last, into a PNG. */
    public void screenshot(String path) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // as a phone's display canvas, it has no density of its own: a view drawn through a software layer
        // (its drawing cache, at the app's density) is drawn at its size, not scaled to the display's
        canvas.setDensity(Bitmap.DENSITY_NONE);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
