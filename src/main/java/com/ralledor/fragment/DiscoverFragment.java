/*
 * Shows a paged article list fetched by POST, with a "loading more" footer row. loadDatas,
 * onResume and pull-to-refresh reset to page one and replace the list. Scrolling to the footer
 * while idle appends the next page. All paths go through refreshArticle, which shares the page
 * counter, the replace-or-append flag and the has-more flag with the listeners. The response
 * callback updates the adapter, the footer text and the loading dialog.
 */
package com.ralledor.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.ArticleDetailActivity;
import com.ralledor.adapter.HArticleAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_discover)
public class DiscoverFragment extends BaseFragment {
	@ViewInject(R.id.include_discover_empty)
	private View emptyView;
	@ViewInject(R.id.pcflayout_discover_refresh)
	private PtrClassicFrameLayout pcflayoutRefresh;
	@ViewInject(R.id.lv_article)
	private ListView lvArticle;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	private LinearLayout llayoutLoadingMore;
	private ProgressBar progressBarLoadingMore;
	private TextView tvLoadingMore;

	private RequestParams articleParams;
	private HArticleAdapter articleAdapter;
	private List<ArticleEntity> articleEntities = new ArrayList<ArticleEntity>();

	/**
	 * Sent as the page size, but the end-of-list check in refreshArticle compares against the
	 * literal 10, not this field, so the two must agree.
	 */
	private static int PAGE_NUM = 10;
	private boolean isArticleMore = true;
	/**
	 * refreshArticle increments this before each request, so resetting it to 0 makes the next
	 * request ask for page 1.
	 */
	private int articleCurrentPage = 0;
	/**
	 * Written by onScroll and read by onScrollStateChanged to tell whether the footer row is on
	 * screen.
	 */
	private int visibleLastIndex = 0;
	/**
	 * True means the next response replaces the list, and false means it is appended. Every
	 * response sets it back to false.
	 */
	private boolean isPullRefresh = true;

	public static DiscoverFragment newInstance() {
		return new DiscoverFragment();
	}

	@Override
	protected void initParams() {
		tvTitle.setText("发现");
		// Built once and reused by every request; refreshArticle clears its parameters before
		// adding new ones.
		articleParams = new RequestParams("http://app.nova.example/index.php/Api/Index/homeArticle");
		/** 文章列表 */
		initArticleList();

		// 下拉刷新
		pcflayoutRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// 模拟刷新的样式
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogLoading.show();
						articleCurrentPage = 0;
						isPullRefresh = true;
						refreshArticle();

						pcflayoutRefresh.refreshComplete();
					}
				}, 1800);
			}
		});
	}

	/** 请求网络刷新文章列表 */
	private void refreshArticle() {
		// Example: after a reset to 0 this requests page 1, and the next scroll load requests page
		// 2.
		articleCurrentPage++;
		articleParams.clearParams();
		// The uid is sent only when the stored one is non-empty.
		if (!"".equals(SharedPrefrencesUtil.instance().getUid()))
			articleParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		articleParams.addParameter("page", articleCurrentPage);
		articleParams.addParameter("limit", PAGE_NUM);

		RequestUtil.requestPost(articleParams, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				// When this yields null, the list and the has-more flag are left unchanged, but
				// the flag reset and the dialog dismissal below still run.
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					List<ArticleEntity> temp = JSON.parseArray(datas, ArticleEntity.class);

					// 判断是否还有更多文章
					if (temp != null && temp.size() < 10) {
						progressBarLoadingMore.setVisibility(View.GONE);
						tvLoadingMore.setText("已没有更多数据");
						isArticleMore = false;
					} else {
						isArticleMore = true;
					}

					// 对列表进行刷新
					if (isPullRefresh) {
						articleEntities.clear();
						if (temp != null)
							articleEntities.addAll(temp);
						articleAdapter.refreshDatas(articleEntities);
					} else {
						if (temp != null)
							articleEntities.addAll(temp);
						articleAdapter.refreshDatas(articleEntities);
					}
				}
				isPullRefresh = false;
				dialogLoading.dismiss();
			}
		});
	}

	/** 文章列表 */
	private void initArticleList() {
		lvArticle.setEmptyView(emptyView);
		llayoutLoadingMore = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_loading_more,
				null);
		progressBarLoadingMore = (ProgressBar) llayoutLoadingMore.findViewById(R.id.progress_loading_more);
		tvLoadingMore = (TextView) llayoutLoadingMore.findViewById(R.id.tv_loading_more);
		// The footer is added before setAdapter, which older Android versions require.
		lvArticle.addFooterView(llayoutLoadingMore);
		articleAdapter = new HArticleAdapter(getActivity(), articleEntities);
		lvArticle.setAdapter(articleAdapter);
		// 设置点击每一项时事件
		lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// 点击底部加载更多视图时不处理
				if (position >= articleEntities.size()) {
					return;
				}
				ArticleEntity articleEntitie = articleEntities.get(position);
				ArticleDetailActivity.actionStart(getActivity(), articleEntitie);
			}
		});

		// 滚动到底部时加载更多
		lvArticle.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The extra 1 counts the footer row. Example: with 10 articles there are 11 rows,
				// and first=3 with visible=8 gives visibleLastIndex 11, which matches, so the next
				// page is requested.
				int itemsLastIndex = articleAdapter.getCount() + 1;

				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (visibleLastIndex == itemsLastIndex)) {
					if (isArticleMore) {
						refreshArticle();
					} else {
						tvLoadingMore.setText(UIUtils.getString(R.string.no_more_data));
						progressBarLoadingMore.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	protected void loadDatas() {
		dialogLoading.show();
		// Shows the dialog for the first load. isPullRefresh starts true, so this response
		// replaces the list.
		refreshArticle();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every time the fragment returns to the foreground it reloads page 1 in replace mode. No
		// dialog is shown here, but the callback still dismisses it.
		articleCurrentPage = 0;
		isPullRefresh = true;
		refreshArticle();
	}

}
