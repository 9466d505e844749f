/*
 * Searches tarot readers by nickname or hot tag and opens the chosen reader's home page. On load
 * it fetches hot tags into the tag cloud. Each non-empty edit of the search box posts the text to
 * a fuzzy nickname lookup whose names fill a suggestion list. Enter, a suggestion tap or a tag tap
 * posts a word to the full search and shows the matching readers. The searchType flag links these
 * paths: a tap sets it to SEARCH_TYPE_TAROT before writing the word into the box, so the
 * afterTextChanged that follows skips one fuzzy lookup and resets the flag.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.UpFastestTarotAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.TagsListBean;
import com.ralledor.entity.UserList;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.ToastMaker;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索塔罗师
 */
@ContentView(R.layout.activity_search_tarot)
public class SearchTarotActivity extends BaseActivity implements TextWatcher, TagCloudView.OnTagClickListener {

    @ViewInject(R.id.cedt_search_tarot)
    private ClearEditText edtSearchTarot;
    @ViewInject(R.id.tv_search_cancel)
    private TextView tvCancel;
    @ViewInject(R.id.llayout_search_history)
    private LinearLayout llayoutHistory;
    @ViewInject(R.id.lv_search_history)
    private ListView lvHistory;
    @ViewInject(R.id.tv_clear_history)
    private TextView tvClearHistory;
    @ViewInject(R.id.lv_search_nike_result)
    private ListView lvSearchNickResult;
    @ViewInject(R.id.tcv_search_tags)
    private TagCloudView tcvTags;
    @ViewInject(R.id.include_search_hottags)
    private View viewHotTags;
    @ViewInject(R.id.lv_search_result)
    private ListView lvSearchResult;

    /**
     * Hot tag names wrapped as beans, in the same order given to the tag cloud, so onTagClick can
     * map a position to a name; loadDatas appends to it.
     */
    private List<TagsListBean> tagsList = new ArrayList<>();
    /**
     * Backs nickLikeAdapter; it is refilled in place, so the adapter keeps reading the same list
     * object.
     */
    private List<String> nickLikeList = new ArrayList<>();
    private ArrayAdapter nickLikeAdapter;
    /**
     * Each RequestParams is created once and reused; callers call clearParams before adding the
     * new word, so a request never carries an older word.
     */
    private RequestParams nikeLikeParams;
    private RequestParams tagsListParams;
    private static final String HISTORY = "history";
    /**
     * Search history state; within this class only clearHistory writes it, setting it to null and
     * an empty string.
     */
    private String[] historyList;
    private String mStrHistory = "";
    private RequestParams nsearchParams;
    private UpFastestTarotAdapter nTarotAdapter;
    /**
     * Backs nTarotAdapter; requestSearch refills it in place, and the result-list click indexes it
     * by position.
     */
    private List<UserList> nTarotList = new ArrayList<>();

    private static final int SEARCH_TYPE_NICK_LIKE = 1;//搜索类型为昵称模糊查询（根据输入框内容变化查询）
    private static final int SEARCH_TYPE_TAROT = 2;//搜索类型为具体确定昵称（根据ListView昵称点击，输入框变化）
    /**
     * Starts in fuzzy mode so the first typed text triggers a nickname lookup.
     */
    private int searchType = SEARCH_TYPE_NICK_LIKE;

    @Override
    protected void initParams() {
        initRequestParams();

        // Registers the search box with GrowingIO's text tracking.
        GrowingIO.getInstance().trackEditText(edtSearchTarot);
        edtSearchTarot.addTextChangedListener(this);
        edtSearchTarot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter with non-empty text runs a full search on the typed word; requiring
                // ACTION_DOWN stops the key-up of the same press from searching a second time. Any
                // other key returns false so the box handles it normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && !TextUtils.isEmpty(edtSearchTarot.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden first so the results list is not covered.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    nsearchParams.clearParams();
                    nsearchParams.addBodyParameter("word", edtSearchTarot.getText().toString());
                    requestSearch();
                    return true;
                }
                return false;
            }
        });
        // Raw ArrayAdapter that shows each nickname string in the platform's single-line row.
        nickLikeAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, nickLikeList);
        lvSearchNickResult.setAdapter(nickLikeAdapter);

        nTarotAdapter = new UpFastestTarotAdapter(this, nTarotList);
        lvSearchResult.setAdapter(nTarotAdapter);

        lvSearchNickResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Set before setText so the afterTextChanged fired by setText skips the fuzzy
                // lookup for the chosen name and flips back to fuzzy mode.
                searchType = SEARCH_TYPE_TAROT;
                edtSearchTarot.setText(nickLikeList.get(position));
                nsearchParams.clearParams();
                nsearchParams.addBodyParameter("word", nickLikeList.get(position));
                requestSearch();
            }
        });
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes nTarotList directly, which holds because the adapter was built
                // on that same list.
                UserList userList = nTarotList.get(position);
                TarotHomePageActivity.actionStart(SearchTarotActivity.this, userList.getUid());
            }
        });
    }


    /**
     * The hot-tag request gets no body parameters here or elsewhere; the two search requests get
     * their "word" on each use.
     */
    private void initRequestParams() {
        nikeLikeParams = new RequestParams("http://api.example/index.php/Api/Index/searchTarotName");
        tagsListParams = new RequestParams(Contants.HOT_WORD);
        nsearchParams = new RequestParams("http://api.example/index.php/Api/Index/searchTarot");
    }

    @Override
    protected void loadDatas() {
        // Hot tags are fetched once per load; the tag cloud and its click listener are set only
        // when the payload is non-null.
        RequestUtil.requestPost(tagsListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                L.e("热门：" + result);
                String content = ErrCodeParser.parseErrCode(result);
                if (content != null) {
                    // Each name is both wrapped into tagsList and passed as the raw list to the
                    // cloud, keeping the two lists position for position.
                    List<String> hotTagList = JSON.parseArray(content, String.class);
                    for (int i = 0; i < hotTagList.size(); i++) {
                        TagsListBean tagBean = new TagsListBean();
                        tagBean.setName(hotTagList.get(i));
                        tagsList.add(tagBean);
                    }

                    viewHotTags.setVisibility(View.VISIBLE);
                    tcvTags.setTags(hotTagList);
                    tcvTags.setOnTagClickListener(SearchTarotActivity.this);
                }
            }
        });
    }

    @Override
    public void onTagClick(int position) {
        // Position -1 stands for the cloud's trailing text rather than a tag, so it shows a toast
        // instead of searching.
        if (position == -1) {
            Toast toast = Toast.makeText(getApplicationContext(), "点击末尾文字", Toast.LENGTH_SHORT);
            // toast is always a Toast here, so the VdsAgent.showToast branch is the one that runs.
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else {
            // Same flow as a suggestion tap: set tap mode, write the tag into the box, then search
            // with it.
            searchType = SEARCH_TYPE_TAROT;
            edtSearchTarot.setText(tagsList.get(position).getName());
            nsearchParams.clearParams();
            nsearchParams.addBodyParameter("word", tagsList.get(position).getName());
            requestSearch();
        }
    }

    /**
     * 搜索请求
     */
    private void requestSearch() {
        // Posts whatever word the caller last put into nsearchParams; the loading dialog is closed
        // on both success and error.
        dialogLoading.show();
        RequestUtil.requestPost(nsearchParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String content = ErrCodeParser.parseErrCode(result);
                // A non-null payload replaces the results in place even when it is empty; in that
                // case a no-result toast appears, but the results list is still shown in place of
                // the suggestions and hot tags.
                if (content != null) {
                    List<UserList> searchResultList = JSON.parseArray(content, UserList.class);
                    nTarotList.clear();
                    nTarotList.addAll(searchResultList);
                    nTarotAdapter.notifyDataSetChanged();
                    if (nTarotList.size() <= 0) {
                        ToastMaker.showShortToast("无搜索结果，请再次输入!^_^");
                    }
                    lvSearchResult.setVisibility(View.VISIBLE);
                    lvSearchNickResult.setVisibility(View.GONE);
                    viewHotTags.setVisibility(View.GONE);
                } else {
                    // A null payload leaves the previous results and the current views as they
                    // were.
                    ToastMaker.showShortToast("暂无该塔罗师喔，请再次输入!^_^");
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onRequestError(Throwable ex, boolean isOnCallback) {
                dialogLoading.dismiss();
                // UnknownHostException, which is thrown when the host name cannot be resolved,
                // gets a network message; every other error is reported as a missing result.
                if (ex instanceof UnknownHostException) {
                    ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
                } else {
                    ToastMaker.showShortToast("您搜索的结果不存在~");
                }

            }
        });


    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SearchTarotActivity.class));
    }


    /**
     * TextWatcher hook left empty; all text handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * xUtils binds this to the cancel and clear-history views by their ids.
     */
    @Event({R.id.tv_search_cancel, R.id.tv_clear_history})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_clear_history:
                clearHistory();
                break;
        }
    }


    /**
     * 清空历史记录
     */
    private void clearHistory() {
        // Asks before clearing; confirming forgets the in-memory history and hides the history
        // block, cancelling only closes the dialog.
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .titleColorRes(R.color.GrayDeep01)
                .content("您确定要清除历史记录么？")
                .contentColorRes(R.color.Gray03)
                .positiveText("确认")
                .positiveColorRes(R.color.purple)
                .negativeText("取消")
                .negativeColorRes(R.color.Gray03)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        historyList = null;
                        mStrHistory = "";
                        llayoutHistory.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text in tap mode is the word a tap just wrote: the lookup is skipped once and
        // fuzzy mode returns. For example, typing "ab" then tapping "abc" skips the lookup for
        // "abc", and the next keystroke looks up again.
        if (!TextUtils.isEmpty(edtSearchTarot.getText().toString())) {
            if (searchType == SEARCH_TYPE_TAROT) {
                searchType = SEARCH_TYPE_NICK_LIKE;
            } else {
                nikeLikeParams.clearParams();
                nikeLikeParams.addBodyParameter("word", edtSearchTarot.getText().toString());
                RequestUtil.requestPost(nikeLikeParams, getNickLikeCallback);
            }
        } else {
            // Empty text hides both lists and brings back the hot tags.
            lvSearchNickResult.setVisibility(View.GONE);
            lvSearchResult.setVisibility(View.GONE);
            viewHotTags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One callback serves every nickname lookup, so each reply is applied as it arrives and the
     * last reply to arrive sets the suggestions.
     */
    org.xutils.common.Callback.CommonCallback<String> getNickLikeCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            //输入框已清空时忽略迟到的回调
            if (TextUtils.isEmpty(edtSearchTarot.getText().toString())) {
                return;
            }

            String content = ErrCodeParser.parseErrCode(result);
            // Only a non-null payload shows the suggestions and hides the hot tags; the list is
            // refilled in place for the adapter.
            if (content != null) {
                List<String> nickLikeListTemp = JSON.parseArray(content, String.class);
                lvSearchNickResult.setVisibility(View.VISIBLE);
                viewHotTags.setVisibility(View.GONE);
                nickLikeList.clear();
                nickLikeList.addAll(nickLikeListTemp);
                nickLikeAdapter.notifyDataSetChanged();
            }
        }
    };
}
