/*
 * Robolectric tests that send real HttpCon requests to HospitalServer and pass the raw answer
 * strings to DataParser. They check the value objects it builds for doctor lists, patient info,
 * consent lists and unfinished lists. Each test also checks the empty-list or null result for a
 * department, patient or user with no data. answer() turns name/value pairs into request params,
 * and the expected values match the rows of the server after its reset.
 */
package com.lorsatix.mplus.fatima.httpTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Device;
import stubs.server.HospitalServer;

/** DataParser fed with the stand-in server's answers. */
@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Today's date as eight digits with no separators serves as the end of each query range, so
     * the rows returned do not depend on the day the tests run.
     */
    private final String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    @Before
    public void setUp() {
        // Every test reads the same server rows because both device and server are reset first.
        Device.prepare();
        HospitalServer.reset();
    }

    /** The server's answer as HttpCon hands it on; kv are the params, name then value. */
    private static String answer(String service, String action, String... kv) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // kv must hold an even count of strings: an odd count throws
        // ArrayIndexOutOfBoundsException when the last name has no value.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        // execute().get() waits for the request to finish and returns its answer string, which is
        // the text DataParser receives in the app.
        return new HttpCon("http://consent.hospital.example:8888/" + service + ".asmx", params, action).execute().get();
    }

    @Test
    public void doctorListWithRowsAndForADepartmentWithoutDoctors() throws Exception {
        ArrayList<DoctorListVO> doctors = DataParser.getDoctorList(context,
                answer("HospitalSvc", "GetDoctorList", "srchdd", today, "orddeptcd", "2010100000"));
        // Three rows come back: the first is named 전체, and the third is doctor 10011.
        assertEquals(3, doctors.size());
        assertEquals("전체", doctors.get(0).getDoctorNm());
        assertEquals("10011", doctors.get(2).getDoctorId());
        assertEquals("이지은", doctors.get(2).getDoctorNm());

        // A department without doctors gives an empty list, not null.
        assertEquals(0, DataParser.getDoctorList(context,
                answer("HospitalSvc", "GetDoctorList", "srchdd", today, "orddeptcd", "2019900000")).size());
    }

    @Test
    public void patientInfoAndNullForAnUnknownPatient() throws Exception {
        PatientInfoVO info = DataParser.getPatientInfo(context, answer("HospitalSvc", "GetPatientInfo",
                "pid", "0012345", "orddd", "", "ordtype", "I", "orddeptcd", "2010100000", "cretno", "1"));
        assertEquals("0012345", info.getPid());
        assertEquals("홍길동", info.getPatientNm());
        assertEquals("660312-1******", info.getJuminNo());
        // The admission date is five days before today, so the expected value is computed rather
        // than fixed.
        assertEquals(LocalDate.now().minusDays(5).format(DateTimeFormatter.BASIC_ISO_DATE), info.getAdDate());
        assertEquals("IM", info.getDeptEngNm());
        assertEquals("김현우", info.getMainDrNm());
        assertEquals("폐렴", info.getDxNm());
        assertEquals("Y", info.getSmoking());

        // An unknown patient id gives null, even with only the pid param sent.
        assertNull(DataParser.getPatientInfo(context, answer("HospitalSvc", "GetPatientInfo", "pid", "9999999")));
    }

    @Test
    public void consentListsOfSeveralRowsAndOneRow() throws Exception {
        ArrayList<ConsentListVO> all = DataParser.getConsentList(context, answer("ConsentSvc", "GetConsentList",
                "patientCode", "0012345", "startDt", "", "endDt", today, "consentState", "ALL", "jobkindcd", "ALL"));
        // Five rows come back with 1005 first and 1003 last, so the list keeps the server's order
        // rather than ascending ids.
        assertEquals(5, all.size());
        assertEquals("1005", all.get(0).getConsentMstRid());
        assertEquals("VERBAL", all.get(0).getConsentState());
        assertEquals("구두동의", all.get(0).getConsentStateDisp());
        assertEquals("CS1102", all.get(0).getFormCd());
        assertEquals("1003", all.get(4).getConsentMstRid());

        ArrayList<ConsentListVO> one = DataParser.getConsentList(context, answer("ConsentSvc", "GetConsentList",
                "patientCode", "0034569", "startDt", "", "endDt", today, "consentState", "ALL", "jobkindcd", "ALL"));
        // A single-row answer still gives a list of one.
        assertEquals(1, one.size());
        assertEquals("1024", one.get(0).getConsentMstRid());
        assertEquals("FNU_PRINT", one.get(0).getConsentState());
    }

    @Test
    public void unfinishedListOfADoctorAndOfAUserWithNone() throws Exception {
        // The status param is passed on as one quoted, comma-separated string.
        ArrayList<ConsentWriteListVO> list = DataParser.getUnfinishedListPerDoctor(context, answer("HospitalSvc",
                "GetUnfinishedListPerDoctor", "userid", "10001", "status", "'UNFINISHED', 'TEMP'", "fromdd", "", "todd", today));
        assertEquals(4, list.size());
        assertEquals("1013", list.get(0).getConsentMstRid());
        assertEquals("0023456", list.get(0).getPid());
        assertEquals("윤서연", list.get(0).getHngNm());
        assertEquals("1001", list.get(3).getConsentMstRid());
        assertEquals("UNFINISHED", list.get(3).getConsentState());

        // User 10004 has no unfinished forms, so the answer gives an empty list.
        assertEquals(0, DataParser.getUnfinishedListPerDoctor(context, answer("HospitalSvc",
                "GetUnfinishedListPerDoctor", "userid", "10004", "status", "ALL", "fromdd", "", "todd", today)).size());
    }
}
