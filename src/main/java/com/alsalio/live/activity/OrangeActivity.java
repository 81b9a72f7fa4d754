/*
 * Shows two rankings side by side behind tabs, an anchor list and a music list, plus a header card
 * built from the ranking entry fetched for the live user id passed in. Each list lives in a
 * CommonRefreshView whose DataHelper creates the adapter and loads the data through LiveHttpUtil.
 * A Timer then reloads both lists every minute on the main thread and refreshes their "updated at"
 * labels. Tapping an avatar in either list opens that user's live room through
 * LiveRoomCheckLivePresenter, or their home page if they are not live. onDestroy cancels the
 * presenter, the tagged requests and the timer.
 */
package com.alsalio.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.CommonAppConfig;
import com.alsalio.common.activity.AbsActivity;
import com.alsalio.common.adapter.RefreshAdapter;
import com.alsalio.common.custom.CommonRefreshView;
import com.alsalio.common.glide.ImgLoader;
import com.alsalio.common.http.HttpCallback;
import com.alsalio.common.utils.RouteUtil;
import com.alsalio.common.utils.WordUtil;
import com.alsalio.live.R;
import com.alsalio.live.adapter.OrangeAdapterM;
import com.alsalio.live.adapter.OrangeAdapterU;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.live.bean.OrangeMBean;
import com.alsalio.live.bean.OrangeTopUBean;
import com.alsalio.live.bean.OrangeUBean;
import com.alsalio.live.http.LiveHttpUtil;
import com.alsalio.live.presenter.LiveRoomCheckLivePresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own buttons and to both adapters' avatar taps, so a tap on a list row ends up in
 * setOnHeadClick or setOnHeadMClick.
 */
public class OrangeActivity  extends AbsActivity implements View.OnClickListener , OrangeAdapterU.OnHeadClickListener,OrangeAdapterM.OnHeadClickListener {
    private TextView mTvOrangeU;
    private TextView mTvOrangeM;
    private TextView mTvOrangeGoU;
    private TextView mTvOrangeGoM;
    private TextView mTvTimeEndU;
    private TextView mTvTimeEndM;
    private TextView mTvTimeUploadM;
    private TextView mTvTimeUploadU;
    private TextView mTvNameTopM;
    private TextView mTvLabelM;
    private TextView mTvRankTopM;
    private TextView mTvMusicGoM;
    private TextView mTvNameTopU;
    private TextView mTvLabelU;
    private TextView mTvRankTopU;
    private TextView mTvMusicGoU;
    private RoundedImageView mRivHeadTopU;
    private RoundedImageView mRivHeadTopM;
    private ImageView mIvSexTopU;
    private ImageView mIvSexTopM;
    private CommonRefreshView mCrvRankM;
    private CommonRefreshView mCrvRankU;
    private LinearLayout mLlOrangeUserRoot;
    private LinearLayout mLlOrangeMusicRoot;
    /**
     * A 24-hour "HH:mm" formatter, so 2:05 pm shows as 14:05; it fills the single placeholder of
     * R.string.mall_397.
     */
    private SimpleDateFormat mFormat;
    /**
     * Both lists share this time stamp, and each reload overwrites it before its request is sent,
     * so a label shows when its request started, not when the reply came.
     */
    private String mCurrentTime;
    private OrangeAdapterM mAdapterM;
    private OrangeAdapterU mAdapterU;
    private LiveRoomCheckLivePresenter mCheckLivePresenter;
    /**
     * 60,000 ms, used both as the timer's first delay and as its period.
     */
    private static final long UPDATE_TIME = 60 * 1000;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Live user id from the intent, sent with the header request; it stays null if the extra was
     * missing.
     */
    private String mLiveUId;
    /**
     * User id from the intent. It is compared with the logged-in uid to decide whether avatar taps
     * do anything, and it is the target of the "music go" buttons.
     */
    private String mCurrentUId;


    /**
     * Puts both ids under the keys that initView reads back; a null id simply leaves the matching
     * field null.
     */
    public static void forward(Context context,String liveUId,String uId) {
        Intent intent = new Intent(context, OrangeActivity.class);
        intent.putExtra("orangeLiveUId",liveUId);
        intent.putExtra("orangeUId",uId);

        context.startActivity(intent);
    }
    @Override
    protected void main() {
        super.main();
        initView();
    }
    /**
     * Order matters: extras first, because initHeadUData needs mLiveUId; then views, the first
     * time stamps, the header, both lists, and the timer last, since its reloads call into
     * adapters that are only created while the lists are set up.
     */
    private void initView() {

        // The field is assigned only when the extra is present, otherwise it keeps its null
        // default.
        if (getIntent().getStringExtra("orangeLiveUId")!=null){
            mLiveUId = getIntent().getStringExtra("orangeLiveUId");
        }
        if (getIntent().getStringExtra("orangeUId")!=null){
            mCurrentUId = getIntent().getStringExtra("orangeUId");
        }
        mTvOrangeU = findViewById(R.id.tv_orange_user);
        mTvOrangeU.setOnClickListener(this);
        mTvOrangeM = findViewById(R.id.tv_orange_music);
        mTvOrangeM.setOnClickListener(this);

        mRivHeadTopU = findViewById(R.id.riv_head_top_u);
        mTvNameTopU = findViewById(R.id.tv_name_top_u);
        mIvSexTopU = findViewById(R.id.iv_sex_top_u);
        mTvLabelU = findViewById(R.id.tv_label_u);
        mTvRankTopU = findViewById(R.id.tv_rank_top_u);
        mTvOrangeGoU = findViewById(R.id.tv_orange_go_u);
        mTvOrangeGoU.setOnClickListener(this);
        mTvMusicGoU = findViewById(R.id.tv_music_go_u);
        mTvMusicGoU.setOnClickListener(this);
        mTvTimeEndU = findViewById(R.id.tv_time_end_u);
        mTvTimeUploadU = findViewById(R.id.tv_time_upload_u);
        mCrvRankU = findViewById(R.id.crv_rank_u);
        mLlOrangeUserRoot = findViewById(R.id.ll_orange_user_root);

        mRivHeadTopM = findViewById(R.id.riv_head_top_m);
        mTvNameTopM = findViewById(R.id.tv_name_top_m);
        mIvSexTopM = findViewById(R.id.iv_sex_top_m);
        mTvLabelM = findViewById(R.id.tv_label_m);
        mTvRankTopM = findViewById(R.id.tv_rank_top_m);
        mTvOrangeGoM = findViewById(R.id.tv_orange_go_m);
        mTvOrangeGoM.setOnClickListener(this);
        mTvMusicGoM = findViewById(R.id.tv_music_go_m);
        mTvMusicGoM.setOnClickListener(this);
        mTvTimeEndM = findViewById(R.id.tv_time_end_m);
        mTvTimeUploadM = findViewById(R.id.tv_time_upload_m);
        mCrvRankM = findViewById(R.id.crv_rank_m);
        mLlOrangeMusicRoot = findViewById(R.id.ll_orange_music_root);

        mFormat = new SimpleDateFormat("HH:mm");
        // Both labels start with the time the screen opened, before any list has loaded.
        mCurrentTime = mFormat.format(new Date());
        mTvTimeUploadU.setText(String.format(WordUtil.getString(R.string.mall_397), mCurrentTime));
        mTvTimeUploadM.setText(String.format(WordUtil.getString(R.string.mall_397), mCurrentTime));

        initHeadUData();
        initRefreshViewU();
        initRefreshViewM();
        initTimer();
    }
    /**
     * The null checks make a second call a no-op while a timer already exists; stopTimerTask
     * clears both fields so a fresh timer could be built later.
     */
    private void initTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            if (mTimerTask == null) {
                // run() executes on the Timer's own background thread, which is why it only posts
                // work to the UI thread.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // On the main thread, like the taps that share mFormat and mCurrentTime.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getOrangeUserList();
                                getMusicOrangeList();
                            }
                        });
                    }
                };
                // Timer.schedule with a period is fixed-delay: the first reload comes 60 s after
                // setup, then about every 60 s after the previous run.
                mTimer.schedule(mTimerTask, UPDATE_TIME, UPDATE_TIME);
            }
        }
    }

    /**
     * 初始化用户数据
     */
    private void initHeadUData() {
        // Asks for the ranking entry of mLiveUId. Only a reply with code 0 and a non-empty info
        // array changes the header; otherwise it keeps its layout defaults.
        LiveHttpUtil.getOrangeLevel(mLiveUId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Arrays.toString wraps the JSON object strings as "[a, b]", which is valid
                    // JSON array text. For example info = {"{\"id\":\"5\"}"} becomes
                    // "[{\"id\":\"5\"}]" and parses into one bean.
                    List<OrangeTopUBean> topUBeanList = JSON.parseArray(Arrays.toString(info), OrangeTopUBean.class);
                    // Every entry writes to the same header views, so with several entries the
                    // last one is what stays on screen.
                    for (int i=0;i<topUBeanList.size();i++){
                        String id = topUBeanList.get(i).getUserinfo().getId();
                        // The four action buttons show only when the entry's user is not the
                        // logged-in user; viewing your own entry hides all of them.
                        if (!CommonAppConfig.getInstance().getUid().equals(id)) {
                            mTvOrangeGoU.setVisibility(View.VISIBLE);
                            mTvMusicGoU.setVisibility(View.VISIBLE);
                            mTvOrangeGoM.setVisibility(View.VISIBLE);
                            mTvMusicGoM.setVisibility(View.VISIBLE);
                        }else{
                            mTvOrangeGoU.setVisibility(View.GONE);
                            mTvMusicGoU.setVisibility(View.GONE);
                            mTvOrangeGoM.setVisibility(View.GONE);
                            mTvMusicGoM.setVisibility(View.GONE);
                        }
                        ImgLoader.displayAvatar(mContext, topUBeanList.get(i).getUserinfo().getAvatar(), mRivHeadTopU);
                        mTvNameTopU.setText(topUBeanList.get(i).getUserinfo().getUser_nicename());
                        // Sex "1" gets the male icon and "2" the female icon; any other value
                        // leaves the icon from the layout.
                        if (topUBeanList.get(i).getUserinfo().getSex().equals("1")){
                            mIvSexTopU.setImageResource(R.mipmap.icon_sex_male1);
                        }
                        if (topUBeanList.get(i).getUserinfo().getSex().equals("2")){
                            mIvSexTopU.setImageResource(R.mipmap.icon_sex_female1);
                        }
                        mTvLabelU.setText(WordUtil.getString(R.string.mall_383));
                        // The user card shows show_ranking and the music card shows music_ranking,
                        // both through the same format string mall_385.
                        mTvRankTopU.setText(String.format(WordUtil.getString(R.string.mall_385),topUBeanList.get(i).getShow_ranking()));

                        ImgLoader.displayAvatar(mContext, topUBeanList.get(i).getUserinfo().getAvatar(), mRivHeadTopM);
                        mTvNameTopM.setText(topUBeanList.get(i).getUserinfo().getUser_nicename());
                        if (topUBeanList.get(i).getUserinfo().getSex().equals("1")){
                            mIvSexTopM.setImageResource(R.mipmap.icon_sex_male1);
                        }
                        if (topUBeanList.get(i).getUserinfo().getSex().equals("2")){
                            mIvSexTopM.setImageResource(R.mipmap.icon_sex_female1);
                        }
                        mTvLabelM.setText(WordUtil.getString(R.string.mall_400));
                        mTvRankTopM.setText(String.format(WordUtil.getString(R.string.mall_385),topUBeanList.get(i).getMusic_ranking()));
                    }
                }
            }
        });
    }

    /**
     * 初始化音乐用户橙光
     */
    private void initRefreshViewM() {
        // The refresh view shows item_orange_no_data as its empty state.
        mCrvRankM.setEmptyLayoutId(R.layout.item_orange_no_data);
        mCrvRankM.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCrvRankM.setDataHelper(new CommonRefreshView.DataHelper<OrangeMBean>() {
            @Override
            public RefreshAdapter<OrangeMBean> getAdapter() {
                // The adapter is created once and kept in mAdapterM so that getMusicOrangeList can
                // refill it later; the activity registers itself to receive avatar taps.
                if (mAdapterM == null) {
                    mAdapterM = new OrangeAdapterM(mContext);
                    mAdapterM.setOnHeadMClickListener(OrangeActivity.this);
                }
                return mAdapterM;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so every load fetches the same full list.
                LiveHttpUtil.getMusicOrangeList(callback);
            }

            @Override
            public List<OrangeMBean> processData(String[] info) {
                // Same array-joining step as the header, turning the raw strings into a list of
                // OrangeMBean.
                return JSON.parseArray(Arrays.toString(info), OrangeMBean.class);
            }

            // No extra work after loads; what is shown is left to the refresh view and the
            // adapter.
            @Override
            public void onRefreshSuccess(List<OrangeMBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<OrangeMBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load of the music list.
        mCrvRankM.initData();
    }

    /**
     * 初始化主播橙光数据
     */
    private void initRefreshViewU() {
        mCrvRankU.setEmptyLayoutId(R.layout.item_orange_no_data);
        mCrvRankU.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCrvRankU.setDataHelper(new CommonRefreshView.DataHelper<OrangeUBean>() {
            @Override
            public RefreshAdapter<OrangeUBean> getAdapter() {
                // Kept in mAdapterU for the same reason as mAdapterM: the timer and the user tab
                // call refreshData on it directly.
                if (mAdapterU == null) {
                    mAdapterU = new OrangeAdapterU(mContext);
                    mAdapterU.setOnHeadClickListener(OrangeActivity.this);
                }
                return mAdapterU;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Like the music list, the page argument is unused and the whole anchor list is
                // fetched.
                LiveHttpUtil.getOrangeUserList(callback);
            }

            @Override
            public List<OrangeUBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), OrangeUBean.class);
            }

            @Override
            public void onRefreshSuccess(List<OrangeUBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<OrangeUBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mCrvRankU.initData();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orange;
    }

    @Override
    public void onClick(View v) {
        // Highlights the user tab, shows only the user panel and reloads its list.
        if (v.getId() == R.id.tv_orange_user) {
            mTvOrangeU.setBackgroundResource(R.drawable.shape_orange_tv_bg);
            mTvOrangeM.setBackgroundResource(R.drawable.shape_orange_tv_bg_yellow);
            mLlOrangeUserRoot.setVisibility(View.VISIBLE);
            mLlOrangeMusicRoot.setVisibility(View.GONE);
            // The music panel was set to GONE just above, so this check always passes and every
            // tap on the tab triggers a reload.
            if (mLlOrangeMusicRoot.getVisibility() == View.GONE) {
                getOrangeUserList();
            }

        } else if (v.getId() == R.id.tv_orange_music) {
            mTvOrangeU.setBackgroundResource(R.drawable.shape_orange_tv_bg_yellow);
            mTvOrangeM.setBackgroundResource(R.drawable.shape_orange_tv_bg);
            mLlOrangeUserRoot.setVisibility(View.GONE);
            mLlOrangeMusicRoot.setVisibility(View.VISIBLE);

            // Same pattern as the user tab: the user panel was just hidden, so each tap reloads
            // the music list.
            if (mLlOrangeUserRoot.getVisibility() == View.GONE) {
                getMusicOrangeList();
            }

        }else if (v.getId() == R.id.tv_orange_go_u) {
            // The "orange go" buttons on both cards close this screen.
            finish();
        }else if (v.getId() == R.id.tv_music_go_u) {
            // Opens the home page of the id passed in, not the id of the user on the card.
            RouteUtil.forwardUserHome(mContext,mCurrentUId);
        }else if (v.getId() == R.id.tv_orange_go_m) {
            finish();
        }else if (v.getId() == R.id.tv_music_go_m) {
            RouteUtil.forwardUserHome(mContext,mCurrentUId);
        }
    }

    /**
     * Stamps the time, then replaces the music adapter's contents. An error or an empty reply
     * leaves both the old list and the old label in place.
     */
    private void getMusicOrangeList() {
        mCurrentTime = mFormat.format(new Date());
        //获取音乐橙光榜列表
        LiveHttpUtil.getMusicOrangeList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    List<OrangeMBean> musicBeanList = JSON.parseArray(Arrays.toString(info), OrangeMBean.class);
                    // Needs mAdapterM to exist, which is why the refresh views are set up before
                    // the timer starts.
                    mAdapterM.refreshData(musicBeanList);
                    mTvTimeUploadM.setText(String.format(WordUtil.getString(R.string.mall_397), mCurrentTime));
                }
            }
        });
    }

    /**
     * Mirrors getMusicOrangeList for the anchor list and its label.
     */
    private void getOrangeUserList() {
        mCurrentTime = mFormat.format(new Date());
        //获取主播橙光榜列表
        LiveHttpUtil.getOrangeUserList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    List<OrangeUBean> userBeanList = JSON.parseArray(Arrays.toString(info), OrangeUBean.class);
                    mAdapterU.refreshData(userBeanList);
                    mTvTimeUploadU.setText(String.format(WordUtil.getString(R.string.mall_397), mCurrentTime));
                }
            }
        });
    }

    /**
     * Does nothing when the logged-in user is the one whose id opened this screen. Otherwise
     * is_leavel 1 goes to the live room, 0 goes to the home page, and any other value does
     * nothing.
     */
    @Override
    public void setOnHeadClick(View v, OrangeUBean bean) {
        if (!CommonAppConfig.getInstance().getUid().equals(mCurrentUId)) {
            if (bean.getIs_leavel()==1) {
                // The live room is looked up by the nested userinfo id, while the home page below
                // uses the bean's own uid.
                LiveHttpUtil.getLiveInfo(bean.getUserinfo().getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            // Only the first element of info is used as the room description.
                            LiveBean liveBean = JSON.parseObject(info[0], LiveBean.class);
                            // One presenter is created lazily and reused by both tap handlers. Its
                            // listener ignores a null bean and otherwise opens the audience screen
                            // with an empty string and 0 for the two extra arguments.
                            if (mCheckLivePresenter == null) {
                                mCheckLivePresenter = new LiveRoomCheckLivePresenter(mContext, new LiveRoomCheckLivePresenter.ActionListener() {
                                    @Override
                                    public void onLiveRoomChanged(LiveBean liveBean, int liveType, int liveSdk, int roomType) {
                                        if (liveBean == null) {
                                            return;
                                        }
                                        LiveAudienceActivity.forward(mContext, liveBean, liveType,
                                                liveSdk, "", 0, roomType);
                                    }
                                });
                            }
                            // checkLive reports back through onLiveRoomChanged, which is where
                            // navigation actually happens.
                            mCheckLivePresenter.checkLive(liveBean);
                        }
                    }
                });
            }
            if (bean.getIs_leavel()==0){
                //非直播跳转至个人主页
                RouteUtil.forwardUserHome(mContext,bean.getUid());
            }
        }
    }

    @Override
    public void setOnHeadMClick(View v, OrangeMBean bean) {
        if (!CommonAppConfig.getInstance().getUid().equals(mCurrentUId)) {
            if (bean.getIslive().equals("1")) {
                LiveHttpUtil.getLiveInfo(bean.getUid(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            LiveBean liveBean = JSON.parseObject(info[0], LiveBean.class);
                            if (mCheckLivePresenter == null) {
                                mCheckLivePresenter = new LiveRoomCheckLivePresenter(mContext, new LiveRoomCheckLivePresenter.ActionListener() {
                                    @Override
                                    public void onLiveRoomChanged(LiveBean liveBean, int liveType, int liveSdk, int roomType) {
                                        if (liveBean == null) {
                                            return;
                                        }
                                        LiveAudienceActivity.forward(mContext, liveBean, liveType,
                                                liveSdk, "", 0, roomType);
                                    }
                                });
                            }
                            mCheckLivePresenter.checkLive(liveBean);
                        }
                    }
                });

            }
            // Values other than "0" and "1" lead nowhere.
            if (bean.getIslive().equals("0")){
                //非直播跳转至个人主页
                RouteUtil.forwardUserHome(mContext,bean.getUid());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        mCheckLivePresenter = null;
        LiveHttpUtil.cancel("liveOrangeLevel");
        LiveHttpUtil.cancel("liveOrangeOrder");
        LiveHttpUtil.cancel("liveMusicOrangeList");
        stopTimerTask();
        super.onDestroy();
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the timer's queue. Nulling
     * both fields lets initTimer build new ones if it is called again.
     */
    private void stopTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
