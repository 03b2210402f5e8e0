/*
 * Runs the app's home screen: it inflates its layout once, keeps that view across view
 * re-creations, and fills an auto-rolling banner from an article list that GetArticleTask loads.
 * On resume it refreshes the logged-in user's greeting, credit labels and check-in counts from the
 * server, and writes the results into MyApplication.myUser. Taps on the tiles open activities or
 * swap in TestFragment, and most of them first send a user with no MyApplication.myUser to
 * LoginActivity. The flowmeter tile starts a chain: GetLL_Thread looks up the bound phone number,
 * then a confirm dialog or a rebind dialog appears, and a rebind saves the number, posts it with
 * PostInfoThread and runs GetLL_Thread again. Worker threads hand results back through Handlers
 * built on the main thread, and isLL_CanClick blocks a second flowmeter tap until that chain
 * reaches an end.
 */
package com.jy365.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.acitivity.ArticleListActivity_hngb;
import com.jy365.acitivity.CourseListActivity;
import com.jy365.acitivity.LL_List_Activity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.acitivity.NoticeListAcitivity;
import com.jy365.acitivity.RankingActivity;
import com.jy365.acitivity.ResultShowChannelActivity;
import com.jy365.acitivity.SearchActivity;
import com.jy365.acitivity.SpecialTrainActivity;
import com.jy365.acitivity.VideoListActivity;
import com.jy365.adapter.ArticleInfoAdapter;
import com.jy365.adapter.ResultShowChannelAdapter;
import com.jy365.adapter.VideoListAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.ArticleInfo;
import com.jy365.bean.ChannelInfo;
import com.jy365.bean.MobileNo;
import com.jy365.bean.MyClassListInfo;
import com.jy365.bean.NoticeInfo;
import com.jy365.bean.UserInfo;
import com.jy365.http.GetArticleInfoList;
import com.jy365.http.GetLL_Thread_Interface;
import com.jy365.http.GetNoticeInfoList;
import com.jy365.http.PostUserInfo;
import com.jy365.http.Sign;
import com.jy365.http.retrofit.AppClient;
import com.jy365.http.retrofit.ResponseInfoApi;
import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.NetworkStatus;
import com.jy365.tools.Operator;
import com.jy365.tools.ProgressDialogUtils;
import com.jy365.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import welteren.AutoRollLayout;
import welteren.IRollItem;
import welteren.RollItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements OnClickListener {

    private TextView username;
    private ImageView flowmeter;//流量计
    /**
     * Holds the phone-entry dialog that init_personal_num shows. Its button listeners receive the
     * interface as dialogInterface and dismiss through this field instead, so the field must be
     * assigned before either button can be pressed.
     */
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder_mobile;
    private ImageView achievementShow;//成绩展示
    private ImageView political;//时政要闻
    private ImageView ranking;//学习排名
    private ImageView rankHome;
    private ImageView train;//专题培训
    private ImageView news;//干教资讯
    private ImageView exam;//在线考试
    private ImageView notice;//通知公告
    private ImageView courseCenter;//课程中心
    private LinearLayout homeButtons;
    private MyApplication app = null;//程序的ap全局类

    // 轮换广告条
    private ViewPager viewPager;
    private int[] imageResId;
    private List<ImageView> imageViews;
    private List<View> dots;
    /**
     * Index of the page shown by the rolling pager; the Handler below advances it one step per
     * message.
     */
    private int currentItem = 0; // 记录上一次点的位置
    private boolean stopAD = false;
    private TextView planScore = null;
    private TextView completeScore = null;
    private TextView sign_Nnm;
    /**
     * Phone number taken from the latest GetLL_Thread lookup. It is written on the worker thread
     * before the runnable that shows showDialog_Test is posted, so the dialog reads the fresh
     * value.
     */
    private String mobile;
    private MobileNo boundMobileNo;

    /**
     * Created in a field initializer while the fragment is constructed on the main thread, so
     * handleMessage runs on the main thread, where the pager may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 切换到下一张广告
            currentItem = (currentItem + 1) % imageViews.size();
            viewPager.setCurrentItem(currentItem);
        }
    };

    private Button homeSearchBtn;
    private Button homeSettingBtn;

    private ListView newsLV;
    private ListView brocastLV;
    private GridView resultGV;
    private ListView courseLV;

    private TextView newsMore;
    private TextView brocastMore;
    private TextView resultMore;

    private Button settingBtn;

    private ArticleInfoAdapter newsAdapter;
    private BaseAdapter broactAdapter;
    private ResultShowChannelAdapter resultAdapter;
    private VideoListAdapter courseAdapter;

    /**
     * These lists are only appended to, never cleared in this class, so data that a task adds
     * stays for the life of the fragment instance.
     */
    private List<NoticeInfo> noticeDataList = new ArrayList<NoticeInfo>();
    private List<ArticleInfo> articleInfoList = new ArrayList<ArticleInfo>();
    private List<MyClassListInfo> courseDataList = new ArrayList<MyClassListInfo>();
    private List<ChannelInfo> resultDataList = new ArrayList<ChannelInfo>();
    /**
     * Root view inflated by the first onCreateView call and returned again by later calls, so
     * widgets, listeners and banner items built once survive re-creation of the fragment's view.
     */
    private View view;
    private UserPreferences userPreferences = new UserPreferences();
    private AutoRollLayout mAutoRollLayout;
    /**
     * Banner entries built from articleInfoList by init_banner; each article adds one item.
     */
    private List<IRollItem> mItems;
    int i;
    /**
     * Guard for the flowmeter chain. The tile sets it to false. It returns to true when a dialog
     * is cancelled, the number entry is empty, binding fails, the confirm button opens the list
     * screen, or the view is created again.
     */
    private boolean isLL_CanClick = true;
    private LinearLayout personalMessage;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private ImageView personalRecordFile;
    private ImageView economicDevelopment;
    private ImageView flowPackge;
    private LinearLayout ll_sign;

    /**
     * Needs view to be inflated already, so it is only called from onCreateView right after
     * inflation. The tiles here share this fragment as their click listener and are told apart by
     * id in onClick, while the search and settings buttons get their own listeners in
     * onActivityCreated.
     */
    public void initWidget() {
        homeSearchBtn = (Button) view.findViewById(R.id.homeSearchBtn);
        homeSettingBtn = (Button) view.findViewById(R.id.homeSettingBtn);

        ll_sign = (LinearLayout) view.findViewById(R.id.LL_sign);
        political = (ImageView) view.findViewById(R.id.political);
        news = (ImageView) view.findViewById(R.id.news);
        notice = (ImageView) view.findViewById(R.id.notice);
        train = (ImageView) view.findViewById(R.id.train);
        courseCenter = (ImageView) view.findViewById(R.id.courseCenter);
        exam = (ImageView) view.findViewById(R.id.exam);
        achievementShow = (ImageView) view.findViewById(R.id.achievementShow);
        ranking = (ImageView) view.findViewById(R.id.ranking);
        flowmeter = (ImageView) view.findViewById(R.id.flowmeter);

        train.setOnClickListener(this);
        courseCenter.setOnClickListener(this);
        achievementShow.setOnClickListener(this);
        exam.setOnClickListener(this);
        notice.setOnClickListener(this);
        ranking.setOnClickListener(this);
        flowmeter.setOnClickListener(this);
        political.setOnClickListener(this);
        news.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds widgets and starts the banner load. Later calls skip
        // all of this, so GetArticleTask runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
            app = (MyApplication) MyApplication.getContext()
                    .getApplicationContext();

            initWidget();
            username = (TextView) view.findViewById(R.id.username);
            sign_Nnm = (TextView) view.findViewById(R.id.sign_Nnm);
            planScore = (TextView) view.findViewById(R.id.planScore);
            completeScore = (TextView) view.findViewById(R.id.completeScore);
            System.out.println("homebbbbbbbbbbbb   onCreateView");
            stopAD = true;
            mAutoRollLayout = (AutoRollLayout) view
                    .findViewById(R.id.arl_main_arl);
            mItems = new ArrayList<IRollItem>();
            // Loads the banner articles off the main thread; init_banner then runs from
            // onPostExecute on the main thread.
            new GetArticleTask().execute();
        }

        // A reused view may still be attached to the old container. Returning it while it still
        // has a parent would make the framework throw when it adds the view again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    /**
     * Looks up the personal-info block and the button row and hides both; the lookups are repeated
     * on each call.
     */
    public void changeView() {
        personalMessage = (LinearLayout) view
                .findViewById(R.id.personalMessage);
        homeButtons = (LinearLayout) view.findViewById(R.id.homeButtons);
        personalMessage.setVisibility(View.GONE);
        homeButtons.setVisibility(View.GONE);
    }

    /**
     * 初始化轮换广告位
     */
    public void init_banner() {
        // Each article adds a roll item built from its image URL with an empty title. mItems is
        // not cleared here, so a second call would append the same articles again.
        for (int i = 0; i < articleInfoList.size(); i++) {
            mItems.add(new RollItem(articleInfoList.get(i).getArticleimg(), ""));
            Log.e("mItems", articleInfoList.get(i).getArticleimg());
        }
        // Items are handed over only after the loop; if the article fetch returned nothing, the
        // banner gets an empty list but auto-roll and the click listener are still set.
        mAutoRollLayout.setItems(mItems);

        Log.e("mItems", mItems.size() + "");
        mAutoRollLayout.setAutoRoll(true);
        mAutoRollLayout
                .setOnItemClickListener(new AutoRollLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // A banner tap acts only for a logged-in user; otherwise is_login opens
                        // the login screen and the tap does nothing more.
                        if (is_login()) {
                            // The channel opened depends only on the position, not on which
                            // article image sits there. Positions 0, 1 and 2 each open
                            // VideoListActivity with a fixed channel name, and any higher position
                            // matches no case and does nothing.
                            switch (index) {
                                case 0:
                                    Intent intent = new Intent(getActivity(), VideoListActivity.class);
                                    intent.putExtra("Channel_name", "贯彻党的十八届六中全会精神专题学习");
                                    getActivity().startActivity(intent);
                                    break;
                                case 1:
                                    Intent newsIntent = new Intent(getActivity(), VideoListActivity.class);
                                    newsIntent.putExtra("Channel_name", "习近平总书记系列重要讲话专题学习");
                                    getActivity().startActivity(newsIntent);
                                    break;
                                case 2:
                                    Intent promotion = new Intent(getActivity(), VideoListActivity.class);
                                    promotion.putExtra("Channel_name", "两学一做专题学习");
                                    getActivity().startActivity(promotion);
                                    break;
                            }
                        }

                    }
                });
    }

    /**
     * The search and settings buttons found by initWidget are wired here. This works because
     * onCreateView, which binds them, runs before onActivityCreated. Neither button checks login.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        homeSettingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreSetActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 判断是否登录，未登录时跳转登录页
     */
    public boolean is_login() {
        // When no user is in memory, it opens LoginActivity with the slide-up animation and
        // returns false, so callers skip their action.
        if (MyApplication.myUser == null) {
            getActivity().startActivity(
                    new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.push_up_in1,
                    R.anim.push_up_out1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Encrypts the query text "password=…&mac=…" with Operator and sends it with loginName to the
     * ValidateUser action. The reply arrives asynchronously in the callback below.
     */
    private void Login(String loginName, String password, String macNum) {
        //登录判断
        String param = "";
        String basicFormat = "password=" + password + "&mac=" + macNum;
        try {
            param = Operator.getInstance().encrypt(
                    basicFormat);
        } catch (Exception e) {
            // An encryption failure is only printed; the request below is still built and sent.
            e.printStackTrace();
        }
        // enqueue keeps this off the main thread, and on Android Retrofit delivers the callbacks
        // on the main thread, so the label updates in onResponse touch views from the right
        // thread.
        Call<UserInfo> call = AppClient.retrofit().create(
                ResponseInfoApi.class).GetLogin("ValidateUser",
                loginName,
                param);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call,
                                   Response<UserInfo> response) {
                UserInfo info = response.body();
                if (info != null) {
                    // Results 1 and 6 are persisted. The stored ID and password come from the
                    // in-memory user, not from the reply, and saving is skipped when the fragment
                    // is detached.
                    if (info.getResult() == 1 || info.getResult() == 6) {
                        if (getActivity() != null && MyApplication.myUser != null) {
                            userPreferences.setUserPreferences(getActivity(), info,
                                    MyApplication.myUser.getUserID(),
                                    MyApplication.myUser.getPassword());
                        }
                    }
                    // The labels show fields of MyApplication.myUser, not of the reply. A null
                    // body skips this block, and onFailure is empty, so after a failed call the
                    // labels keep their previous text.
                    if (MyApplication.myUser != null) {
                        username.setText(MyApplication.myUser.getUsername()
                                + "学员,您好!");
                        planScore.setText("年度考核学时:"
                                + MyApplication.myUser.getNeedCredit() + "");
                        completeScore.setText("已获学时:"
                                + MyApplication.myUser.getTotalCredit() + "");
                    } else {
                        username.setText("学员:未登录");
                        planScore.setText("年度考核学时:");
                        completeScore.setText("已获学时:");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the device ID from TelephonyManager; onResume passes it to Login as the mac value.
     */
    public String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();// 获取IMEI号，IMEI是唯一的
        return imei;
    }

    /**
     * Each time the fragment resumes, a logged-in user is validated again and the check-in counts
     * are fetched with showResult=false, so no toast shows. Note that the check-in thread always sends
     * "add", so a resume also submits a check-in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.myUser != null) {

            Login(MyApplication.myUser.getUserID(),
                    MyApplication.myUser.getPassword(),
                    getImei(getActivity()));
            // Check-in counts are fetched only when NetworkStatus reports a value above 0, while
            // Login above is sent whatever that check returns.
            if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
                new getSignInfoThread(MyApplication.myUser.getUserID(), false).start();
            }
        } else {
            // Without a logged-in user, the labels fall back to placeholder text with the numbers
            // left blank.
            username.setText("学员:未登录");
            sign_Nnm.setText("总共签到  日,连续签到 日");
            planScore.setText("年度考核学时:");
            completeScore.setText("已获学时:");
        }
    }

    @Override
    public void onClick(View view) {
        // Time-politics news, cadre news and notices open without a login check. Every other tile
        // routes to LoginActivity with the slide-up animation when MyApplication.myUser is null.
        switch (view.getId()) {
            // A tap on the sign area passes showResult=true, so the server's sign-in result is shown as a
            // toast.
            case R.id.LL_sign:
                if (MyApplication.myUser != null) {
                    if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
                        new getSignInfoThread(MyApplication.myUser.getUserID(), true).start();
                    } else {
                        ToastUtil.showToast("网络连接失败.");
                    }

                } else {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                }
                break;
            case R.id.political://时政要闻
                Intent politicalIntent = new Intent(getActivity(), ArticleListActivity_hngb.class);
                // The channel ID is passed as a string together with its display title;
                // ArticleListActivity_hngb reads both extras under these keys.
                politicalIntent.putExtra("channel_id_one", "32");
                politicalIntent.putExtra("channel_one", "时政要闻");
                getActivity().startActivity(politicalIntent);
                break;
            case R.id.news://干教资讯
                Intent newsIntent = new Intent(getActivity(), ArticleListActivity_hngb.class);
                newsIntent.putExtra("channel_id_one", "33");
                newsIntent.putExtra("channel_one", "干教资讯");
                getActivity().startActivity(newsIntent);
                break;
            case R.id.notice: //通知公告
                Intent noticeIntent = new Intent(getActivity(),
                        NoticeListAcitivity.class);
                noticeIntent.putExtra("title", "通知公告");
                getActivity().startActivity(noticeIntent);
                break;
            case R.id.train://专题培训
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {
                    Intent intent = new Intent(getActivity(),
                            SpecialTrainActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.courseCenter://课程中心
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {
                    Intent intent = new Intent(getActivity(),
                            CourseListActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // Unlike the other tiles, the exam tile swaps TestFragment into the host. The cast
            // requires the host activity to be MainActivity.
            case R.id.exam: //在线考试
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {

                    ((MainActivity) getActivity()).replaceFragment(new TestFragment());

                }

                break;
            case R.id.achievementShow: //成绩展示
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ResultShowChannelActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ranking://学习排名
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {
                    Intent rankingIntent = new Intent(getActivity(), RankingActivity.class);
                    getActivity().startActivity(rankingIntent);
                }
                break;
            case R.id.flowmeter://流量计
                if (MyApplication.myUser == null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in1,
                            R.anim.push_up_out1);
                } else {
                    // The flag blocks repeat taps while the progress dialog and the number lookup
                    // run. Only the dialog and thread handlers later set it back to true.
                    if (isLL_CanClick) {
                        ProgressDialogUtils.showprogressDialog(getActivity());
                        new GetLL_Thread().start();
                        isLL_CanClick = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each fresh view starts with the flowmeter tile enabled, even if an earlier chain left
        // the flag false.
        isLL_CanClick = true;
    }

    /**
     * 更换绑定的手机号码
     */
    public void showDialog_NotTrueNum() {
        // Shown when GetLL_Thread gets no bound number. The positive slot carries the cancel
        // action, which only re-enables the tile. The negative slot opens the number entry, so the
        // tile stays disabled until that flow ends.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("提示！");
            builder.setMessage("您以前绑定的手机号码不是湖南电信，是否重新绑定湖南电信手机号码");
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            isLL_CanClick = true;
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("重新绑定手机号码",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                init_personal_num();
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();

        }

    }

    /**
     * 初始化手机号码
     */
    public void init_personal_num() {
        if (getActivity() != null) {
            // The entry field is built in code and used as the dialog's whole content view.
            final EditText editText = new EditText(getActivity());
            editText.setFocusable(true);
            builder_mobile = new AlertDialog.Builder(getActivity())
                    .setTitle("请输入手机号码").setView(editText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (getActivity() != null) {
                                // Only non-empty input goes on. A builder button closes the dialog
                                // on any press, so empty input just closes it and re-enables the
                                // tile.
                                if (editText.getText().toString() != null
                                        && !editText.getText().toString().equals("")) {
                                    if (MyApplication.myUser != null) {
                                        // The number goes both onto the in-memory user, when
                                        // present, and into the "UserInfo" preferences under
                                        // "mobileNUM". Both are written before PostInfoThread
                                        // starts.
                                        MyApplication.myUser.setMobileNUM(editText.getText().toString());
                                    }
                                    // 把MobileNUM保存到本地
                                    SharedPreferences sp = getActivity()
                                            .getSharedPreferences("UserInfo",
                                                    getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("mobileNUM",
                                            editText.getText().toString());
                                    // apply() commits to memory at once and writes to disk in the
                                    // background, so it does not block this click handler.
                                    editor.apply();

                                    new PostInfoThread().start();
                                    dialog.dismiss();
                                } else {
                                    isLL_CanClick = true;
                                }
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isLL_CanClick = true;

                            dialog.dismiss();
                        }
                    });


            builder_mobile.setCancelable(false);
            // show() returns the dialog, which is kept in the field so the button listeners above
            // can dismiss it.
            dialog = builder_mobile.show();
        }

    }

    /**
     * 确认是否领取流量到绑定的手机号
     */
    public void showDialog_Test() {
        // Shown after a successful lookup, with the bound number from mobile in the message.
        // Confirming opens LL_List_Activity and re-enables the tile. Rebinding opens the entry
        // dialog and leaves the tile disabled.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("提示！");
            builder.setMessage("是否领取流量到" + mobile + "手机号\n只有湖南电信手机用户可领取免费流量包。\n学员领取时请确认是否为本人手机和湖南电信用户（移动、联通用户暂不能领取），学员误操作造成的流量损失，由学员自行承担");
            builder.setPositiveButton("立即领取",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                // 跳转流量计
                                Intent intent = new Intent(getActivity(), LL_List_Activity.class);
                                startActivity(intent);
                                isLL_CanClick = true;
                                dialog.dismiss();
                            }
                        }
                    });
            builder.setNegativeButton("重新绑定手机号码",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                init_personal_num();
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();

        }
    }


    // 签到并获取签到天数的线程
    class getSignInfoThread extends Thread {

        /**
         * The Handler is created when the thread object is built. Callers build it in onResume or
         * onClick on the main thread, so the posted runnable can update sign_Nnm.
         */
        private Handler handler = new Handler();
        boolean showResult;
        String userID;

        public getSignInfoThread(String userID, boolean showResult) {
            this.showResult = showResult;
            this.userID = userID;
        }

        @Override
        public void run() {
            // The three blocking requests run one after another on this worker thread. The series
            // and total counts are requested only after the add request returns.
            final String signResult = new Sign(userID, "add")
                    .connect();

            final String signseries = new Sign(userID, "series")
                    .connect();
            final String signtotal = new Sign(userID, "total")
                    .connect();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // showResult selects whether the server's sign-in message is shown. An empty message
                    // shows no toast.
                    if (showResult && !TextUtils.isEmpty(signResult)) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), signResult, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // An empty total shows the placeholder and discards series. Otherwise both
                    // values are saved on the user and shown; for example, total "12" and series
                    // "3" give 总共签到12日,连续签到3日.
                    if (TextUtils.isEmpty(signtotal)) {
                        sign_Nnm.setText("总共签到 日,连续签到 日");
                    } else {
                        if (MyApplication.myUser != null) {
                            MyApplication.myUser.setSignseries(signseries);
                            MyApplication.myUser.setSigntotal(signtotal);

                        }
                        sign_Nnm.setText("总共签到" + signtotal + "日,连续签到"
                                + signseries + "日");

                    }
                }
            });
        }
    }

    /**
     * Posts the user info after a number is saved. A reply of exactly "1" is treated as success
     * and immediately runs the lookup again, which leads to the confirm dialog. Any other reply,
     * including null, shows a failure toast and re-enables the tile.
     */
    class PostInfoThread extends Thread {
        Handler handler = new Handler();

        public PostInfoThread() {

        }

        @Override
        public void run() {
            final String result = new PostUserInfo().connect();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {

                        if (result != null && result.equals("1")) {
                            Toast.makeText(getActivity(), "号码绑定成功!", Toast.LENGTH_SHORT)
                                    .show();
                            new GetLL_Thread().start();
                        } else {
                            Toast.makeText(getActivity(), "号码绑定失败!请检查网络",
                                    Toast.LENGTH_SHORT).show();
                            isLL_CanClick = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the number bound to the logged-in user and decides which dialog follows. Both
     * branches dismiss the progress dialog that the flowmeter tile opened. Nothing is posted when
     * no user is in memory.
     */
    class GetLL_Thread extends Thread {
        Handler handler = new Handler();

        public GetLL_Thread() {

        }

        @Override
        public void run() {
            if (MyApplication.myUser != null) {
                // A non-null record leads to the confirm dialog. A null record, meaning no usable
                // number came back, leads to the rebind prompt.
                MobileNo mobileNo = new GetLL_Thread_Interface(MyApplication.myUser.getUserID()).connect();
                if (mobileNo != null) {
                    boundMobileNo = mobileNo;
                    mobile = mobileNo.getMobileNo();

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ProgressDialogUtils.dismissProgressDialog();
                            showDialog_Test();

                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtils.dismissProgressDialog();
                            if (getActivity() != null) {
                                showDialog_NotTrueNum();

                            }
                        }
                    });

                }
            }
        }

    }

    /**
     * Runs the same add, series and total check-in sequence as getSignInfoThread, but stores the
     * counts on the user in the background and refreshes every home label from the user
     * afterwards.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        UserInfo info;

        @Override
        protected String doInBackground(String... arg0) {
            if (MyApplication.myUser != null
                    && MyApplication.myUser.getUserID() != null) {
                new Sign(MyApplication.myUser.getUserID(),
                        "add").connect();

                final String signseries = new Sign(
                        MyApplication.myUser.getUserID(), "series").connect();

                final String signtotal = new Sign(
                        MyApplication.myUser.getUserID(), "total").connect();
                // An empty or null count is stored as "", so the label later reads 总共签到日 with no
                // number instead of showing null.
                if (!TextUtils.isEmpty(signseries)) {
                    MyApplication.myUser.setSignseries(signseries);
                } else {
                    MyApplication.myUser.setSignseries("");
                }
                if (!TextUtils.isEmpty(signtotal)) {
                    MyApplication.myUser.setSigntotal(signtotal);
                } else {
                    MyApplication.myUser.setSigntotal("");
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The preferences are saved only when info holds a result of 1 or 6 and both the
            // fragment and the user are present; otherwise the labels are updated without saving.
            if (info != null) {
                if (info.getResult() == 1 || info.getResult() == 6) {
                    if (getActivity() != null) {
                        if (MyApplication.myUser != null) {
                            userPreferences.setUserPreferences(getActivity(), info,
                                    MyApplication.myUser.getUserID(),
                                    MyApplication.myUser.getPassword());
                        }
                    }
                }
            }
            if (MyApplication.myUser != null) {
                username.setText(MyApplication.myUser.getUsername()
                        + "学员,您好!");
                sign_Nnm.setText("总共签到"
                        + MyApplication.myUser.getSigntotal()
                        + "日,"
                        + "连续签到"
                        + MyApplication.myUser.getSignseries()
                        + "日");
                planScore.setText("年度考核学时:"
                        + MyApplication.myUser.getNeedCredit() + "");
                completeScore.setText("已获学时:"
                        + MyApplication.myUser.getTotalCredit() + "");
            } else {
                username.setText("学员:未登录");
                sign_Nnm.setText("总共签到  日,连续签到 日");
                planScore.setText("年度考核学时:");
                completeScore.setText("已获学时:");
            }
        }

    }

    /**
     * Fetches the banner articles in the background into a task field. onPostExecute merges them
     * into articleInfoList on the main thread and then builds the banner.
     */
    private class GetArticleTask extends AsyncTask<Void, Void, String[]> {
        List<ArticleInfo> articleInfoListemp = null;


        @Override
        protected String[] doInBackground(Void... params) {
            articleInfoListemp = new GetArticleInfoList(10, 1, "67")
                    .connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (articleInfoListemp != null) {
                articleInfoList.addAll(articleInfoListemp);
            }
            // init_banner runs even when the fetch returned null, so the banner is always set up,
            // possibly with no items.
            init_banner();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches a notice list in the background and appends it to noticeDataList. The adapter is
     * told to refresh only when the fetch returned a list.
     */
    private class GetNoticeDataTask extends
            AsyncTask<Void, Void, String[]> {
        List<NoticeInfo> noticeInfoList = null;

        @Override
        protected String[] doInBackground(Void... params) {
            noticeInfoList = new GetNoticeInfoList(4, 1).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            if (noticeInfoList != null) {
                noticeDataList.addAll(noticeInfoList);
                broactAdapter.notifyDataSetChanged();

            }
            super.onPostExecute(result);
        }
    }
}
