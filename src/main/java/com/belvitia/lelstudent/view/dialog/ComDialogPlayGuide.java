/*
 * A full-screen, non-cancelable dialog that loops a guide video through a local caching proxy. The
 * only way out is tvClose, which releases the player, dismisses the dialog, and then tells the
 * listener.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class ComDialogPlayGuide extends Dialog implements View.OnClickListener {

    private StrokeTextView tvClose;
    private VideoView plvTeachVedio;
    private Context mContext;
    private RelativeLayout rlPlayVideoGuidBg;
    private String mUrl;
    private HttpProxyCacheServer cacheServer;
    private VodControlView vodControlView;


    private OnCloseListener listener;

    public ComDialogPlayGuide(Context context, int themeResId, String url, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.mUrl= url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        plvTeachVedio = findViewById(com.melvivik.lelstudent.R.id.plvTeachVedio);
        rlPlayVideoGuidBg = findViewById(R.id.rlPlayVideoGuidBg);
        rlPlayVideoGuidBg.setVisibility(View.VISIBLE);
        tvClose = findViewById(R.id.tvClose);

        tvClose.setOnClickListener(this);

        // A null or empty URL skips player setup, leaving the video view idle while the close
        // button still works.
        if (!TextUtils.isEmpty(mUrl)) {
            initPlayer(mUrl);
            playVedio(mUrl);
        }
    }


    /**
     * Must run before playVedio, which uses cacheServer. The proxy comes from
     * ProxyVideoCacheManager for this context.
     */
    private void initPlayer(String url) {
        cacheServer = ProxyVideoCacheManager.getProxy(mContext);
        plvTeachVedio.setLooping(true);
    }


    private void playVedio(String url) {
        // HttpProxyCacheServer returns a local URL that streams the remote video while caching it,
        // so replays of the loop can come from the cache.
        String proxyUrl = cacheServer.getProxyUrl(url);

        plvTeachVedio.setUrl(proxyUrl);
        plvTeachVedio.start();
    }


    @Override
    public void onClick(View view) {
        // With a null listener, tapping close does nothing, and the non-cancelable dialog cannot
        // be closed.
        if (view.getId() == R.id.tvClose && listener != null) {
            // The player is released before dismissing, so playback and its resources stop along
            // with the dialog.
            destroyVV();
            this.dismiss();
            listener.onClick(this, true);
        }
    }

    private void destroyVV() {
        if (plvTeachVedio != null) {
            plvTeachVedio.release();
        }
    }

    public interface OnCloseListener {

        void onClick(Dialog dialog, boolean confirm);

    }
}
