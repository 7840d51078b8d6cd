/*
 * Builds the main consent screen shown after login. init loads the bundled settings once, stamps
 * the session time and copies the login extras into public fields. It then binds every view,
 * creates the five menu helpers, wires their listeners, sets up the three-page right-hand
 * ViewPager, and finally asks leftMenu for the ward, department and first patient lists. The
 * menus, fragments and adapters share state only through this activity's public fields, so views
 * must be bound before the helpers use them. Every touch-down is gated by a session check.
 */
package com.lorsatix.mplus.fatima.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.LeftMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.RightMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.TapMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.TopMenu;
import com.lorsatix.mplus.fatima.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentTempAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentWriteAdapter;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.CustomRadioGroup;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.fragment.HistoryFragment;
import com.lorsatix.mplus.fatima.fragment.MarkerFragment;
import com.lorsatix.mplus.fatima.fragment.SearchFragment;
import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.lorsatix.mplus.fatima.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 로그인 후의 메인 화면. 상단 바(TopMenu), 왼쪽 환자 유형 탭(TapMenu), 환자 리스트(LeftMenu),
 * 환자 정보와 작성 중인 동의서(CenterMenu), 오른쪽 탭과 ViewPager(RightMenu, 작성 이력 / 즐겨찾기 /
 * 동의서 검색)로 이루어진다. 메뉴, 프래그먼트, 어댑터는 이 Activity를 Context로 받아 아래 public
 * 필드를 직접 읽고 쓴다.
 */
public class ConsentActivity extends AppCompatActivity {

    private static final String TAG = "ConsentActivity";

    /**
     * Both are set to this in init and passed into each menu and fragment constructor.
     */
    private AppCompatActivity mActivity;
    private Context mContext;

    // 로그인 사용자 정보 (LoginActivity / TapMenu가 넘기는 extras)
    public String emplNo;
    /**
     * name and dutplceDeptNm are written to the top bar by setLayout, and mobile is passed to
     * tapMenu and leftMenu in setEvent; each is null when the intent lacks that extra.
     */
    public String name;
    public String unitNm;
    public String dutplcedeptCd;
    public String dutplceDeptNm;
    public String jobKindCd;
    public String jobKindNm;
    // 환자 유형: I 입원, O 외래, P 수술, E 응급, SR 검색
    public String mobile;

    // TapMenu가 탭을 눌러 화면을 다시 열 때 세운다
    public boolean tapClick = false;

    /**
     * One dialog instance is shared by showSingButtonDialog and by any helper reading this field;
     * its buttons only exist after its first show().
     */
    public CustomAlertDialog csAlert;
    /**
     * Every show and dismiss below checks isShowing first, so repeated calls from several requests
     * do not stack or fail.
     */
    private LoadingProgress loadingProgress;

    // 메뉴
    public TopMenu topMenu;
    public TapMenu tapMenu;
    public LeftMenu leftMenu;
    public CenterMenu centerMenu;
    public RightMenu rightMenu;

    // 오른쪽 ViewPager의 프래그먼트
    public HistoryFragment history;
    /**
     * These start as the instances made in setViewPager, but instantiateItem may replace them with
     * fragments the FragmentManager restored.
     */
    public MarkerFragment marker;
    public SearchFragment search;

    // 어댑터 (CenterMenu / HistoryFragment가 만든다)
    public ConsentTempAdapter consentCenterAdaper;
    public ConsentHistoryAdapter consentHistoryAdapter;
    public ConsentWriteAdapter consentWriteAdapter;

    // 상단 바
    private TextView tvUserName;
    private TextView tvUserDept;
    public LinearLayout settingLayout;
    public LinearLayout logoutLayout;

    // 왼쪽 탭
    public LinearLayout tabAdmission;
    public LinearLayout tabOutPatient;
    public LinearLayout tabSurgery;
    public LinearLayout tabEmergency;
    public LinearLayout tabSearch;
    public ImageView ivInPatient;
    public ImageView ivOutPatient;
    public ImageView ivOpPatient;
    public ImageView ivErPatient;
    public ImageView ivSearchPatient;
    public TextView tvInPatient;
    public TextView tvOutPatient;
    public TextView tvOpPatient;
    public TextView tvErPatient;
    public TextView tvSearchPatient;

    // 환자 리스트
    public LinearLayout dateLayout;
    public TextView tvMainDate;
    public Spinner wardSpinner;
    public Spinner deptSpinner;
    public Spinner doctorSpinner;
    public EditText etPatientId;
    public LinearLayout patientSearchLayout;
    public RelativeLayout radioLayout;
    /**
     * Not looked up in setLayout; setEvent uses it right after leftMenu.setRadioGroupDraw(mobile),
     * so it has to be non-null by then.
     */
    public CustomRadioGroup radioGroup;
    public RelativeLayout.LayoutParams radioGroupParams;
    public RelativeLayout.LayoutParams radioParams;
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    public RadioButton radioButton5;
    public RecyclerView patientRecyclerView;
    public TextView patientEmpty;

    // 환자 정보와 작성 중인 동의서
    public LinearLayout llPateintInfo;
    public TextView tvPatientInfo;
    public TextView tvAdmissionDay;
    public TextView tvChargeDoctor;
    public TextView tvDiagnosisName;
    public RecyclerView tempRecyclerView;

    // 오른쪽 탭과 ViewPager
    public LinearLayout historyLayout;
    public LinearLayout markerLayout;
    public LinearLayout searchLayout;
    public TextView tvRightHistory;
    public TextView tvRightMarker;
    public TextView tvRightSearch;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because setLayout's findViewById calls look inside
        // it.
        setContentView(R.layout.activity_consent);
        init();
    }

    private void init() {
        mActivity = this;
        mContext = this;

        // Runs before the menus are built, so ConsentConfig.SETTING_DATA is filled before anything
        // created later in init runs.
        loadSetting();

        // 화면이 열릴 때 세션 시간을 기록한다
        Util.setStringPreference(mContext, "sessionTime", "sessionTime", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));

        // Extras are read before setLayout and setEvent, which display and pass on these values.
        Intent intent = getIntent();
        emplNo = intent.getStringExtra("emplNo");
        name = intent.getStringExtra("name");
        unitNm = intent.getStringExtra("unitNm");
        dutplcedeptCd = intent.getStringExtra("dutplcedeptCd");
        dutplceDeptNm = intent.getStringExtra("dutplceDeptNm");
        jobKindCd = intent.getStringExtra("jobKindCd");
        jobKindNm = intent.getStringExtra("jobKindNm");
        mobile = intent.getStringExtra("mobile");

        // Both dialogs exist before the menus and the first list requests, so any progress or
        // alert call from them has a target.
        csAlert = new CustomAlertDialog(mContext);
        loadingProgress = new LoadingProgress(mContext);

        // The order matters: setLayout binds the views, setMenu builds the helpers, setEvent
        // attaches helper listeners to those views, and setViewPager needs centerMenu for
        // HistoryFragment and rightMenu for the page listener.
        setLayout();
        setMenu();
        setEvent();
        setViewPager();

        // 병동, 진료과(선택되면 의사 리스트), 환자 리스트 조회
        leftMenu.getWardList();
        leftMenu.getDeptList();
        leftMenu.getInitPatientList();
    }

    /* 앱과 함께 배포되는 설정(res/raw/setting.properties)을 ConsentConfig.SETTING_DATA에 읽어 들인다 */
    private void loadSetting() {
        // The map is static, so once filled, a recreated activity skips reloading. A failed load
        // leaves it empty, and the next onCreate tries again.
        if (!ConsentConfig.SETTING_DATA.isEmpty()) return;

        Properties properties = new Properties();
        // try-with-resources closes the raw stream. Reading through a UTF-8 reader keeps non-ASCII
        // values intact, where Properties.load(InputStream) would decode them as ISO-8859-1.
        try (InputStream inputStream = getResources().openRawResource(R.raw.setting)) {
            properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // After a failed read, the loop below copies whatever the Properties object already
            // holds, possibly nothing.
            e.printStackTrace();
        }
        for (String key : properties.stringPropertyNames()) {
            // Properties drops leading whitespace of a value but keeps trailing whitespace, so
            // trim removes it: a line "key=30  " is stored as "30".
            ConsentConfig.SETTING_DATA.put(key, properties.getProperty(key).trim());
        }
    }

    private void setLayout() {
        // Every lookup is against activity_consent; an id absent from that layout leaves its field
        // null.
        tvUserName = findViewById(R.id.tvUserName);
        tvUserDept = findViewById(R.id.tvUserDept);
        settingLayout = findViewById(R.id.settingLayout);
        logoutLayout = findViewById(R.id.logoutLayout);

        tabAdmission = findViewById(R.id.tabAdmission);
        tabOutPatient = findViewById(R.id.tabOutPatient);
        tabSurgery = findViewById(R.id.tabSurgery);
        tabEmergency = findViewById(R.id.tabEmergency);
        tabSearch = findViewById(R.id.tabSearch);
        ivInPatient = findViewById(R.id.ivInPatient);
        ivOutPatient = findViewById(R.id.ivOutPatient);
        ivOpPatient = findViewById(R.id.ivOpPatient);
        ivErPatient = findViewById(R.id.ivErPatient);
        ivSearchPatient = findViewById(R.id.ivSearchPatient);
        tvInPatient = findViewById(R.id.tvInPatient);
        tvOutPatient = findViewById(R.id.tvOutPatient);
        tvOpPatient = findViewById(R.id.tvOpPatient);
        tvErPatient = findViewById(R.id.tvErPatient);
        tvSearchPatient = findViewById(R.id.tvSearchPatient);

        dateLayout = findViewById(R.id.dateLayout);
        tvMainDate = findViewById(R.id.tvMainDate);
        wardSpinner = findViewById(R.id.wardSpinner);
        deptSpinner = findViewById(R.id.deptSpinner);
        doctorSpinner = findViewById(R.id.doctorSpinner);
        etPatientId = findViewById(R.id.etPatientId);
        patientSearchLayout = findViewById(R.id.patientSearchLayout);
        radioLayout = findViewById(R.id.radioLayout);
        patientRecyclerView = findViewById(R.id.patientRecyclerView);
        patientEmpty = findViewById(R.id.patientEmpty);

        llPateintInfo = findViewById(R.id.llPateintInfo);
        tvPatientInfo = findViewById(R.id.tvPatientInfo);
        tvAdmissionDay = findViewById(R.id.tvAdmissionDay);
        tvChargeDoctor = findViewById(R.id.tvChargeDoctor);
        tvDiagnosisName = findViewById(R.id.tvDiagnosisName);
        tempRecyclerView = findViewById(R.id.tempRecyclerView);

        historyLayout = findViewById(R.id.historyLayout);
        markerLayout = findViewById(R.id.markerLayout);
        searchLayout = findViewById(R.id.searchLayout);
        tvRightHistory = findViewById(R.id.tvRightHistory);
        tvRightMarker = findViewById(R.id.tvRightMarker);
        tvRightSearch = findViewById(R.id.tvRightSearch);
        viewPager = findViewById(R.id.viewPager);

        // Done here rather than in the menus because the extras were already read into name and
        // dutplceDeptNm.
        tvUserName.setText(name);
        tvUserDept.setText(dutplceDeptNm);

        // 오늘 날짜 (LeftMenu.onDateSet과 같은 yyyy/MM/dd)
        tvMainDate.setText(Util.nowDate());
    }

    private void setMenu() {
        topMenu = new TopMenu(mActivity, mContext);
        tapMenu = new TapMenu(mActivity, mContext);
        leftMenu = new LeftMenu(mActivity, mContext);
        centerMenu = new CenterMenu(mActivity, mContext);
        // RightMenu takes the Context first and the activity second, the reverse of the other four
        // constructors.
        rightMenu = new RightMenu(mContext, mActivity);
    }

    /**
     * Needs setLayout and setMenu first: it registers helper listeners on the bound views.
     */
    private void setEvent() {
        // 상단 바: 설정, 로그아웃
        topMenu.setEvent();

        // 왼쪽 탭
        tabAdmission.setOnClickListener(tapMenu.onClickListener);
        tabOutPatient.setOnClickListener(tapMenu.onClickListener);
        tabSurgery.setOnClickListener(tapMenu.onClickListener);
        tabEmergency.setOnClickListener(tapMenu.onClickListener);
        tabSearch.setOnClickListener(tapMenu.onClickListener);
        // Called after the five tab listeners are set, with the patient type taken from the
        // intent.
        tapMenu.tapMenuColorChange(mobile);

        // 환자 리스트: 날짜, 조회 버튼, 환자번호 입력 완료, 환자 상태 라디오
        dateLayout.setOnClickListener(leftMenu.onClickListener);
        patientSearchLayout.setOnClickListener(leftMenu.onClickListener);
        etPatientId.setOnEditorActionListener(leftMenu.onEditorActionListener);
        // CustomRadioGroup notifies only a listener already set, so a button checked while the
        // group is drawn does not reach leftMenu.onCheckedChangeListener; the listener is attached
        // only after drawing.
        leftMenu.setRadioGroupDraw(mobile);
        radioGroup.setOnCheckedChangeListener(leftMenu.onCheckedChangeListener);

        // 오른쪽 탭
        historyLayout.setOnClickListener(rightMenu.onClickListener);
        markerLayout.setOnClickListener(rightMenu.onClickListener);
        searchLayout.setOnClickListener(rightMenu.onClickListener);
        // Sets the starting tab colors; later page changes recolor through rightMenuColorChange in
        // the page listener.
        rightMenu.rightMenuStartColor();
    }

    private void setViewPager() {
        // HistoryFragment receives centerMenu, so setMenu must have run before this.
        history = new HistoryFragment(mActivity, mContext, centerMenu);
        marker = new MarkerFragment(mActivity, mContext);
        search = new SearchFragment(mActivity, mContext);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED; the
        // neighbouring pages stay STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getItem is reached only when the FragmentManager has no fragment for the page.
                // It maps 0 to history, 1 to marker, and any other position to search.
                if (position == 0) return history;
                else if (position == 1) return marker;
                else return search;
            }

            @Override
            public int getCount() {
                // Three pages, matching the history, marker and search tabs handled by rightMenu.
                return 3;
            }

            // 다시 만든 화면에서는 되살린 프래그먼트가 보이므로 필드도 그것을 가리킨다
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds for this page when
                // it has one, and calls getItem only otherwise.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) history = (HistoryFragment) fragment;
                else if (position == 1) marker = (MarkerFragment) fragment;
                else search = (SearchFragment) fragment;
                return fragment;
            }
        });
        // 즐겨찾기부터 시작
        viewPager.setCurrentItem(1);
        // Added after setCurrentItem(1), so the first selection of the marker page does not reach
        // onPageSelected and does not call getConsentSetList here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is 0, 1 or 2 in the same order as getItem.
                rightMenu.rightMenuColorChange(position);
                // The marker list reloads on every return to page 1; it relies on marker pointing
                // at the instance instantiateItem recorded.
                if (position == 1) marker.getConsentSetList();
            }
        });
    }

    /* 사용할 때마다 세션을 확인한다. 만료되면 sessionTimeOut 알림을 띄우고 그 터치는 화면에 넘기지 않는다. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the session is checked once per gesture. Swallowing the
        // down event by returning true means no view starts handling that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !Util.sessionTimeCheck(mContext)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /* 아래 세 메서드는 백그라운드 스레드에서도 불리므로 UI 스레드에서 실행한다 */
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isFinishing stops a dialog from opening on an activity that is closing, and
                // isShowing makes a second call while visible do nothing.
                if (!isFinishing() && !loadingProgress.isShowing()) loadingProgress.show();
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No isFinishing check here, so a dismiss that arrives while closing still runs
                // when the dialog is up.
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
            }
        });
    }

    public void showSingButtonDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 알림은 요청이 끝났음을 알리므로 진행 표시를 닫는다
                if (loadingProgress.isShowing()) loadingProgress.dismiss();

                // show() must come first: setContent and btnConfirm2 touch views that
                // CustomAlertDialog builds in its onCreate on the first show.
                csAlert.show();
                csAlert.setContent(msg, "SINGLE");
                // The listener is set again on every call, replacing any listener another caller
                // left on btnConfirm2.
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        csAlert.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the progress window does not outlive its activity.
        if (loadingProgress.isShowing()) loadingProgress.dismiss();
        super.onDestroy();
    }
}
