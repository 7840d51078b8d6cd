package com.lorsatix.mplus.fatima.httpTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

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

/** DataParser (and LoginActivity's reading of the login row) fed with the stand-in server's answers. */
@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    @Before
    public void setUp() {
        Device.prepare();
        HospitalServer.reset();
    }

    /** The server's answer as HttpCon hands it on; kv are the params, name then value. */
    private static String answer(String service, String action, String... kv) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return new HttpCon("http://consent.hospital.example:8888/" + service + ".asmx", params, action).execute().get();
    }

    private String patients(String action, String day, String pid, String dept) throws Exception {
        return answer("HospitalSvc", action, "srchdd", day, "patstat", "", "jobkindcd", "0101", "pid", pid,
                "orddeptcd", dept, "doctorid", "", "ordtype", "");
    }

    @Test
    public void loginRowAsLoginActivityReadsItAndFailedLoginGivesNothing() throws Exception {
        String ok = answer("HospitalSvc", "doLogin", "userid", "10001", "md5Pw", Util.md5("1234"),
                "sha256Pw", Util.sha256Encrypt("1234"));
        ArrayList<HashMap<String, String>> rows = Util.parseJSON(context, Util.xmlToJsonString(Util.xmltoJsonObject(ok)));
        assertEquals(1, rows.size());
        assertEquals("10001", rows.get(0).get("emplno"));
        assertEquals("김현우", rows.get(0).get("name"));
        assertEquals("내과", rows.get(0).get("dutplcedeptnm"));
        assertEquals("0101", rows.get(0).get("jobkindcd"));
        assertEquals("I", rows.get(0).get("mobile"));

        String refused = answer("HospitalSvc", "doLogin", "userid", "10001", "md5Pw", Util.md5("4321"),
                "sha256Pw", Util.sha256Encrypt("4321"));
        assertEquals("", Util.xmlToJsonString(Util.xmltoJsonObject(refused)));
    }

    @Test
    public void doctorListWithRowsAndForADepartmentWithoutDoctors() throws Exception {
        ArrayList<DoctorListVO> doctors = DataParser.getDoctorList(context,
                answer("HospitalSvc", "GetDoctorList", "srchdd", today, "orddeptcd", "2010100000"));
        assertEquals(3, doctors.size());
        assertEquals("전체", doctors.get(0).getDoctorNm());
        assertEquals("10011", doctors.get(2).getDoctorId());
        assertEquals("이지은", doctors.get(2).getDoctorNm());

        assertEquals(0, DataParser.getDoctorList(context,
                answer("HospitalSvc", "GetDoctorList", "srchdd", today, "orddeptcd", "2019900000")).size());
    }

    @Test
    public void patientListsOfSeveralRowsOneRowAndNone() throws Exception {
        ArrayList<PatientListVO> in = DataParser.getPatientList(context, patients("GetInPatList", today, "", "2010100000"));
        assertEquals(3, in.size());
        assertEquals("0012345", in.get(0).getPid());
        assertEquals("홍길동", in.get(0).getHngNm());
        assertEquals("M/58y", in.get(0).getSa());
        assertEquals("5101", in.get(0).getRoomCd());
        assertEquals("ICU02", in.get(2).getRoomCd());

        // one row comes without its PatListVO wrapper: the row's own fields are read
        ArrayList<PatientListVO> op = DataParser.getPatientList(context, patients("GetOpPatList", today, "0012347", ""));
        assertEquals(1, op.size());
        assertEquals("이철수", op.get(0).getHngNm());
        assertEquals("03", op.get(0).getOpRoomNm());
        assertEquals("P", op.get(0).getOrdType());

        assertEquals(0, DataParser.getPatientList(context, patients("GetOutPatList", "20000101", "", "")).size());
    }

    @Test
    public void patientInfoAndNullForAnUnknownPatient() throws Exception {
        PatientInfoVO info = DataParser.getPatientInfo(context, answer("HospitalSvc", "GetPatientInfo",
                "pid", "0012345", "orddd", "", "ordtype", "I", "orddeptcd", "2010100000", "cretno", "1"));
        assertEquals("0012345", info.getPid());
        assertEquals("홍길동", info.getPatientNm());
        assertEquals("660312-1******", info.getJuminNo());
        assertEquals(LocalDate.now().minusDays(5).format(DateTimeFormatter.BASIC_ISO_DATE), info.getAdDate());
        assertEquals("IM", info.getDeptEngNm());
        assertEquals("김현우", info.getMainDrNm());
        assertEquals("폐렴", info.getDxNm());
        assertEquals("Y", info.getSmoking());

        assertNull(DataParser.getPatientInfo(context, answer("HospitalSvc", "GetPatientInfo", "pid", "9999999")));
    }

    @Test
    public void consentListsOfSeveralRowsAndOneRow() throws Exception {
        ArrayList<ConsentListVO> all = DataParser.getConsentList(context, answer("ConsentSvc", "GetConsentList",
                "patientCode", "0012345", "startDt", "", "endDt", today, "consentState", "ALL", "jobkindcd", "ALL"));
        assertEquals(5, all.size());
        assertEquals("1005", all.get(0).getConsentMstRid());
        assertEquals("VERBAL", all.get(0).getConsentState());
        assertEquals("구두동의", all.get(0).getConsentStateDisp());
        assertEquals("CS1102", all.get(0).getFormCd());
        assertEquals("1003", all.get(4).getConsentMstRid());

        ArrayList<ConsentListVO> one = DataParser.getConsentList(context, answer("ConsentSvc", "GetConsentList",
                "patientCode", "0034569", "startDt", "", "endDt", today, "consentState", "ALL", "jobkindcd", "ALL"));
        assertEquals(1, one.size());
        assertEquals("1024", one.get(0).getConsentMstRid());
        assertEquals("FNU_PRINT", one.get(0).getConsentState());
    }

    @Test
    public void favouriteFormsSearchedFormAndBareResult() throws Exception {
        ArrayList<ConsentSetListVO> set = DataParser.getConsentSetList(context,
                answer("HospitalSvc", "GetConsentSetList", "userNo", "10001"), "GetConsentSetList");
        assertEquals(4, set.size());
        assertEquals("CS1001", set.get(0).getFormCd());
        assertEquals("CS3101", set.get(3).getFormCd());
        assertEquals("Y", set.get(3).getPrintOnly());

        ArrayList<ConsentSetListVO> found = DataParser.getConsentSetList(context,
                answer("ConsentSvc", "GetConsentBySearch", "categoryId", "", "keyWord", "마취"), "GetConsentBySearch");
        assertEquals(1, found.size());
        assertEquals("마취 동의서", found.get(0).getFormName());

        String bare = "{\"soap:Envelope\":{\"soap:Body\":{\"GetConsentSetListResponse\":"
                + "{\"xmlns\":\"http://tempuri.org/\",\"GetConsentSetListResult\":\"\"}}}}";
        assertEquals(0, DataParser.getConsentSetList(context, bare, "GetConsentSetList").size());
    }

    @Test
    public void categoriesOfMainAndSubLevelsAndNone() throws Exception {
        ArrayList<CategoryVO> main = DataParser.getCategoryList(context, answer("ConsentSvc", "GetCategoryForDropdown", "categoryId", "1"));
        assertEquals(3, main.size());
        assertEquals("10", main.get(0).getCategoryId());
        assertEquals("안내/기타", main.get(2).getCategoryName());

        assertEquals(0, DataParser.getCategoryList(context, answer("ConsentSvc", "GetCategoryForDropdown", "categoryId", "101")).size());
    }

    @Test
    public void unfinishedListOfADoctorAndOfAUserWithNone() throws Exception {
        ArrayList<ConsentWriteListVO> list = DataParser.getUnfinishedListPerDoctor(context, answer("HospitalSvc",
                "GetUnfinishedListPerDoctor", "userid", "10001", "status", "'UNFINISHED', 'TEMP'", "fromdd", "", "todd", today));
        assertEquals(4, list.size());
        assertEquals("1013", list.get(0).getConsentMstRid());
        assertEquals("0023456", list.get(0).getPid());
        assertEquals("윤서연", list.get(0).getHngNm());
        assertEquals("1001", list.get(3).getConsentMstRid());
        assertEquals("UNFINISHED", list.get(3).getConsentState());

        assertEquals(0, DataParser.getUnfinishedListPerDoctor(context, answer("HospitalSvc",
                "GetUnfinishedListPerDoctor", "userid", "10004", "status", "ALL", "fromdd", "", "todd", today)).size());
    }

    @Test
    public void consentImagesOfSeveralPagesOnePageAndNone() throws Exception {
        ArrayList<ConsentImageListVO> two = DataParser.getConsetImageList(context, answer("ConsentSvc", "GetConsentImage", "consentMstRid", "1003"));
        assertEquals(2, two.size());
        String day = LocalDate.now().minusDays(5).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(day.substring(0, 6) + "/" + day.substring(6) + "/", two.get(0).getImagePath());
        assertEquals("1003_1.jpg", two.get(0).getImageFileName());
        assertEquals("1003_2.jpg", two.get(1).getImageFileName());

        ArrayList<ConsentImageListVO> one = DataParser.getConsetImageList(context, answer("ConsentSvc", "GetConsentImage", "consentMstRid", "1008"));
        assertEquals(1, one.size());
        assertEquals("1008_1.jpg", one.get(0).getImageFileName());

        assertEquals(0, DataParser.getConsetImageList(context, answer("ConsentSvc", "GetConsentImage", "consentMstRid", "1001")).size());
    }
}
