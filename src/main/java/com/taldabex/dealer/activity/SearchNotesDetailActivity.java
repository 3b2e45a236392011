/*
 * Shows the name, exterior colour, interior colour and extra requirement of one search record
 * passed in the launching Intent. initView reads and casts the extra under the key "searchNotes",
 * so the screen has to be started with a SearchNotes placed there, as SearchNotesActivity does.
 */
package com.taldabex.dealer.activity;

import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.SearchNotes;
import com.taldabex.westore.BaseTitleActivity;

public class SearchNotesDetailActivity extends BaseTitleActivity {

    private TextView tv_detail_name, tv_detail_ecolor, tv_detail_icolor, tv_detail_beizhu;
    private SearchNotes searchNotes;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_notes_detail);
    }

    @Override
    protected void initView() {
        super.setTitleText("寻车详情");
        searchNotes = (SearchNotes) getIntent().getSerializableExtra("searchNotes");
        tv_detail_name = (TextView) this.findViewById(R.id.tv_detail_name);
        tv_detail_ecolor = (TextView) this.findViewById(R.id.tv_detail_ecolor);
        tv_detail_icolor = (TextView) this.findViewById(R.id.tv_detail_icolor);
        tv_detail_beizhu = (TextView) this.findViewById(R.id.tv_detail_beizhu);
        // Replaces the fixed title set a few lines above with the record's Chinese name.
        setTitleText(searchNotes.getName_cn());
        tv_detail_name.setText(searchNotes.getName_cn());
        tv_detail_ecolor.setText(searchNotes.getExternal_color());
        tv_detail_icolor.setText(searchNotes.getInterior_color());
        tv_detail_beizhu.setText(searchNotes.getExtra_requirement());
    }


}
