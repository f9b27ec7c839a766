/*
 * Hosts the six tab pages in one container and switches between them without rebuilding them.
 * onCreate registers this screen on the default EventBus and registers a local broadcast receiver.
 * Every tab click, and the study-centre and grade buttons, go through a login check. Pages left
 * over from a restore are removed, home is shown, and then the intent extras are read; onNewIntent
 * reads the extras again for later intents. Bus events can also select tabs and pass series data
 * to the library page. The static isForeground flag follows onResume and onPause. onDestroy undoes
 * both registrations.
 */
package com.belvitia.lelstudent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.base.StageTestActivity;
import com.belvitia.lelstudent.activity.stucenter.StudyCenterActivity;
import com.belvitia.lelstudent.event.HideMainLoadingEvent;
import com.belvitia.lelstudent.event.MainTabEvent;
import com.belvitia.lelstudent.fragment.lep.LepMainAssessmentFragment;
import com.belvitia.lelstudent.fragment.lep.PteYlFragment;
import com.belvitia.lelstudent.fragment.mainfragment.ClassFragment;
import com.belvitia.lelstudent.fragment.mainfragment.FingerLibraryFragment;
import com.belvitia.lelstudent.fragment.mainfragment.MainFragment;
import com.belvitia.lelstudent.fragment.mainfragment.MyCenterFragment;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The older home screen: home (MainFragment), class, library, my-centre, level-assessment and
 * PET/PTE practice (tab btn_pte_yl) tabs, the study centre and the grade choice. The intent may
 * carry "JumpFragment" (the tab to open: 2 is the library, after a book was unlocked or added),
 * "publishId" (the publisher of the book just added: the library is reloaded) and
 * "corporationName" (the school just joined).
 */
public class MainActivity extends BaseActivity {
    /**
     * Indices into both fragments and tabs, so they must match the order of those two arrays;
     * TAB_LIBRARY is the slot of libraryFragment.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_LIBRARY = 2;
    private static final int TAB_MY = 3;
    /**
     * Only intents sent through LocalBroadcastManager with this action reach messageReceiver;
     * system-wide broadcasts do not.
     */
    private static final String MESSAGE_RECEIVED_ACTION = "com.belvitia.lelstudent.MESSAGE_RECEIVED_ACTION";

    /**
     * True while this screen is in front; the push receivers pass custom messages on only then.
     */
    public static boolean isForeground = false;

    /**
     * Kept as fields as well as in the array, so the code can call isAdded, getView and
     * setLibraryData on them without casting.
     */
    private final MainFragment mainFragment = new MainFragment();
    private final FingerLibraryFragment libraryFragment = new FingerLibraryFragment();
    /**
     * Page i belongs to tabs[i]; adding, removing or reordering a page means changing the tab
     * views and the TAB_ constants to match.
     */
    private final Fragment[] fragments = {mainFragment, new ClassFragment(), libraryFragment, new MyCenterFragment(),
            new LepMainAssessmentFragment(), new PteYlFragment()};
    private TextView[] tabs;
    /**
     * -1 means no page is shown yet, so the first setSelectIndex has nothing to hide.
     */
    private int currentIndex = -1;

    /**
     * Shows the custom push messages that arrive while this screen is in front.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty "message" extra shows nothing.
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(context, message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
        // Same order as fragments: btn_pte_yl comes last, matching PteYlFragment.
        tabs = new TextView[]{findViewById(R.id.tvMainTabHome), findViewById(R.id.tvMainTabClass),
                findViewById(R.id.tvMainTabLibrary), findViewById(R.id.tvMainTabMy),
                findViewById(R.id.tvMainTabAssessment), findViewById(R.id.btn_pte_yl)};
        for (int i = 0; i < tabs.length; i++) {
            // The loop variable is copied so that the click lambda can capture it (Java only
            // captures effectively final locals).
            final int index = i;
            tabs[i].setOnClickListener(v -> {
                // Every tab but home needs a login; without one the login screen opens instead.
                if (index == TAB_HOME || ExtKt.checkAndToLogin(this)) {
                    setSelectIndex(index);
                }
            });
        }
        findViewById(R.id.tvMainStudyCenter).setOnClickListener(v -> {
            if (ExtKt.checkAndToLogin(this)) startActivity(new Intent(this, StudyCenterActivity.class));
        });
        findViewById(R.id.tvMainChooseGrade).setOnClickListener(v -> {
            if (ExtKt.checkAndToLogin(this)) startActivity(new Intent(this, StageTestActivity.class));
        });
        // After a recreation the fragment manager brings back the old pages in flMainContent, but
        // the fields hold new instances. If the old pages were not removed, they would stay in the
        // container under the new ones that setSelectIndex adds.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.flMainContent) {
                    restored.remove(f);
                }
            }
            // Committed now, so the removals are done before setSelectIndex adds the home page.
            restored.commitNowAllowingStateLoss();
        }
        setSelectIndex(TAB_HOME);
        // Runs after home is shown, so a jump replaces it. For example, JumpFragment 2 with a
        // login adds home, then hides it and adds the library.
        readExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtras(intent);
    }

    private void readExtras(Intent intent) {
        // The extra defaults to home. Only 1 to 5 switch tabs, so 0, a missing extra, 6 or -1
        // change nothing, and only when ExtKt.checkLogin() returns true.
        int jump = intent.getIntExtra("JumpFragment", TAB_HOME);
        if (jump > TAB_HOME && jump < fragments.length && ExtKt.checkLogin()) {
            setSelectIndex(jump);
        }
        // Posts a type-1 EventBusMsgs on the default bus only once the library page has been
        // added; if it has not been added yet, nothing is posted.
        if (intent.hasExtra("publishId") && libraryFragment.isAdded()) {
            EventBusMsgs msg = new EventBusMsgs();
            msg.setMsgTyple(1);
            EventBus.getDefault().post(msg);
        }
        String corporationName = intent.getStringExtra("corporationName");
        if (!TextUtils.isEmpty(corporationName)) {
            ToastUtils.showShort(this, getString(R.string.main_joined_school, corporationName));
        }
    }

    /**
     * Shows the tab's page. Each page is added once and afterwards only hidden or shown, so it
     * keeps its state.
     */
    public void setSelectIndex(int index) {
        // Tapping the tab that is already open does nothing, including any reload.
        if (currentIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            ft.hide(fragments[currentIndex]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            // Each page is added at most once; later visits take the show branch.
            ft.add(R.id.flMainContent, fragments[index]);
        }
        // Allowing state loss lets this run after onSaveInstanceState, for example from a bus
        // event or onNewIntent, without throwing; such a change may not survive a restore.
        ft.commitAllowingStateLoss();
        currentIndex = index;
        // Every tab is reset: only the chosen one is selected and gets the first colour, all
        // others get the second.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.parseColor("#99ca30") : Color.parseColor("#666666"));
        }
    }

    /**
     * Type 0 opens home, 1 and 5 the library (on the given page and series), 4 the my-centre tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(MainTabEvent event) {
        // Any other type is ignored.
        switch (event.getType()) {
            case 0:
                setSelectIndex(TAB_HOME);
                break;
            case 1:
            case 5:
                setSelectIndex(TAB_LIBRARY);
                // The add from setSelectIndex is only queued; running it now gives the library a
                // view the first time it opens. If getView is still null, the event's data is
                // dropped.
                getSupportFragmentManager().executePendingTransactions();
                if (libraryFragment.getView() != null) {
                    libraryFragment.setLibraryData(event);
                }
                break;
            case 4:
                setSelectIndex(TAB_MY);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideMainLoadingEvent(HideMainLoadingEvent event) {
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static, so it is shared by every instance of this screen and read from outside it.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onBackPressed() {
        // Back calls exit() from the base class instead of the default finish.
        exit();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone here; left in place, the bus and the
        // broadcast manager would keep the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        EventBus.getDefault().unregister(this);
    }
}
