package com.ixlaro.recht.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixlaro.recht.R;
import com.ixlaro.recht.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the questions whose question or detail holds the keyword, in the chapters of "scopes", the
 * search form's quoted list such as '1','3'.
 */
public class SearchResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        String keyword = getIntent().getStringExtra("keyword");
        setActionTitle(keyword);

        // ORMLite quotes the values itself, so the form's quotes come off.
        String[] chapters = getIntent().getStringExtra("scopes").replace("'", "").split(",");
        List<Question> questions = getHelper().getQuestionDao().searchQuestion(chapters, keyword);

        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (questions != null) {
            for (Question question : questions) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("question", question.getQuestion());
                row.put("detail", question.getDetail());
                rows.add(row);
            }
        }
        ListView lvResult = (ListView) findViewById(R.id.lvResult);
        lvResult.setEmptyView(findViewById(R.id.tvEmpty));
        lvResult.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"question", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
