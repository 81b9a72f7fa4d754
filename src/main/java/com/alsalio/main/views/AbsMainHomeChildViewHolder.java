/*
 * Base for one page of the home tab. The constructor inflates the subclass's layout into the given
 * parent and adds it there, registers the holder for the activity's lifecycle callbacks, and then
 * calls init. loadData is left to subclasses to call and fill. watchLive asks
 * LiveRoomCheckLivePresenter about a room and opens the audience screen only when a room comes
 * back.
 */
package com.alsalio.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.common.activity.AbsActivity;
import com.alsalio.common.interfaces.LifeCycleListener;
import com.alsalio.live.activity.LiveAudienceActivity;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.live.presenter.LiveRoomCheckLivePresenter;

public abstract class AbsMainHomeChildViewHolder implements LifeCycleListener {

    protected Context mContext;
    private final View mContentView;

    /**
     * The context must be an AbsActivity, or the cast in this constructor throws
     * ClassCastException. getLayoutId and init run from here, before the subclass's own field
     * initializers, so they must not rely on those fields.
     */
    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        // Inflated with attachToRoot false and then added by hand, so the parent holds exactly
        // this one view and findViewById searches only inside it.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        parentView.addView(mContentView);
        ((AbsActivity) context).addLifeCycleListener(this);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public abstract void loadData();

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * key and position are passed unchanged to the audience screen along with the room type that
     * the check returns.
     */
    public void watchLive(LiveBean liveBean, final String key, final int position) {
        new LiveRoomCheckLivePresenter(mContext, new LiveRoomCheckLivePresenter.ActionListener() {
            @Override
            public void onLiveRoomChanged(LiveBean liveBean, int liveType, int liveSdk, int roomType) {
                // A null bean means the check gave no room, and then nothing opens.
                if (liveBean != null) {
                    LiveAudienceActivity.forward(mContext, liveBean, liveType, liveSdk, key, position, roomType);
                }
            }
        }).checkLive(liveBean);
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void release() {
    }
}
