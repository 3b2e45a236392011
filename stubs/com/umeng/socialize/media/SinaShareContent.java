// Stand-in for the Umeng social SDK's SinaShareContent: the Weibo share content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
