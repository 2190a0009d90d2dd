/*
 * Runs a fixed multi-line text through ArticleUtil.convertContent with arguments 1 and 3, then
 * shows the result in a TextView and writes it to the log so the output can be inspected.
 */
package com.mitevo.shchyue.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.util.ArticleUtil;

public class TestContentActivity extends Activity {

    private TextView text_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        text_content = findViewById(R.id.text_content);

        // Lines are separated by newlines, with one blank line splitting the two stanzas.
        String resultContent = ArticleUtil.convertContent("北国风光，千里冰封，万里雪飘。\n" +
                "望长城内外，惟余莽莽；\n" +
                "大河上下，顿失滔滔。\n" +
                "山舞银蛇，原驰蜡象，欲与天公试比高。\n" +
                "须晴日，看红妆素裹，分外妖娆。\n" +
                "\n" +
                "江山如此多娇，\n" +
                "引无数英雄竞折腰。\n" +
                "惜秦皇汉武，略输文采；\n" +
                "唐宗宋祖，稍逊风骚。\n" +
                "一代天骄，成吉思汗，只识弯弓射大雕。\n" +
                "俱往矣，数风流人物，还看今朝。", 1, 3);

        text_content.setText(resultContent);
        // The surrounding markers show where the converted text starts and ends in the log.
        Log.i("wgh", "result content is:\n" + resultContent + "\nfinished");
    }
}
