package com.lorsatix.mplus.fatima.httpTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;

/** HttpCon's SOAP exchange with the stand-in server, started as the screens start it (Util.callHttp). */
@RunWith(RobolectricTestRunner.class)
public class HttpConTest {

    private static final String HOSPITAL = "http://consent.hospital.example:8888/HospitalSvc.asmx";
    private static final String CONSENT = "http://consent.hospital.example:8888/ConsentSvc.asmx";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
        HospitalServer.reset();
    }

    /** The text HttpCon hands the caller's callback, as LeftMenu and CenterMenu get it. */
    private String call(String url, String action, HashMap<String, String> params) {
        AtomicReference<String> got = new AtomicReference<>();
        Util.callHttp(context, url, action, params, new HttpCallBack() {
            @Override public void result(String result) { got.set(result); }
            @Override public void error() {}
            @Override public void stop() {}
        });
        assertTrue(action + " answered", Screen.runUntil(() -> got.get() != null, 10));
        return got.get();
    }

    @Test
    public void wardListWithSeveralRowsReachesLeftMenusParser() {
        String result = call(HOSPITAL, "GetWardList", new HashMap<>());

        ArrayList<DeptListVO> wards = DataParser.getWardNDeptList(context, result);
        assertEquals(4, wards.size());
        assertEquals("", wards.get(0).getDeptCd());
        assertEquals("전체", wards.get(0).getDeptNm());
        assertEquals("51", wards.get(1).getDeptCd());
        assertEquals("51병동", wards.get(1).getDeptNm());
        assertEquals("ICU", wards.get(3).getDeptCd());
        assertEquals("중환자실", wards.get(3).getDeptNm());
    }

    @Test
    public void patientWithoutConsentsGivesAnEmptyList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("patientCode", "0012349");
        params.put("startDt", "");
        params.put("endDt", Util.removeSlashStr(Util.nowDate()));
        params.put("consentState", "'UNFINISHED', 'TEMP'");
        params.put("jobkindcd", "0101");

        String result = call(CONSENT, "GetConsentList", params);

        assertTrue(result.contains("GetConsentListResult"));
        assertEquals(0, DataParser.getConsentList(context, result).size());
    }

    @Test
    public void unreachableHostAndSoapFaultGiveEmptyText() {
        assertEquals("", call("http://nowhere.hospital.example:8888/HospitalSvc.asmx", "GetWardList", new HashMap<>()));

        HashMap<String, String> search = new HashMap<>();
        search.put("categoryId", "");
        search.put("keyWord", "없는 서식");
        assertEquals("", call(CONSENT, "GetConsentBySearch", search));
    }
}
