/*
 * Lets the user pick a consultation question type and then matches them with a lawyer through a
 * chain of server posts. onCreate posts PROBLEM_URL with the type read in handleIntent, and
 * Response sends each reply to a callback by its URL after hiding the shared progress dialog.
 * Picking a list item posts MATCHINGLAWER_URL; for type "2" this happens only after the user
 * confirms, changes or binds a phone number in ResetMobileActivity. The match reply opens
 * ProblemActivity, ConsultActivity or PayActivity, and results from launched screens return
 * through onActivityResult, which re-posts the match or, after payment, posts PAY_CHAT_URL. The
 * fields type, questionType and orderId carry state between these steps.
 */
package com.eltalia.Ui.Lawyer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Adapter.SelectAdapter;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.TelingActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Ui.Main.common.LaywerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectActivity extends JsonActivity {

    /**
     * Response compares msgid with these same strings, so the URL given to PostJson is what routes
     * its reply to the matching callback.
     */
    private static final String PROBLEM_URL = "/lawyerBasic/app/queryQuestionType.shtml";
    private static final String MATCHINGLAWER_URL = "/lawyerBasic/app/matchingLawer.shtml";
    private static final String PAY_CHAT_URL = "/lawyerBasic/app/endOrder.shtml";
    private static final String APP_TOREGESTER = "/login/app_toRegester.shtml";
    /**
     * Backs the adapter and is filled by queryQuestionCallback; click positions index into it to
     * read each item's "name".
     */
    private ArrayList<HashMap> list;
    /**
     * Public static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static SelectActivity instance=null;
    /**
     * Only "1" and "2" are handled by the click and match switches; any other value makes them do
     * nothing, and a null value makes those switches throw NullPointerException.
     */
    private String type;
    /**
     * Name of the clicked question type, kept so that onActivityResult can re-post the match with
     * it after a phone number change.
     */
    private String questionType;
    private RecyclerView recyclerView;
    private SelectAdapter adapter;
    /**
     * Created in onCreate before the first post, shown after posts, and cancelled at the start of
     * every Response.
     */
    private CustomDialog cdialog;

    /**
     * Request codes that tell onActivityResult whether a number change (REQESTCODE), a first
     * binding (BINDCODE) or a payment (PAY) returned.
     */
    private final int REQESTCODE = 222;
    private final int BINDCODE = 333;
    /**
     * Set only when a changed number returns under REQESTCODE; read by matchLawyerCallback for
     * logging and when choosing which number to pass on.
     */
    private boolean isChange;
    private final int PAY = 223;
    private int count =0;
    /**
     * Order id from a match reply that needs payment, used to post PAY_CHAT_URL once PayActivity
     * returns RESULT_OK.
     */
    private String orderId;

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so this screen supplies no first fragment.
        return null;
    }

    @Override
    protected void handleIntent(Intent paramIntent) {
        super.handleIntent(paramIntent);
        // Read from the "type" extra; it is sent with the question query and decides the flow
        // after an item is clicked.
        type = paramIntent.getStringExtra("type");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        // Cancelled before dispatch so both success and error replies hide the spinner.
        if (cdialog != null) {
            cdialog.cancel();
        }
        switch (msgid) {
            case PROBLEM_URL:
                queryQuestionCallback(obj, code, msg);
                break;
            case MATCHINGLAWER_URL:
                matchLawyerCallback(obj, code, msg);
                break;
            case APP_TOREGESTER:
                appTokegestreCallback(obj, code, msg);
                break;

            case PAY_CHAT_URL:
                // The reply's "sessionId" is forwarded with +"", so a missing key reaches
                // TelingActivity as the text "null"; this screen then finishes so Back does not
                // return to it.
                HashMap<String,Object> mapurl = (HashMap<String, Object>) obj;
                Intent intenturl = new Intent(SelectActivity.this, TelingActivity.class);
                intenturl.putExtra("SessionId", mapurl.get("sessionId")+"");
                intenturl.putExtra("isInService", true);
                startActivity(intenturl);
                SelectActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The REQESTCODE and BINDCODE branches both store the returned number as mobile_update and
        // re-post the match with it as userTel; only REQESTCODE marks isChange.
        if (requestCode == REQESTCODE) {
            if (resultCode == RESULT_OK) {
                isChange = true;
                String mobile = data.getStringExtra("mobile");
                // Stored so that later clicks show this number in the confirmation dialog and
                // matchLawyerCallback passes it to ConsultActivity.
                ShareUtil.putString(SelectActivity.this, "mobile_update", mobile);
                Car car = new Car();
                car.type = type;
                car.userId = ShareUtil.getString(this, "userid");
                car.questionType = questionType;
                car.userTel = data.getStringExtra("mobile");
                getJsonUtil().PostJson(SelectActivity.this, MATCHINGLAWER_URL, car);
                cdialog.show();
            }
        } else if (requestCode == BINDCODE) {
            if (resultCode == RESULT_OK) {
                String mobile = data.getStringExtra("mobile");
                ShareUtil.putString(SelectActivity.this, "mobile_update", mobile);
                Car car = new Car();
                car.type = type;
                car.userId = ShareUtil.getString(this, "userid");
                car.questionType = questionType;
                car.userTel = data.getStringExtra("mobile");
                getJsonUtil().PostJson(SelectActivity.this, MATCHINGLAWER_URL, car);
                cdialog.show();
            }
        } else if (requestCode == PAY) {
            // After a successful payment, the order id saved in matchLawyerCallback is posted to
            // PAY_CHAT_URL, and Response opens the call screen from the reply.
            if (resultCode == RESULT_OK) {
                Car car = new Car();
                car.type = type;
                car.userId = ShareUtil.getString(this, "userid");
                car.orderId = orderId;
                getJsonUtil().PostJson(SelectActivity.this, PAY_CHAT_URL,car);
                cdialog.show();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ExitUtil.getInstance().addActivity(this);

        setTitleText("选择问题类型");
        setRightVisibity(false);
        // Assigned before the query is posted so the static handle is set as soon as the screen
        // exists.
        this.instance = this;
        init();

        // The list and adapter must exist before the query is posted, because
        // queryQuestionCallback fills them when the reply arrives.
        list = new ArrayList<>();
        adapter = new SelectAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Query body: the screen type plus the stored user id.
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("type", type);
        paraMap.put("userid", ShareUtil.getString(this, "userid"));
        cdialog = new CustomDialog(SelectActivity.this, false);
        getJsonUtil().PostJson(SelectActivity.this, PROBLEM_URL, paraMap);
        cdialog.show();

    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    //问题类型列表
    private void queryQuestionCallback(Object obj, String code, String msg) {
        // Code "1" is success; any other code shows the server's msg as a toast.
        if (code.equals("1")) {
            // An ArrayList payload is the list of question types; a HashMap payload instead
            // carries a session id, and the user goes straight to TelingActivity.
            if (obj instanceof ArrayList) {
                list.addAll((ArrayList<HashMap>) obj);
                // The listener reads list and type at click time, so it always sees the rows added
                // here.
                adapter.setOnRecyclerViewItemClickListener(new SelectAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View vie, int i) {
                        Car car;
                        String mobileNum;
                        switch (type) {
                            // Type "1" matches at once with an empty userTel and passes the
                            // clicked view to PostJson.
                            case "1":
                                car = new Car();
                                car.type = type;
                                car.userId = ShareUtil.getString(SelectActivity.this, "userid");
                                // Concatenating with "" turns a missing "name" into the text
                                // "null" instead of failing.
                                questionType = list.get(i).get("name") + "";
                                car.questionType = questionType;
                                car.userTel = "";
                                getJsonUtil().PostJson(SelectActivity.this, MATCHINGLAWER_URL, car,vie);
                                cdialog.show();
                                break;

                            case "2":
                                // Type "2" needs a stored mobile of at least 11 characters;
                                // otherwise the else branch asks the user to bind one.
                                if (ShareUtil.getString(SelectActivity.this, "mobile") != null &&
                                        !ShareUtil.getString(SelectActivity.this, "mobile").equals("") &&
                                        ShareUtil.getString(SelectActivity.this, "mobile").length() >= 11) {
                                    questionType = list.get(i).get("name") + "";
                                    // A changed number in mobile_update wins when it has at least
                                    // 11 characters; otherwise the bound mobile is used.
                                    if (ShareUtil.getString(SelectActivity.this, "mobile_update") != null &&
                                            ShareUtil.getString(SelectActivity.this, "mobile_update").length() >= 11) {
                                        mobileNum = ShareUtil.getString(SelectActivity.this, "mobile_update");
                                    } else {
                                        mobileNum = ShareUtil.getString(SelectActivity.this, "mobile");
                                    }
                                    String head = "";
                                    String last = "";
                                    // Masks the middle digits for display: "12345678901" gives
                                    // head "123" and last "8901", shown as "123****8901"; a longer
                                    // string keeps every character from index 7 in last.
                                    if (mobileNum != null && mobileNum.length() >= 11) {
                                        head = mobileNum.substring(0, 3);
                                        last = mobileNum.substring(7);
                                    }

                                    LaywerDialog.Builder dialogBuilder = new LaywerDialog.Builder(SelectActivity.this);
                                    dialogBuilder.setMessage("请确认" + head + "****" + last + "是否为接听号码？");
                                    dialogBuilder.setTitle("小芯芯提示");
                                    // Final copy so the anonymous listener can post the same
                                    // number the dialog showed.
                                    final String answerTel = mobileNum;
                                    // The confirm button posts with userTel set to the number
                                    // shown in the dialog.
                                    dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogi, int which) {
                                            Car car = new Car();
                                            car.type = type;
                                            car.userId = ShareUtil.getString(SelectActivity.this, "userid");
                                            car.questionType = questionType;
                                            car.userTel = answerTel;
                                            getJsonUtil().PostJson(SelectActivity.this, MATCHINGLAWER_URL, car);
                                            dialogi.dismiss();
                                        }
                                    });
                                    // Opens ResetMobileActivity with type "4" under REQESTCODE;
                                    // its result sets isChange and re-posts the match with the new
                                    // number.
                                    dialogBuilder.setPositiveButton("更换号码", false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(SelectActivity.this, ResetMobileActivity.class);
                                            intent.putExtra("type", "4");
                                            startActivityForResult(intent, REQESTCODE);
                                            dialog.dismiss();

                                        }
                                    });
                                    // The middle button only closes the dialog and posts nothing.
                                    dialogBuilder.setMidButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogBuilder.create().show();
                                } else {
                                    LaywerDialog.Builder dialogBuilder = new LaywerDialog.Builder(SelectActivity.this);
                                    dialogBuilder.setMessage("请先绑定您的手机号码！");
                                    dialogBuilder.setTitle("小芯芯提示");
                                    // Opens ResetMobileActivity with type "3" under BINDCODE; on
                                    // RESULT_OK, onActivityResult posts the match with the bound
                                    // number.
                                    dialogBuilder.setPositiveButton("去绑定", true, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogi, int which) {
                                            dialogi.dismiss();
                                            Intent intent = new Intent(SelectActivity.this, ResetMobileActivity.class);
                                            intent.putExtra("type", "3");
                                            startActivityForResult(intent, BINDCODE);

                                        }
                                    });
                                    dialogBuilder.setMidButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogi, int which) {
                                            dialogi.dismiss();
                                        }
                                    });
                                    dialogBuilder.create().show();
                                }
                                break;
                        }
                    }
                });
                // Called after addAll so the new rows are drawn.
                adapter.notifyDataSetChanged();
            }else if (obj instanceof HashMap){
                // The key here is "sessionID", unlike "sessionId" in the PAY_CHAT_URL reply; the
                // value is cast to String.
                String sessionID = (String)((HashMap) obj).get("sessionID");
                Intent intent = new Intent(SelectActivity.this, TelingActivity.class);
                intent.putExtra("isInService",true);
                intent.putExtra("SessionId",sessionID);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

/*************************************************************************************************匹配律师******************************************************************************************/

    private void matchLawyerCallback(Object obj, String code, String msg) {
        if (code.equals("1")) {
            // Type "1" opens ProblemActivity with the matched ids, and this screen stays open.
            switch (type) {
                case "1":
                    HashMap map = (HashMap) obj;
                    Intent intent = new Intent(SelectActivity.this, ProblemActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("matchId", map.get("matchId") + "");
                    intent.putExtra("questionType", questionType);
                    intent.putExtra("lawerId", map.get("lawerId") + "");
                    startActivity(intent);
                    break;
                case "2":
                    HashMap<String, Object> replyMap = (HashMap) obj;

                    // An "orderId" key means payment is needed: PayActivity is started with money
                    // "0.0" and vipFlag true, and the id is saved for the PAY result.
                    if (replyMap.containsKey("orderId")) {
                        Intent payTntent = new Intent(SelectActivity.this, PayActivity.class);
                        payTntent.putExtra("money", "0.0");
                        payTntent.putExtra("content", replyMap.get("content") + "");
                        payTntent.putExtra("payType", "dhzx");
                        payTntent.putExtra("orderID", (String) replyMap.get("orderId"));
                        orderId = (String) replyMap.get("orderId");
                        payTntent.putExtra("vipFlag", true);
                        startActivityForResult(payTntent, PAY);
                    } else {
                        // Without an order, the match details go to ConsultActivity inside a
                        // Bundle stored under the "bundle" extra, with type as a separate extra.
                        Intent consultIntent = new Intent(SelectActivity.this, ConsultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("matchId", replyMap.get("matchId") + "");
                        bundle.putString("questionType", questionType);
                        bundle.putString("lawerId", replyMap.get("lawerId") + "");
                        bundle.putString("dhzx_ever_min_cost", replyMap.get("dhzx_ever_min_cost") + "");
                        bundle.putString("questionId", replyMap.get("questionId") + "");
                        Log.i("mobile", "       mobile_update     " + ShareUtil.getString(SelectActivity.this, "mobile_update"));
                        Log.i("mobile", "       mobile     " + ShareUtil.getString(SelectActivity.this, "mobile"));
                        Log.i("mobile", "       isChange     " + isChange);
                        // In both branches, mobile_update is sent only when it is exactly 11
                        // characters long; otherwise the bound mobile is sent.
                        if (isChange) {
                            if (ShareUtil.getString(SelectActivity.this, "mobile_update") != null && ShareUtil.getString(SelectActivity.this, "mobile_update").length() == 11) {
                                bundle.putString("mobile", ShareUtil.getString(SelectActivity.this, "mobile_update"));
                            } else {
                                bundle.putString("mobile", ShareUtil.getString(SelectActivity.this, "mobile"));
                            }
                        } else {
                            if (ShareUtil.getString(SelectActivity.this, "mobile_update") != null && ShareUtil.getString(SelectActivity.this, "mobile_update").length()==11) {
                                bundle.putString("mobile", ShareUtil.getString(SelectActivity.this, "mobile_update"));
                            } else {
                                bundle.putString("mobile", ShareUtil.getString(SelectActivity.this, "mobile"));
                            }
                        }
                        bundle.putString("status", replyMap.get("status") + "");
                        bundle.putString("dhzx_max_call_time", replyMap.get("dhzx_max_call_time") + "");
                        bundle.putString("dhzx_ever_buy_time", replyMap.get("dhzx_ever_buy_time") + "");
                        bundle.putString("dhzx_title", replyMap.get("dhzx_title") + "");

                        // Collects each ticket's "yhqje" value and skips tickets that lack it; the
                        // extra is added, possibly empty, only when "ticketArrayList" is present.
                        if (replyMap.get("ticketArrayList") != null) {
                            ArrayList<Map<String, String>> ticketArrayList = (ArrayList<Map<String, String>>) replyMap.get("ticketArrayList");
                            ArrayList<String> ticketMoneyList = new ArrayList<>();
                            if (ticketArrayList != null && ticketArrayList.size() != 0) {
                                for (Map<String, String> ticket : ticketArrayList) {
                                    if (ticket.get("yhqje") != null) {
                                        ticketMoneyList.add(ticket.get("yhqje"));
                                    }
                                }
                            }
                            bundle.putStringArrayList("ticketMoneyList", ticketMoneyList);
                        }
                        consultIntent.putExtra("bundle", bundle);
                        consultIntent.putExtra("type", type);
                        startActivity(consultIntent);
                    }
                    break;

            }
        } else {
            Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, the reply's encryCode is handed to ResetMobileActivity with type "4" under
     * REQESTCODE, so its result re-posts the match just as a number change does.
     */
    private void appTokegestreCallback(Object obj, String code, String msg) {
        if (code.equals("1")) {
            HashMap map = (HashMap) obj;
            String encryCode = map.get("encryCode") + "";
            Intent intent = new Intent(SelectActivity.this, ResetMobileActivity.class);
            intent.putExtra("encryCode", encryCode);
            intent.putExtra("type", "4");
            startActivityForResult(intent, REQESTCODE);
        } else {
            Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static handle keeps it from pointing at a destroyed activity.
        SelectActivity.this.instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
