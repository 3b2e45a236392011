package com.taldabex.dealer.activity;

/**
 * Custom car request ("寻车"): the same screen as CarSeekActivity.
 */
public class CustomActivity extends CarSeekActivity {
}
