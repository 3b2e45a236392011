package com.taldabex.dealer.activity;

/**
 * Order detail, opened with the "id" and "tag" extras: the same screen as NewOrderDetailActivity.
 */
public class OrderDetailActivity extends NewOrderDetailActivity {
}
