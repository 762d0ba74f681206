/*
 * Runs the customer list tab: when the signed-in user has permission 4 it loads customer pages
 * from CustomerService into a SuperRecyclerView through CustomerListAdapter, and otherwise it
 * shows the no-permission layout. Every load goes through searchList: the first load,
 * pull-to-refresh, a filter choice and a return from adding a customer all reset currentPage to 1
 * and replace the list, while scrolling to the end appends the next page. currentPage, customers
 * and listRequest are shared by these paths, and each refresh bumps listRequest so that older
 * replies are ignored. After each accepted reply a load-more listener is installed while fewer
 * items are shown than the server's total and removed once all are shown. Tapping a row opens
 * CustomerDetailActivity with that customer; other controls open search, settings and the
 * add-customer screen.
 */
package com.elrolor.ysdinghuo.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.elrolor.hdbaselibrary.common.callback.YRequestCallback;
import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.elrolor.ysdhlibrary.provider.customer.CustomerService;
import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdhlibrary.provider.customer.bean.GetCustomerListResult;
import com.elrolor.ysdinghuo.BaseFragment;
import com.elrolor.ysdinghuo.R;
import com.elrolor.ysdinghuo.common.SearchInputActivity;
import com.elrolor.ysdinghuo.customer.adapter.CustomerListAdapter;
import com.elrolor.ysdinghuo.customer.view.CustomerFragmentFilterView;
import com.elrolor.ysdinghuo.setting.SettingActivity;
import com.elrolor.yunshllibrary.recyclerview.OnItemClickListener;
import com.elrolor.yunshllibrary.utils.LogUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_fragment_customer)
public class CustomerFragment extends BaseFragment{
    @ViewInject(R.id.tv_title)
    private TextView mTextViewTitle;

    @ViewInject(R.id.iv_search)
    private ImageView mImageViewSearch;

    @ViewInject(R.id.iv_setting)
    private ImageView iv_setting;

    @ViewInject(R.id.ll_no_permission)
    private LinearLayout mLayoutNoPermission;

    @ViewInject(R.id.ll_have_permission)
    private LinearLayout mLayoutHavePermission;

    @ViewInject(R.id.super_recycle_view)
    private SuperRecyclerView mSuperRecyclerView;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.tv_null)
    private TextView tv_null;

    @ViewInject(R.id.iv_filter)
    private ImageView iv_filter;
    private CustomerListAdapter customerListAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * These codes are the type argument of searchList and tell onSuccess whether to replace the
     * list or append to it.
     */
    private final int TYPE_PULL_REFRESH = 0x01;
    private final int TYPE_PULL_MORE = 0x02;
    /**
     * This is a 1-based page index. It is reset to 1 on refresh, on filter and on return from
     * adding, and only load-more increments it; a failed load-more takes that step back.
     */
    private int currentPage = 1;
    private CustomerFragmentFilterView customerFragmentFilterView;
    /**
     * Read again from OAuthService on every searchList call and in onResume; the settings click
     * sends it to SettingActivity as JSON.
     */
    private UserInfoBean userInfoBean;
    /**
     * Null until the first refresh that returns at least one customer; a refresh replaces it, a
     * load-more appends to it, and row clicks index into it.
     */
    private List<CustomerRankingBean>  customers;
    /** Counts refreshes; a reply to a request sent before the latest refresh is dropped. */
    private int listRequest;

    @Override
    public void init() {
        customerListAdapter = new CustomerListAdapter(getActivity());
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The load-more progress view is stretched to the full width of the list.
        mSuperRecyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSuperRecyclerView.setAdapter(customerListAdapter);
        currentPage = 1;
        // The first load is page 1 with no type, area or status filter.
        searchList(currentPage, null, null,null,TYPE_PULL_REFRESH);

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes null filters, so it drops any filter chosen earlier
                // even though the filter view may still show that choice.
                currentPage = 1;
                searchList(currentPage, null, null,null,TYPE_PULL_REFRESH);


                // The spinner is hidden after a fixed 2 seconds, whether or not the reply has
                // arrived, since onSuccess does not stop it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSuperRecyclerView.setRefreshing(false);
                    }
                }, 2000);
            }
        };
        mSuperRecyclerView.setRefreshListener(refreshListener);
        bindEvents();
    }

    private void bindEvents() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 88 is matched in onActivityResult to reload the list after a
                // customer has been added.
                startActivityForResult(new Intent(getActivity(), AddNewCustomerActivity.class), 88);
            }
        });
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter view is created once and reused, so it keeps its selections between
                // openings, while its callback is set again on each opening.
                if(customerFragmentFilterView == null){
                    customerFragmentFilterView = new CustomerFragmentFilterView(getActivity(), 0, v);
                }
                customerFragmentFilterView.show();
                customerFragmentFilterView.setSelectLevel(1);
                customerFragmentFilterView.setSetContent(new CustomerFragmentFilterView.setContent() {
                    @Override
                    public void typeOrAreaContent(String typeId,String areaId,String status) {
                        // A filter choice counts as a refresh, so it bumps listRequest, and its
                        // ids are captured by the load-more listener, so later pages keep the same
                        // filter.
                        currentPage = 1;
                        searchList(currentPage, typeId, areaId,status,TYPE_PULL_REFRESH);
                    }

                    @Override
                    public void status(boolean status, String type, String customerStatus, String area, String classification) {

                    }
                });
            }
        });
        customerListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),CustomerDetailActivity.class);
                // The position indexes customers, which has to stay in step with the adapter
                // data. onSuccess sets both together.
                intent.putExtra("CustomerListAllBean", customers.get(position));
                startActivity(intent);
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("userinfo", new Gson().toJson(userInfoBean));
                startActivity(intent);
            }
        });
        mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens its own screen, and nothing here waits for a result from it.
                SearchInputActivity.start(getActivity(), 1, null);
            }
        });
    }

    // type: TYPE_PULL_REFRESH replaces the list, TYPE_PULL_MORE appends the next page
    private void searchList(int currpage, final String client_type_id_, final String client_region_id_, final String login_status_,final int type) {
        // Permission is checked before every request. Without permission 4, or with no user info,
        // the no-permission layout shows and no request is sent, so currentPage can stay already
        // incremented by a load-more.
        userInfoBean = YSSDK.getService(OAuthService.class).getUserInfo();
        if (userInfoBean != null && userInfoBean.havePermission(4)) {
            mLayoutHavePermission.setVisibility(View.VISIBLE);
            mLayoutNoPermission.setVisibility(View.GONE);
        } else {
            mLayoutHavePermission.setVisibility(View.GONE);
            mLayoutNoPermission.setVisibility(View.VISIBLE);
            return;
        }
        // Example: a refresh raises listRequest from 1 to 2 and captures 2, and a later load-more
        // captures 2 without raising it. If another refresh raises it to 3 before that page
        // returns, the page's reply (2 ≠ 3) is dropped, and so is any older reply.
        final int request = type == TYPE_PULL_REFRESH ? ++listRequest : listRequest;
        YSSDK.getService(CustomerService.class).searchCustomerList(currpage, client_type_id_, client_region_id_, login_status_, new YRequestCallback<GetCustomerListResult>() {


            @Override
            public void onSuccess(final GetCustomerListResult result) {
                if (request != listRequest) {
                    return;
                }
                // An empty refresh shows the empty text and hides the list, but leaves customers
                // and the adapter holding the previous data.
                if(type == TYPE_PULL_REFRESH){
                    if(result.getData().size() > 0){
                        customers = result.getData();
                        customerListAdapter.setDatas(result.getData());
                        tv_null.setVisibility(View.GONE);
                        mSuperRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tv_null.setVisibility(View.VISIBLE);
                        mSuperRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    // The new page is appended to the shared list and the grown list is handed
                    // back to the adapter, so positions stay aligned with customers.
                    customers.addAll(result.getData());
                    customerListAdapter.setDatas(customers);
                }

                // Example: with a total of 45 and 20 items shown, the listener is installed again,
                // each page appends more, and once 45 are shown the else branch removes it.
                if (customerListAdapter.getDatas().size() < result.getTotalResult()) {
                    mSuperRecyclerView.setupMoreListener(new OnMoreListener() {

                        @Override
                        public void onMoreAsked(final int overallItemsCount, int itemsBeforeMore, int maxLastVisible) {
                            mSuperRecyclerView.showMoreProgress();
                            // The page number is raised before the request is sent; onFailed and
                            // onException lower it again if this page fails.
                            currentPage++;
                            searchList(currentPage, client_type_id_, client_region_id_,login_status_,TYPE_PULL_MORE);
                            // The more-progress view is hidden after a fixed 1 second instead of
                            // when the page arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (customerListAdapter.getDatas().size() <= result.getTotalResult()) {
                                        mSuperRecyclerView.hideMoreProgress();
                                    }

                                    LogUtils.e("result", "name3");
                                }
                            }, 1000);
                        }



                    }, 1);
                } else {
                    // Once everything is shown, the listener is removed so that reaching the end
                    // of the list no longer requests more.
                    mSuperRecyclerView.hideMoreProgress();
                    mSuperRecyclerView.removeMoreListener();

                }

            }

            // Failures and exceptions change nothing on screen. A failed next page gives its
            // number back, so the next load-more asks for that page again.
            @Override
            public void onFailed(int code, String message) {
                // Example: if page 3 fails while no newer refresh has happened, currentPage drops
                // back to 2, so the next load-more asks for 3 again; a failed refresh leaves the
                // page at 1.
                if (type == TYPE_PULL_MORE && request == listRequest) {
                    currentPage--;
                }
            }

            @Override
            public void onException(Throwable e) {
                if (type == TYPE_PULL_MORE && request == listRequest) {
                    currentPage--;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so a company name that changed elsewhere shows
        // when the user returns to this tab.
        userInfoBean = YSSDK.getService(OAuthService.class).getUserInfo();
        if (userInfoBean != null) {
            mTextViewTitle.setText(userInfoBean.getCompany_name_());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass; visibility does not trigger a load here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful add, the page and the filter view's selections are reset and the
        // first unfiltered page is loaded as a refresh.
        if(requestCode == 88 && resultCode == Activity.RESULT_OK){
            currentPage = 1;
            if(customerFragmentFilterView != null){
                customerFragmentFilterView.resetFilter();
            }
            searchList(currentPage, null, null,null,TYPE_PULL_REFRESH);
        }
    }
}
