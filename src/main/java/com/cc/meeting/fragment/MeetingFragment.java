package com.cc.meeting.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meeting.R;
import com.cc.meeting.activity.FromBrowseActivity;
import com.cc.meeting.activity.InComingTelActivity;
import com.cc.meeting.activity.JoinNetMeetingActivity;
import com.cc.meeting.activity.PhoneMeetingActivity;
import com.cc.meeting.activity.SelectParticipantActivity;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.cache.ConstantDef.OnMeetingFragment;
import com.cc.meeting.dialog.AppDialogActivity;
import com.cc.meeting.entity.AppDialogMessage;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.LoginRequestListener;
import com.cc.meeting.entity.EventBusType.OnMeetingTableListener;
import com.cc.meeting.entity.EventBusType.OnSelectedToBrowseListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.PhoneMeetingDialogEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.receiver.ConnectionReceiver;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.view.PopupWindowView;

import de.greenrobot.event.EventBus;

import java.util.Date;

import meeting.custom.cc.com.refreshwidget.utils.DeviceTools;
import meeting.custom.cc.com.refreshwidget.view.PtrClassicDefaultFrameLayout;
import meeting.custom.cc.com.refreshwidget.view.PtrFrameLayout;

/**
 * Acts as its own listener for the title button, popup items, pull-to-refresh and network
 * switches, so all of these callbacks share the fields below.
 */
public class MeetingFragment extends Fragment implements View.OnClickListener, PopupWindowView.OnPopupItemClickListener, PtrFrameLayout.OnPtrRefreshListener, ConnectionReceiver.OnNetSwitchListener {

    private static final String TAG = "MeetingFragment";

    /**
     * How long the pull-to-refresh spinner may run before TYPE_REFRESH_END stops it; a login event
     * stops it sooner.
     */
    private static final int DELAY_MILLIS = 6 * 1000;

    /**
     * Message codes for mHandler; each one needs a distinct value, because removeMessages clears
     * every pending message with the same code.
     */
    private static final int TYPE_REFRESH_END = 419329;

    private static final int TYPE_WEB_VIEW_FINISHED = 419331;

    private static final int TYPE_WEB_VIEW_LOADING_TIMEOUT = 419332;

    /**
     * Overlay types given to showloadingLayout; the type selects spinner versus icon and what a
     * tap on the overlay does.
     */
    private static final int TYPE_LOADING = 0;

    private static final int TYPE_LOADING_NO_NET = 1;

    private static final int TYPE_LOADING_FAIL = 2;

    /**
     * A page counts as shown once this delay passes after onPageFinished; an error reported within
     * the delay still keeps the overlay, because isLoadingError is read when the message fires.
     */
    private static final int DELAY_MILLIS_WEB_VIEW_FINISHED = 1500;

    /**
     * If no finish or error cancels it first, the timeout message replaces the spinner with the
     * failure or no-network overlay.
     */
    private static final int DELAY_MILLIS_WEB_VIEW_TIMEOUT = 10000;

    /**
     * Set by every showErrorTips call, including the hide calls that pass 0; onSwitchMobile reads
     * it to close a banner of type 1 once the network returns.
     */
    private int mTopTipsErrorType; // MobileNet &ServerError(h5加载失败也)

    private WebView mWebView;

    /**
     * Set only by the one-argument constructor and read by initData.
     */
    private boolean isFirstLoad;  // 第一次加载

    private String mUrl;

    /**
     * Sent to the page as the second argument of the JS callback.
     */
    private boolean isCurrentMeeting = false; // 标识创建的会议是立即会议(true), 预约会议(false)

    private ImageView mLoadingIcon;

    private TextView mLoadingTips;

    private ProgressBar mProgressBar;

    private RelativeLayout mLoadingLayout;

    private RelativeLayout mErrorLayout;

    private TextView mMeetingErrorTips;

    /**
     * Checked by isJsFunctionName before it is placed into a javascript: URL.
     */
    private String jsMethod; // js的调用方法

    private Button mImgOk;

    private PtrClassicDefaultFrameLayout mRefresh;

    /**
     * Set true in onReceivedError and false in onPageStarted, so a new navigation clears an
     * earlier error; the finished message hides the overlay only while it is false.
     */
    private boolean isLoadingError;

    private ConnectionReceiver mConnectionReceiver;

    private static final int TYPE_CLOSE_INCOMING_TEL_DIALOG = 419330;

    private static final int DELAY_MILLIS_INCOMING = 3 * 1000;

    /**
     * Short URL last announced through the incoming-call screen; when the same URL comes again,
     * that screen is skipped.
     */
    private String mPhoneShortUrl = "";

    /**
     * The first onSwitchMobile call after the receiver is registered is treated as the starting
     * state and does not start a reload.
     */
    private boolean isFirstLoadReceiver = true;

    private boolean isLastNetEnable;

    public MeetingFragment() {
    }

    /**
     * Android recreates fragments with the no-argument constructor, so after recreation
     * isFirstLoad is back to false.
     */
    @SuppressLint("ValidFragment")
    public MeetingFragment(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; events reach onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first: it assigns mWebView, which initWebView configures, and it
        // already starts the loading overlay and its timeout.
        View view = initView(inflater);
        initWebView();
        initReceiver();
        return view;
    }

    private void initData() {
        // The page is loaded here only when the fragment was built with true; otherwise it loads
        // after a login-success event.
        if (isFirstLoad) {
            initUrl();
            IL.i(TAG,"MeetingFragment initData ... load Url");
        }
    }

    // 监听网络状态
    private void initReceiver() {
        // The null check stops a second onCreateView from registering a second receiver; onDestroy
        // unregisters it and sets the field back to null.
        if (mConnectionReceiver == null) {
            mConnectionReceiver = new ConnectionReceiver();
            mConnectionReceiver.setOnNetSwitchListener(this);
            getContext().registerReceiver(mConnectionReceiver, mConnectionReceiver.getFilter());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initUrl() {

        StringBuilder parma = new StringBuilder();
        // The base URL comes from AppConfig and ends in '?', so the parameter string below is
        // appended to it directly.
        mUrl = String.format("%s/calweb/action/login/sadLoginOpt.do?", AppConfig.getMeetingScheduleUrl());
        parma.append("sessionkey=").append(AccountManager.getInstance().getMeetingSessionKey())
                .append("&user=").append(AccountManager.getInstance().getMeetingAccount())
                .append("&bindid=").append(AccountManager.getInstance().getMeetingBindId())
                .append("&loginFrom=MEET3")
                .append("&uid=").append(AccountManager.getInstance().getMeetingUid());

        // 只记录地址部分，不把会话参数写入日志
        IL.i(TAG, "h5 rquest url : " + mUrl);
        // mUrl now holds the full URL with the session parameters; the WebViewClient callbacks
        // take over from here.
        mUrl = mUrl + parma.toString();
        mWebView.loadUrl(mUrl);
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.cc_layout_meeting_fragment, null);
        // The back button and text button are hidden; the image button is the single action on the
        // title bar and opens the popup menu.
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.title_ok).setVisibility(View.INVISIBLE);
        mImgOk = (Button) view.findViewById(R.id.title_img_ok);
        mImgOk.setBackgroundResource(R.mipmap.cc_meeting_fragment_title_add);
        ((TextView)view.findViewById(R.id.title_name)).setText(getContext().getResources().getString(R.string.table_meeting_name));
        mErrorLayout = (RelativeLayout)view.findViewById(R.id.meeting_error_layout);
        mMeetingErrorTips = (TextView) view.findViewById(R.id.meeting_fragment_error_tips);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.meeting_loading_layout);
        mLoadingIcon = (ImageView) view.findViewById(R.id.meeting_loading_icon);
        mLoadingTips = (TextView) view.findViewById(R.id.meeting_loading_tips);
        mProgressBar = (ProgressBar) view.findViewById(R.id.cc_progress_bar);
        mLoadingTips.setText(getResources().getString(R.string.cc_meeting_loading_current_tips));
        // Must stay after the overlay views are assigned, since it uses them; it also starts the
        // 10 s timeout before the page is requested.
        initShowLoadingLayout();
        mRefresh = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.meeting_refresh);
        // The pull gesture starts disabled; onRefreshBegin runs when the layout reports a refresh.
        mRefresh.setPullRefreshEnable(false);
        mRefresh.setOnRefreshListener(this);
        // The refresh label shows the current time, formatted from the epoch milliseconds as
        // yyyy-MM-dd HH:mm.
        mRefresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));
        mWebView = (WebView) view.findViewById(R.id.meeting_web_view);
        mWebView.requestFocus();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        mImgOk.setVisibility(View.VISIBLE);
        mImgOk.setOnClickListener(this);
        return view;
    }

    private void initWebView() {
        // JavaScript is needed both by the page and by the CCOrgDataObj bridge added at the end of
        // this method.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode make the page lay out at full width and zoom out to fit
        // the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // 仅调试版使WebView加载的内容支持调试
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IL.i(TAG, "shouldOverrideUrlLoading  url : " + url);
                // join: links carry meeting details in their query and are routed by shortUrl.
                if (!TextUtils.isEmpty(url) && url.startsWith("join:")) {
                    shortUrl(url);
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.contains("login://loginKicked")) {
                    shortOffLogin();
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.contains("login://loginInvalid")){ // 重新登录
                    IL.i(TAG, "login h5 timeout start login service....");
                    startLoginService();
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.equals("reload://appReload")) {
                    IL.i(TAG, "load fail reload url : " + url);
                    // A reload link resets the overlay and timeout, then logs in again; the page
                    // itself is reloaded by initUrl when the login-success event arrives.
                    initShowLoadingLayout();
                    startLoginService();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                IL.i(TAG, "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // urlListener runs at once, while hiding the overlay waits for the delayed
                // finished message.
                urlListener(url);
                IL.e(TAG, "onPageFinished WebView title=" + view.getTitle()+ " url : " + url);
                mHandler.sendEmptyMessageDelayed(TYPE_WEB_VIEW_FINISHED, DELAY_MILLIS_WEB_VIEW_FINISHED);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                IL.i(TAG, "onReceivedError...setPullRefreshEnable(true)....");
                // The pending timeout is removed so it cannot later replace the error overlay
                // shown here.
                isLoadingError = true; // 标识Error
                mHandler.removeMessages(TYPE_WEB_VIEW_LOADING_TIMEOUT); // 标识加载有响应，不是超时请求
                // Enabling the overlay lets a tap reach its click listener, which retries or opens
                // settings.
                mLoadingLayout.setEnabled(true);
                if (DeviceUtils.isNetEnable(getContext())) {
                    showloadingLayout(true, getResources().getString(R.string.cc_meeting_loading_fail_tips), TYPE_LOADING_FAIL);
                } else {
                    showloadingLayout(true, getResources().getString(R.string.cc_meeting_login_no_error_tips), TYPE_LOADING_NO_NET);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                IL.i(TAG, "onPageStarted " + url);
                isLoadingError = false; // 标识内容正常加载
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.addJavascriptInterface(new ContactList(), "CCOrgDataObj");
    }

    /**
     * loading&error信息
     * type : loading 0 ,noNet 1, loadingFail 2
     */
    private void showloadingLayout(boolean show, String tips, final int type) {
        // Any type other than TYPE_LOADING shows the icon; the handler passes -1 when hiding,
        // which only takes the icon branch on a hidden layout.
        mLoadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (type == TYPE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadingIcon.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLoadingIcon.setVisibility(View.VISIBLE);
        }
        mLoadingTips.setText(tips);
        // The listener is replaced on each call and keeps the type from that call, so a tap acts
        // on the overlay as it is currently shown.
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == TYPE_LOADING) {  // 加载中点击：重新登录
                    IL.i(TAG, "TYPE_LOADING onClick...");
                    startLoginService();
                } else if (type == TYPE_LOADING_FAIL) { // 重新加载
                    IL.i(TAG, "TYPE_LOADING_FAIL onClick...");
                    initShowLoadingLayout();
                    startLoginService();
                } else if (type == TYPE_LOADING_NO_NET) { // 无网络
                    IL.i(TAG, "TYPE_LOADING_NO_NET onClick...");
                    // Opens the system settings screen so the user can turn the network on.
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            } // end onClick
        }); // end setOnClick
    }

    // 初始化加载信息，重新加载时也使用
    private void initShowLoadingLayout() {
        // Pending finished and timeout messages from an earlier load are cleared first, so a stale
        // finish cannot hide the new overlay, and then a fresh 10 s timeout is armed.
        mHandler.removeMessages(TYPE_WEB_VIEW_FINISHED);
        mHandler.removeMessages(TYPE_WEB_VIEW_LOADING_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(TYPE_WEB_VIEW_LOADING_TIMEOUT, DELAY_MILLIS_WEB_VIEW_TIMEOUT);
        if (DeviceUtils.isNetEnable(getContext())) {
            // The overlay is disabled while the spinner shows, so taps during loading do nothing.
            mLoadingLayout.setEnabled(false);
            showloadingLayout(true, getResources().getString(R.string.cc_meeting_loading_current_tips), TYPE_LOADING);
        } else {
            // 无网络时不做超时处理
            mHandler.removeMessages(TYPE_WEB_VIEW_LOADING_TIMEOUT);
            mLoadingLayout.setEnabled(true);
            showloadingLayout(true, getResources().getString(R.string.cc_meeting_login_no_error_tips), TYPE_LOADING_NO_NET);
        }
    }

    private void runOnUiToast(final String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Routing: a TEL meeting with identity COMPERE opens PhoneMeetingActivity with shortUrl; a TEL
     * meeting with any other identity shows the dial-in dialog with accessNum and guestPassCode;
     * any other confType opens shortUrl in a browser. For example, confType=TEL, identity=COMPERE
     * and an empty shortUrl shows the toast and starts nothing.
     */
    private void shortUrl(String url) {
        Uri uri = Uri.parse(url);
        String shortUrl = uri.getQueryParameter("shortUrl");
        String confType = uri.getQueryParameter("confType");
        String dialogPin = uri.getQueryParameter("accessNum");
        String identity = uri.getQueryParameter("identity");
        String guestPassCode = uri.getQueryParameter("guestPassCode");
        if ("TEL".equals(confType)) {
            if ("COMPERE".equals(identity)) {
                if (!TextUtils.isEmpty(shortUrl)) {
                    startPhoneMeetingActivity(shortUrl);
                } else {
                    Toast.makeText(getContext(), "短链接为空,无效链接", Toast.LENGTH_LONG).show();
                }
            } else {
                onAccessDialog(dialogPin, guestPassCode);
            }
        } else {
            if (!TextUtils.isEmpty(shortUrl)) {
                startBrowser(shortUrl);
            } else {
                Toast.makeText(getContext(), "短链接为空,无效链接", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 显示来电提示，延时后进入电话会
    private void startInComingTelDialog(String shortUrl) {
        // A repeat of the last announced URL goes straight to the phone meeting; a new URL is
        // stored, the incoming-call screen is shown, and the handler enters the meeting after 3 s.
        if (mPhoneShortUrl.equals(shortUrl)) {
            startPhoneMeetingActivity(shortUrl);
            return;
        }
        mPhoneShortUrl = shortUrl;
        Intent intent = new Intent(getContext(), InComingTelActivity.class);
        getContext().startActivity(intent);
        Message message = mHandler.obtainMessage();
        message.what = TYPE_CLOSE_INCOMING_TEL_DIALOG;
        message.obj = shortUrl; // 电话会议的Url
        mHandler.sendMessageDelayed(message, DELAY_MILLIS_INCOMING);
    }

    // 跳转电话会
    private void startPhoneMeetingActivity(String shortUrl) {
        Intent intent = new Intent(getContext(), PhoneMeetingActivity.class);
        intent.putExtra("phoneMeetingShortUrl",shortUrl);
        getContext().startActivity(intent);
    }

    // 短链接通过浏览器打开
    private void startBrowser(String shortUrl) {
        // startActivity throws when no app can handle the URI; the exception is caught and
        // printed, so the tap then does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(shortUrl);
            intent.setData(content_url);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to the host, by the end of the finished URL, whether the meeting table should show:
     * a URL ending in home shows it, one ending in child, start, detail or edit hides it. The
     * suffix checks come first, so the login checks apply only to URLs that end in none of these.
     */
    private void urlListener(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("home")) {
                EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_TABLE_VISIBLE, null, null);
            } else if (url.endsWith("child")||url.endsWith("start")||url.endsWith("detail")||url.endsWith("edit")) {
                EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_TABLE_GONE, null, null);
            } else if (url.contains("login://loginKicked")){
                shortOffLogin(); // 登录被踢出，弹窗提示
            } else if (url.contains("login://loginInvalid")) { // 登录失效，重新登录
                IL.i(TAG, "urlListener login h5 timeout login service...");
                startLoginService();
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mRefresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));
        mHandler.sendEmptyMessageDelayed(TYPE_REFRESH_END, DELAY_MILLIS);
        IL.i(TAG, "onRefreshBegin login service...");
        startLoginService();
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment, and all timed UI steps run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_REFRESH_END:
                    mRefresh.stopRefresh();
                    break;
                case TYPE_CLOSE_INCOMING_TEL_DIALOG:
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_INCOMING_TEL_DIALOG, null, null);
                    // msg.obj holds the short URL stored by startInComingTelDialog.
                    startPhoneMeetingActivity((String) msg.obj);
                    break;
                case TYPE_WEB_VIEW_FINISHED:
                    // The page finished, so the load timeout no longer applies.
                    mHandler.removeMessages(TYPE_WEB_VIEW_LOADING_TIMEOUT);
                    if (!isLoadingError) {
                        showloadingLayout(false, getResources().getString(R.string.cc_meeting_loading_current_tips), -1);
                    }
                    break;
                case TYPE_WEB_VIEW_LOADING_TIMEOUT:
                    // Same overlays as onReceivedError: failure text when the network is up,
                    // no-network text otherwise.
                    mLoadingLayout.setEnabled(true);
                    if (DeviceUtils.isNetEnable(getContext())) {
                        showloadingLayout(true, getResources().getString(R.string.cc_meeting_loading_fail_tips), TYPE_LOADING_FAIL);
                    } else {
                        showloadingLayout(true, getResources().getString(R.string.cc_meeting_login_no_error_tips), TYPE_LOADING_NO_NET);
                    }
                    break;
            }
        }
    };

    @Override
    public void onSwitchMobile(int netAviabled) {
        boolean isEnable = false;
        if (DeviceUtils.isNetEnable(MeetingApplication.getAppContext())) {
            isEnable = true;
            showErrorTips(false, 0, "");// 关闭topTips的显示
        } else {
            isEnable = false;
            isLastNetEnable = isEnable;
            showErrorTips(true, 1, getContext().getResources().getString(R.string.cc_meeting_login_no_error_tips));
        }

        if (isEnable && 1 == mTopTipsErrorType) {
            showErrorTips(false, 0, "");// 关闭topTips的显示
        }

        if (isFirstLoadReceiver) {
            isFirstLoadReceiver = false;
        } else {
            // A reload starts only while the overlay is visible, meaning the page has not loaded
            // yet or has failed, so a page that is already showing is not reloaded on each network
            // change.
            if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                if (isEnable) {
                    isLastNetEnable = isEnable;
                    IL.i(TAG, "onSwitchMobile ... start login service");
                    initShowLoadingLayout();
                    startLoginService();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_img_ok) {
            // The popup is anchored to the title button, and the chosen item comes back through
            // onPopItemClick.
            showPopupView();
        }
    }

    private void showPopupView() {
        PopupWindowView  popupWindowView = new PopupWindowView(getContext());
        popupWindowView.setPopupListener(this);
        popupWindowView.showPopupView(mImgOk);
    }

    @Override
    public void onPopItemClick(int item) {
        Toast.makeText(getContext(), "xxx", 3000).show();
        // One item opens participant selection and the other opens joining a network meeting; any
        // other item value only shows the toast.
        switch (item) {
            case PopupWindowView.TYPE_ATTEND_MEETING:
                Intent chooseIntent = new Intent(getContext(), SelectParticipantActivity.class);
                getContext().startActivity(chooseIntent);
                break;
            case PopupWindowView.TYPE_JOIN_MEETING:
                Intent intent = new Intent(getContext(), JoinNetMeetingActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Exposed to page JavaScript as CCOrgDataObj; WebView calls these methods on a background
     * thread, not the main thread.
     */
    public class ContactList {

        @JavascriptInterface
        public void openSelectOrg(String method, boolean checked, String type) {
            jsMethod = method;
            IL.i(TAG, "js call back getAttendees imm : " + checked + " confType : " + type);
            if ("TEL".equals(type)) {
                MeetingApplication.getInstance().setConfType(1);
            } else if ("VC".equals(type)) {
                MeetingApplication.getInstance().setConfType(2);
            } else {
                MeetingApplication.getInstance().setConfType(0);
            }

            isCurrentMeeting = checked;
            startFromBrowseActivity();
        }

        // 根据type设置会议类型(预约(VIDEO,TEL))
        @JavascriptInterface
        public void openSelectOrg(String method, String type) {
            jsMethod = method;

            if ("TEL".equals(type)) {
                MeetingApplication.getInstance().setConfType(1);
            } else if ("VIDEO".equals(type)) {
                MeetingApplication.getInstance().setConfType(2);
            } else {
                MeetingApplication.getInstance().setConfType(0);
            }

            isCurrentMeeting = false;
            IL.i(TAG, "js call back getAttendees  confType : " + type);
        }

        // 加入网络会议
        @JavascriptInterface
        public void joinConference() {
            Intent intent = new Intent(getContext(), JoinNetMeetingActivity.class);
            getContext().startActivity(intent);
        }

    } // end ContactList

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver these events on the main
     * thread.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case LoginRequestListener.TYPE_LOGIN_SUCCESS: // 刷新
                mRefresh.stopRefresh();
                // Login success is what loads or reloads the page.
                initUrl();
                break;
            case LoginRequestListener.TYPE_LOGIN_NO_NET:
                mRefresh.stopRefresh();
                break;
            case OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE: // 返回的回调方法
                execJSCallBack();
                break;
            case OnMeetingTableListener.TYPE_MEETING_FRAGMENT_ERROR_TIPS: // 显示错误提示
                // The event object must be an Integer; a null or non-Integer object fails at the
                // cast or the unboxing.
                showErrorTips(true, (Integer) event.getObj(), event.getStrInfo());
                break;
            case OnMeetingTableListener.TYPE_MEETING_FRAGMENT_HIDE_ERROR_TIPS: // 关闭错误提示
                showErrorTips(false, 0, "");
                break;
        }
    } //end onEventMainThread

    // 顶部错误信息
    private void showErrorTips(boolean show, final int type, String tips) {
        // The type is recorded even when hiding, so a hide resets it to 0.
        mTopTipsErrorType = type;
        mErrorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mMeetingErrorTips.setText(tips);
        // The click listener is attached only when the banner is shown.
        if (!show) {
            return;
        }
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A no-network banner opens system settings; a login-error banner starts a new
                // login.
                if (OnMeetingFragment.TYPE_NO_NET == type) {
                    IL.i(TAG, "no net login...");
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (OnMeetingFragment.TYPE_LOGIN_ERROR == type) {
                    IL.i(TAG, "log in error show error tips...");
                    startLoginService();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IL.i(TAG,"MeetingFragment onDestory");
        // Pending timer messages are removed before the WebView is destroyed, so a late timeout or
        // finished message does not update the overlay after teardown.
        mHandler.removeMessages(TYPE_WEB_VIEW_FINISHED);
        mHandler.removeMessages(TYPE_WEB_VIEW_LOADING_TIMEOUT);

        // releaseWebView
        mWebView.removeAllViews();
        mWebView.destroy();

        if (mConnectionReceiver != null) {
            getContext().unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }

        EventBus.getDefault().unregister(this);
    }

    private void startFromBrowseActivity() {
        final Intent intent = new Intent(getContext(), FromBrowseActivity.class);
        startActivity(intent);
    }

    // 执行JS
    private void execJSCallBack() {
        // The selection string goes into the call as raw script text, so it must already be a
        // JavaScript literal. For example, jsMethod "page.onPick", a selection "[...]" and an
        // immediate meeting give javascript:this.page.onPick([...], true).
        String res = SelectedEvent.getInstance().getSelectedArray();
        IL.i(TAG, "execJSCallBack data : " + res);
        if (res != null && isJsFunctionName(jsMethod)) {
            mWebView.loadUrl("javascript:this." + jsMethod + "(" + res + ", " + isCurrentMeeting + ")");
        }
        // 删除掉已经被执行的数据
        SelectedEvent.getInstance().clearSelectedMsg();
    }

    // js方法名只允许标识符(可用点号分隔)
    private static boolean isJsFunctionName(String name) {
        // Accepts identifiers joined by dots: "onPick" and "page.onPick" pass, while "a()", "a;b",
        // "1a" and null fail.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }


    /**
     * 开始登录流程
     */
    private void startLoginService() {
        // The result comes back as LoginRequestListener events in onEventMainThread.
        Intent intent = new Intent(getContext(), LoginService.class);
        getContext().startService(intent);
    }

    /**
     * Shows the kicked-out notice as a dialog activity with a single button;
     * FLAG_ACTIVITY_NEW_TASK lets it start from the application context as well.
     */
    private void shortOffLogin() {
        AppDialogMessage appDialogMessage = new AppDialogMessage();
        appDialogMessage.setTitle(getContext().getResources().getString(R.string.cc_meeting_dialog_title));
        appDialogMessage.setMessage(getContext().getResources().getString(R.string.cc_meeting_logout_short_off_tips));
        appDialogMessage.setNegativeStr(getContext().getResources().getString(R.string.cc_meeting_title_ok));
        appDialogMessage.setType("APP_DIALOG_LOGIN_SHORT_OFF");
        Intent intent = new Intent(getContext(), AppDialogActivity.class);
        intent.putExtra("APP_DIALOG_MESSAGE_NAME", appDialogMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Shows the dial-in details (access number and guest pass code) to TEL meeting participants
     * who are not the host.
     */
    private void onAccessDialog(String accessNum, String confCode) {
        PhoneMeetingDialogEvent event = new PhoneMeetingDialogEvent(getContext());
        event.show(accessNum, confCode);
    }
}
