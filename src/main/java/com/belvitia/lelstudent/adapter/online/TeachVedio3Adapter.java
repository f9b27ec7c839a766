/*
 * Lists teaching videos as numbered rows with a name, a thumbnail taken from a snapshot of the
 * video itself and, for the row marked as playing, an animated play indicator.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.util.List;

public class TeachVedio3Adapter extends BaseQuickAdapter<TemplateOutList, BaseViewHolder> {
    /**
     * Context used for every Glide request in convert.
     */
    private Context context;

    public TeachVedio3Adapter(int layoutResId, List<TemplateOutList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateOutList item) {
        if (item == null) return;
        helper.setText(R.id.tvTeachVedio3ItemNum, "" + (helper.getLayoutPosition() + 1));
        // The English name wins; an empty one falls back to the Chinese name.
        if (!TextUtils.isEmpty(item.getEnName()))
            helper.setText(R.id.tvTeachVedio3ItemName, item.getEnName());
        else helper.setText(R.id.tvTeachVedio3ItemName, item.getCnName());

        // glide加载视频截图
        ImageView view2 = helper.getView(R.id.ivTeachVedio3ItemImg);
        String videoTime;
        // A value of -1 means no snapshot time is given, and 7000 is used instead; a value of 3000
        // on "v.mp4" gives "v.mp4?x-oss-process=video/snapshot,t_3000,w_0,h_0".
        if (item.getVideoSeconds() != -1)
            videoTime = "?x-oss-process=video/snapshot,t_" + item.getVideoSeconds() + ",w_0,h_0";
        else videoTime = "?x-oss-process=video/snapshot,t_7000,w_0,h_0";
        String str = item.getVideoUrl() + videoTime;
        Glide.with(context).load(str).placeholder(R.mipmap.heng_zanwei).
                error(R.mipmap.heng_zanwei).diskCacheStrategy(DiskCacheStrategy.ALL).into(view2);

        // 播放marker 和 gif
        ImageView imageView = helper.getView(R.id.ivTeachVedio3PlayImg);
        // Both branches set the indicator and ivTeachVedio3ItemKuang through the same flag, so a
        // reused row drops its previous play state.
        if (item.isPlayEarTrain()) {
            imageView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.ivTeachVedio3ItemKuang, true);
            Glide.with(context).load(R.drawable.playgifwhite).asGif().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            helper.setGone(R.id.ivTeachVedio3ItemKuang, false);
        }
    }
}
