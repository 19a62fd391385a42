/*
 * Shows problem types fetched from the server so the user can pick one before describing it. init
 * sets the title, sends the request through LawyerLogic with mHandler, then binds a ProblemAdapter
 * over problemList. The SELECT_PROBLEM reply is parsed from JSON, each questionType is appended to
 * problemList, and the adapter is notified. onClick passes the consultation "type" extra on to
 * EditProblemActivity.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.logic.lawyerservice.LawyerLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.lawyerservice.adapter.ProblemAdapter;
import com.eltalia.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Description:选择问题的内容
 */
public class SelectProblemActivity extends Activity implements View.OnClickListener {
    private ListView lv_select_problem;

    private TitleView titleView;
    private Button btn_back;
    /**
     * Starts empty and is filled only by the handler, so the list shows nothing until the reply
     * arrives.
     */
    private List<String> problemList = new ArrayList<String>();
    private List<Map<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_problem);

        init();
    }

    private void init(){
        initTitle();
        // The request goes out before lv_select_problem is found, yet the handler uses the list's
        // adapter. This relies on the reply being delivered through the main thread's queue after
        // onCreate returns.
        initRequest();

        lv_select_problem = (ListView) findViewById(R.id.lv_select_problem);

        //把问题数组传递给适配器
        ProblemAdapter adapter = new ProblemAdapter(SelectProblemActivity.this, problemList);
        lv_select_problem.setAdapter(adapter);


    }

    private void initRequest(){
        // mHandler is a field set at construction, so it exists before onCreate calls this.
        LawyerLogic logic = new LawyerLogic(mHandler);
        //发送选择问题内容的请求
        logic.selectProblem();
    }


    /**
     * 初始化标题
     */
    private void initTitle(){
        titleView = (TitleView)findViewById(R.id.select_problem_title_view);
        btn_back = (Button)titleView.findViewById(R.id.btn_back);

        titleView.textTitle.setText("选择问题的类型");
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String type = getIntent().getStringExtra("type");
        intent.putExtra("type", type);
        intent.setClass(SelectProblemActivity.this, EditProblemActivity.class);
        startActivity(intent);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case  Constants.HandlerMsgId.SELECT_PROBLEM:
                    //选择问题的内容
                    Log.e("AZ002","请求成功，返回数据msg.objc" + msg.obj);
                    ObjectMapper mapper = new ObjectMapper();                                     //JSON映射器

                    try {
                        // Jackson reads JSON objects as maps and arrays as lists, so "result"
                        // arrives as a list of maps. A missing key leaves list null, and nothing
                        // is added.
                        Map<String, Object> map = mapper.readValue(msg.obj.toString(),
                                new TypeReference<Map<String, Object>>() {
                        });

                        list =  (ArrayList<Map<String, String>>)map.get("result");

                        if (null != list) {
                            // Each reply appends, so a second reply would add its types after
                            // those of the first.
                            for (Map<String, String> mIntegralModelMap : list){
                                String questionType = mIntegralModelMap.get("questionType");
                                Log.e("AZ002","问题：" + questionType);
                                problemList.add(questionType);
                            }
                            ((ProblemAdapter) lv_select_problem.getAdapter()).notifyDataSetChanged();
                        }
                    } catch (IOException e) {
                        // Malformed JSON is only printed; problemList and the screen stay as they
                        // were.
                        e.printStackTrace();
                    }

                    break;


            }

        }
    };

}
