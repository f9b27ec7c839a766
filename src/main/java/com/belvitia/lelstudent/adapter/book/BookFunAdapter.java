/*
 * Binds the function cards of a book. Each item's module type id picks one of six layouts: more
 * pronunciation, watch video, online read-along, picture book, exercise book or word card. convert
 * first re-themes the title background for the chosen theme, then sets the localized title and the
 * lock overlay, and then calls the type's init method. That method loads the cover, the icon and
 * the title background with Glide. For read-along and picture-book items it also builds an
 * expected folder path from the item's names and compares it with the subfolders found under the
 * download root for this book, to decide whether the download indicators show. The view fields,
 * zipName and localFiles are shared adapter state that each bind overwrites or adds to.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.NewBookFOther;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.lelConsts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;

/**
 * 书本功能  子项目  的  适配器
 */


public class BookFunAdapter extends BaseMultiItemQuickAdapter<NewBookFOther, BaseViewHolder> {

    private Context context;
    private RecyclerView moreHearRecyclerview;//看发音的子布局
    /**
     * convert reads its own local position from the holder, not this field; this field changes
     * only through setPosition.
     */
    private int position;
    private ImageView watchVideoImg;

    private TextView tvUnit;
    private TextView readBookno;
    private RecyclerView watchVideoRecyclerview;

    //声明下载的绘本和在线点读过的文件名
    List<String> localFiles = new ArrayList<String>();
    /**
     * Built from the Chinese name in initPicBook and initClick. It differs from zipName, which is
     * the value the local-file check compares.
     */
    private String zipFileName=null;//zip的名字
    /**
     * The expected folder name enName + unitName + "&" + version, rebuilt on every read-along or
     * picture-book bind before its path is compared with localFiles.
     */
    private String zipName;
    /**
     * Root of the unpacked downloads; the book's folders sit under root + "/" + bookName.
     */
    private String decZipToFile;
    private String bookName;
    private ImageView ivmorehearBg;//看发音的背景图。
    private ImageView ivWatchBg;//看视频的背景图。
    private ImageView ivReadBg;
    private ImageView ivPicBg;//绘本的背景图
    private ImageView ivExerciseBg;//练习册背景
    private ImageView ivCardBg;//卡片背景
    /**
     * 1 is the default theme, and setThemeBg changes no images for it; 2, 3 and 4 swap in the
     * matching background resources.
     */
    private int themeType;//主题类型
    private ImageView ivWatch;

    /**
     * 书本功能 ： 包含  更多发音 ， 在线点读 ， 看视频 ，绘本  ，练习册  ， 单词卡
     * 6种类型
     * @param data
     */
    public BookFunAdapter(List<NewBookFOther> data, Context context, String bookName, int themeType) {
        super(data);
        this.context = context;
        this.bookName = bookName;
        this.themeType = themeType;

        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH+"LELstudentUnit";

        // The type ids must match the values returned by NewBookFOther.getModuleTypeId, because
        // the base adapter uses them to pick the layout to inflate.
        addItemType(1, R.layout.multitem_more_hear);//更多发音
        addItemType(2, R.layout.multitem_watch_video);//看视频
        addItemType(3, R.layout.read_click_singleitem);//在线点读
        addItemType(4, R.layout.picture_book_singleitem);//绘本
        addItemType(5, R.layout.multitem_book_exercise);//练习册
        addItemType(6, R.layout.multitem_book_card);//单词卡

        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH+"LELstudentUnit";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * item  分类
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, NewBookFOther item) {

        // An id outside 1–6 still gets the theme, title and lock steps, but no case in the switch
        // matches it.
        int modeleId = item.getModuleTypeId();//  1更多发音  2视频 3在线点读 4绘本 5练习册 6单词卡

        int position = helper.getPosition();


        //背景图
        setThemeBg(item, helper, modeleId);

        tvUnit = helper.getView(R.id.tvUnit);
        // The title uses the Chinese name when AreaUtilKt.languageZh returns true for the context,
        // and the English name otherwise.
        if(AreaUtilKt.languageZh(mContext)){
            tvUnit.setText(item.getCnName());
        }else{
            tvUnit.setText(item.getEnName());
        }

        //灰色锁
        if (item.getFree() == 0) {
            // The lock layer is registered as a child click, so taps on a locked card reach the
            // adapter's child-click listener.
            helper.setVisible(R.id.rlNewBFChildItemLock, true).addOnClickListener(R.id.rlNewBFChildItemLock);
        } else {
            helper.setVisible(R.id.rlNewBFChildItemLock, false);
        }
        //按类型初始化
        switch (modeleId) {
            case 1:
                initHearList(helper,item,themeType,position);//更多发音

                break;
            case 2:

                initWatchList(helper,item,themeType,position);//看视频

                break;
            case 3:

                initClick(helper,item,themeType);//在线点读

                break;
            case 4:
                //绘本

                initPicBook(helper,item,themeType);
                break;
            case 5:
                //练习册

                initExercise(helper,item,themeType);

                break;
            case 6:
                //单词卡

                initWordCard(helper,item,themeType);
                break;

        }


    }

    /**
     * 设置主题实现切换
     * @param item
     * @param helper
     * @param modeleId
     */
    private void setThemeBg(NewBookFOther item, BaseViewHolder helper, int modeleId) {

        //主要实现背景图的切换
        ivmorehearBg = ivWatchBg = ivReadBg = ivPicBg = ivExerciseBg = ivCardBg = null;

        //看发音 选项
        if(modeleId==1){
            // These view fields belong to the adapter and are cleared on every call, so only the
            // view of the holder being bound is re-themed.
            ivmorehearBg = helper.getView(R.id.ivmorehear);
        }

        //看视频 选项
        if(modeleId==2){
            ivWatchBg = helper.getView(R.id.ivWatch);
        }

        //一起读 选项
        if(modeleId==3){
            ivReadBg = helper.getView(R.id.ivReadTogether);
        }

        if(modeleId==4){
            ivPicBg = helper.getView(R.id.picBookBg);
        }

        if(modeleId==5){
            ivExerciseBg = helper.getView(R.id.ivExerciseBg);
        }

        if(modeleId==6){
            ivCardBg = helper.getView(R.id.ivBookCardBg);
        }

        //选什么主题背景图就用什么的
        if (themeType != 1) {

            if (themeType == 2) {

                //看发音背景图
                if(ivmorehearBg!=null){
                    ivmorehearBg.setImageResource(R.mipmap.more_hear2);
                }
                //看视频背景图
                if(ivWatchBg!=null){
                    // In theme 2, a video card whose Chinese name is exactly "看视频" gets
                    // watch_video2; any other video card gets watch_video6.
                    ivWatchBg.setImageResource(item.getCnName().equals("看视频")?R.mipmap.watch_video2:R.mipmap.watch_video6);
                }

                //一起读背景图
                if(ivReadBg!=null){
                    ivReadBg.setImageResource(R.mipmap.read_together2);
                }
                //绘本背景图
                if(ivPicBg!=null){
                    ivPicBg.setImageResource(R.mipmap.picture_book_bg2);
                }

                //练习册背景图
                if(ivExerciseBg!=null){
                    ivExerciseBg.setImageResource(R.mipmap.book_exercise_bg2);
                }

                //单词卡背景图
                if(ivCardBg!=null){
                    ivCardBg.setImageResource(R.mipmap.card_book_bg2);
                }

            } else if (themeType == 3) {


                //看发音背景图
                if(ivmorehearBg!=null){
                    ivmorehearBg.setImageResource(R.mipmap.more_hear3);
                }
                //看视频背景图
                if(ivWatchBg!=null){
                    ivWatchBg.setImageResource(R.mipmap.watch_video3);
                }

                //一起读背景图
                if(ivReadBg!=null){
                    ivReadBg.setImageResource(R.mipmap.read_together3);
                }
                //绘本背景图
                if(ivPicBg!=null){
                    ivPicBg.setImageResource(R.mipmap.picture_book_bg3);
                }

                //练习册背景图
                if(ivExerciseBg!=null){
                    ivExerciseBg.setImageResource(R.mipmap.book_exercise_bg3);
                }
                //单词卡背景图
                if(ivCardBg!=null){
                    ivCardBg.setImageResource(R.mipmap.card_book_bg3);
                }


            } else if (themeType == 4) {


                //看发音背景图
                if(ivmorehearBg!=null){
                    ivmorehearBg.setImageResource(R.mipmap.more_hear4);
                }
                //看视频背景图
                if(ivWatchBg!=null){
                    ivWatchBg.setImageResource(R.mipmap.watch_video4);
                }

                //一起读背景图
                if(ivReadBg!=null){
                    ivReadBg.setImageResource(R.mipmap.read_together4);
                }
                //绘本背景图
                if(ivPicBg!=null){
                    ivPicBg.setImageResource(R.mipmap.picture_book_bg4);
                }

                //练习册背景图
                if(ivExerciseBg!=null){
                    ivExerciseBg.setImageResource(R.mipmap.book_exercise_bg4);
                }

                //单词卡背景图
                if(ivCardBg!=null){
                    ivCardBg.setImageResource(R.mipmap.card_book_bg4);
                }
            }
        }

    }

    private void initWordCard(BaseViewHolder helper, NewBookFOther item, int themeType) {//单词卡
        ImageView iv_card_book = helper.getView(R.id.iv_card_book);

        String coverUrl = item.getCoverUrl();
        // Each of the three loads caches with DiskCacheStrategy.ALL and uses dontAnimate. The
        // title background falls back to the theme-1 image for its type as its placeholder.
        Glide.with(context).load(coverUrl)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(iv_card_book);

        ImageView ivWordCard = helper.getView(R.id.ivWordCard);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivWordCard);

        ImageView ivBookCardBg = helper.getView(R.id.ivBookCardBg);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.card_book_bg1)
                .dontAnimate()
                .into(ivBookCardBg);

    }

    private void initExercise(BaseViewHolder helper, NewBookFOther item, int themeType) {//练习册的内容
        ImageView iv_exercise_book = helper.getView(R.id.iv_exercise_book);

        String coverUrl = item.getCoverUrl();
        Glide.with(context).load(coverUrl)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(iv_exercise_book);

        ImageView ivBookImg = helper.getView(R.id.ivExerciseBook);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivBookImg);

        ImageView ivBookBg = helper.getView(R.id.ivExerciseBg);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.book_exercise_bg1)
                .dontAnimate()
                .into(ivBookBg);


    }

    private void initPicBook(final BaseViewHolder helper, final NewBookFOther item, int themeType) {//绘本
        String unitname ;
        //绘本压缩包的命名规则    EnName+UnitName&Version
        if (TextUtils.isEmpty(item.getUnitName())) {
            if (TextUtils.isEmpty(item.getModuleCode())) {
                unitname = item.getModuleId() + "";
            } else {
                unitname = item.getModuleCode();
            }
        } else {
            // The unit part falls back in order: the trimmed unitName, then moduleCode, then
            // moduleId as text. Example: enName " Fun ", an empty unitName, an empty moduleCode,
            // moduleId 7 and version "1.0" give zipName "Fun7&1.0".
            unitname = item.getUnitName().trim();
        }

         zipName = item.getEnName().trim()+unitname+"&"+item.getVersion().trim();

        //先获取本地文件，将设备中的文件显示出来
        localFiles=getLocalFiles();


        final ImageView ivPicBook = helper.getView(R.id.iv_picture_book);
        final String url = item.getCoverUrl();


        zipFileName   = item.getCnName()+unitname+"&"+item.getVersion();//获取zip压缩包名称


        Glide.with(context).load(url)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivPicBook);

        ImageView ivBookImg = helper.getView(R.id.ivPictureBook);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivBookImg);

        ImageView ivBookBg = helper.getView(R.id.picBookBg);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.picture_book_bg1)
                .dontAnimate()
                .into(ivBookBg);

        // The check is plain string equality against absolute paths from getLocalFiles, so this
        // path must be built in exactly the same form to match.
        String zipfile_down = decZipToFile + "/" + bookName+"/" + zipName;
        //本地已有该文件
        if (localFiles.contains(zipfile_down) ) {
            //隐藏下载图标
            helper.setVisible(R.id.imageView_animation_pic,false)
                    .setVisible(R.id.rl_down_shadow,false)
                    .setVisible(R.id.pic_download_arrow,false);
        }else{

            // When the folder is missing, the animation, the shadow and the arrow are all shown
            // together, and they are all hidden together when it is found.
            helper.setVisible(R.id.imageView_animation_pic,true)
                    .setVisible(R.id.rl_down_shadow,true)
                    .setVisible(R.id.pic_download_arrow,true);
        }


    }


    private List<String> getLocalFiles(){
        //加载下载下来的本地文件列表

        File file = new File(decZipToFile + "/" + bookName);//文件列表，判断有没有文件

        // A missing book folder, or a path that is a file, adds nothing, and the list comes back
        // as it was.
        if (file .isDirectory() ) {
            File[] files = file.listFiles();
            if(files.length>0){
                //判断压缩包文件是不是存在
                for (int j = 0; j < files.length; j++) {
                    // Only subfolders count as downloaded units; plain files are printed to
                    // standard output and skipped.
                    if(files[j].isDirectory()){
                        String path = files[j].getAbsolutePath();//显示绝对路径名称
                        LogUtil.e("本地文件地址---",path.toString());
                        localFiles.add(path) ;
                    }else{
                        System.out.println("文件："+files[j].getPath());
                    }
                }
            }
        }
        return localFiles;
    }

    /**
     * Works the same way as initPicBook, but toggles the read-along versions of the download
     * views.
     */
    private void initClick(BaseViewHolder helper, NewBookFOther item, int themeType) {//一起读的内容
        String unitname;
        //压缩包的命名规则    EnName+UnitName&Version
        if (TextUtils.isEmpty(item.getUnitName())) {
            if (TextUtils.isEmpty(item.getModuleCode())) {
                unitname = item.getModuleId() + "";
            } else {
                unitname = item.getModuleCode();
            }
        } else {
            unitname = item.getUnitName().trim();
        }




        // The same name rule as the picture book: trimmed enName + unit part + "&" + trimmed
        // version, so both types look for folders of the same form.
        zipName = item.getEnName().trim()+unitname+"&"+item.getVersion().trim();


        //先获取本地文件，将设备中的文件显示出来
        localFiles=getLocalFiles();

        final ImageView iv_click_read = helper.getView(R.id.iv_click_read);
        final String url = item.getCoverUrl();

        zipFileName   = item.getCnName()+unitname+"&"+item.getVersion();//获取zip压缩包名称

        LogUtil.e("ZIPFILENAME",zipFileName);
        Glide.with(context).load(url)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(iv_click_read);

        ImageView ivBookImg = helper.getView(R.id.ivClickRead);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivBookImg);

        ImageView ivBookBg = helper.getView(R.id.ivReadTogether);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.read_together1)
                .dontAnimate()
                .into(ivBookBg);

        // Example: with bookName "B1" and zipName "Fun7&1.0", the path compared is decZipToFile +
        // "/B1/Fun7&1.0".
        String zipfile_down = decZipToFile + "/" +bookName+"/" + zipName;
        //本地已有该文件
        if (localFiles.contains(zipfile_down) ) {
            //隐藏下载图标
            helper.setVisible(R.id.imageView_animation,false)
                    .setVisible(R.id.download_arrow,false)
                    .setVisible(R.id.rl_down_shadow_read,false);
        }else{

            helper.setVisible(R.id.imageView_animation,true)
                    .setVisible(R.id.rl_down_shadow_read,true)
                    .setVisible(R.id.download_arrow,true);
        }

    }

    private void initWatchList(BaseViewHolder helper, NewBookFOther item, int themeType,int position) {

        // These fields keep the views of the most recently bound video card; each later bind of
        // that type replaces them.
        watchVideoRecyclerview=helper.getView(R.id.watch_video_recyclerview);

        ivWatch = helper.getView(R.id.ivWatch);
        watchVideoImg = helper.getView(R.id.watch_video_img);

        ImageView iv_card_book = helper.getView(R.id.iv_card_book);

        String coverUrl = item.getCoverUrl();
        Glide.with(context).load(coverUrl)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(iv_card_book);

        // The same view id that was stored in watchVideoImg above now receives the icon.
        ImageView ivBookImg = helper.getView(R.id.watch_video_img);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivBookImg);

        ImageView ivBookBg = helper.getView(R.id.ivWatch);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.watch_video1)
                .dontAnimate()
                .into(ivBookBg);

    }

    private void initHearList(BaseViewHolder helper, NewBookFOther item,int themeType, int posit) {
        //更多发音
        moreHearRecyclerview=(RecyclerView) helper.getView(R.id.more_hear_recyclerview);

        ImageView iv_card_book = helper.getView(R.id.iv_card_book);

        String coverUrl = item.getCoverUrl();
        Glide.with(context).load(coverUrl)
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(iv_card_book);

        ImageView ivBookImg = helper.getView(R.id.ivIconImg);
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.zhanweitu)
                .dontAnimate()
                .into(ivBookImg);

        ImageView ivBookBg = helper.getView(R.id.ivmorehear);//标题背景图

        Glide.with(context).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(ALL)//原图保存
                .placeholder(R.mipmap.more_hear1)
                .dontAnimate()
                .into(ivBookBg);

    }

    /**
     * 自定义回调
     */
    public interface OnChildClickListener {
        /**
         * 返回当前父索引  点击了  子的索引    点击了控件
         */
        void success(int parent, BaseQuickAdapter adapter, RecyclerView childRecyclerView, int position);
    }

    //回调
    private OnChildClickListener onItemClickListener;

    //设置回调
    public void setOnChildPositionListener(OnChildClickListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.onItemClickListener = listener;
    }

}
