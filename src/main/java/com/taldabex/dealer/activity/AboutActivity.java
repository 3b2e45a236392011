/*
 * Shows a fixed about-us text on a titled screen. setContentView inflates the layout and finds the
 * text view first, because datda, called from initView, writes into it after running the text
 * through ToDBC.
 */
package com.taldabex.dealer.activity;

import android.widget.TextView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;

public class AboutActivity extends BaseTitleActivity {
    private TextView mTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.about_us);
        mTv = (TextView) findViewById(R.id.tv_about);

        // 添加Activity到堆栈
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        super.setTitleText("关于我们");
        datda();
    }

    private void datda(){
        String us ="        滚雷进口车经销商版App是滚雷进口车（www.carsdealer.example）针对进口车经销商推出的一款B2B进口车电商App，提供在线浏览查询车源价格，在线下单，物流跟踪等功能，为进口车经销商提供全方位的车源解决方案。" +
                "\n        滚雷进口车，来自美国最大的进口车供应商（Mayrock Group Inc.），十年专业进口车的贸易操作经验，结合互联网运营优势，以最便捷的方式优化进口车购车流程。滚雷进口车利用海外货源优势，为中国进口车经销商提供车辆选型、采购、仓储物流、3C认证、报关报检等一站式服务。滚雷进口车将与中国进口车经销商分享多年汽车进出口经验，立志成为进口车商最信赖的合作伙伴。" +
                "\n        滚雷进口车，好生意，无国界！";
        String about = ToDBC(us);
        mTv.setText(about);
    }

    /**
     * 全角转半角
     * @param input String.
     * @return 半角字符串.
     */
    public static String ToDBC(String input) {
        // Rewrites each char in place. Char 12288 becomes a space (32), and codes 65281 to 65374
        // move down by 65248, so 65297 becomes 49 ('1'). Every other char is left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
