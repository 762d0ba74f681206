package com.elrolor.ysdhlibrary.provider.customer.bean;

import java.util.List;

/**
 * One page of customers and how many match in all.
 */
public class GetCustomerListResult {
    private List<CustomerRankingBean> data;
    private int totalResult;

    public List<CustomerRankingBean> getData() {
        return data;
    }

    public int getTotalResult() {
        return totalResult;
    }
}
