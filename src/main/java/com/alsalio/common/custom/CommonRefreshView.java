/*
 * Pull-to-refresh list that pages its data through a DataHelper. A swipe calls initData, which
 * loads page 1 and replaces the adapter's items, and scrolling to the bottom loads the next page
 * and appends it. The DataHelper supplies the adapter, starts each request, turns the reply
 * strings into items and hears each outcome. setDataHelper and setEmptyLayoutId must both be
 * called before initData, because a page-1 reply uses both.
 */
package com.alsalio.common.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alsalio.common.adapter.RefreshAdapter;
import com.alsalio.common.http.HttpCallback;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CommonRefreshView extends FrameLayout {

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private View mEmptyView;
    private DataHelper mDataHelper;
    // Last page that loaded successfully; a failed page leaves it unchanged, so the same page is
    // requested again on the next scroll.
    private int mPage;
    // True while a request is out, so scrolling does not start a second one.
    private boolean mLoading;
    // Set when a page comes back empty, which stops further load-more requests until a page-1 load
    // returns items.
    private boolean mNoMore;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView);
        addView(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down when the list cannot move any further down; with
                // mPage at 2 this requests page 3.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoading && !mNoMore) {
                    load(mPage + 1);
                }
            }
        });
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        mEmptyView = inflate(getContext(), emptyLayoutId, null);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
        mRecyclerView.setAdapter(dataHelper.getAdapter());
    }

    public void initData() {
        load(1);
    }

    private void load(final int page) {
        mLoading = true;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A reply whose code is not 0 takes the error path, which also clears mLoading and
                // the refresh spinner.
                if (code != 0) {
                    onError();
                    return;
                }
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                List list = mDataHelper.processData(info);
                mPage = page;
                mNoMore = list.isEmpty();
                if (page == 1) {
                    mDataHelper.getAdapter().refreshData(list);
                    // The empty view shows only when a page-1 load returns no items.
                    mEmptyView.setVisibility(list.isEmpty() ? VISIBLE : GONE);
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    mDataHelper.getAdapter().insertList(list);
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                if (page == 1) {
                    mDataHelper.onRefreshFailure();
                } else {
                    mDataHelper.onLoadMoreFailure();
                }
            }
        });
    }

    // Page numbers passed to loadData start at 1, and the given callback must be used so that the
    // paging state is updated.
    public interface DataHelper<T> {

        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
