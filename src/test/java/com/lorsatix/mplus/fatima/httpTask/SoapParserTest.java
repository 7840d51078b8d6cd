/*
 * Plain JUnit tests, without Robolectric, that hand-build ksoap2 SoapObject trees and feed them to
 * SoapParser's static parsers. row and result build a Result of Row children whose elements hold "
 * name#index ". assertFieldsFromKeys then uses reflection to check that every String field of a
 * parsed object holds the trimmed value of the element whose normalised name matches that field.
 * The tests cover absent or empty results, full rows read in order, missing and empty elements,
 * the consent set list's call-name switch, department and doctor lists that throw on a missing
 * field, and patient info taken from the last row.
 */
package com.lorsatix.mplus.fatima.httpTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorsatix.mplus.fatima.model.PatientInfoVO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

public class SoapParserTest {

    /**
     * This namespace is given to every SoapObject the tests build.
     */
    private static final String NS = "http://tempuri.org/";

    // the element names each service sends, as the parsers read them
    private static final String[] PATIENT = {"pid", "indd", "cretno", "seqno", "instcd", "hngnm", "fsexamflag",
            "orddeptcd", "doctorid", "hd", "sa", "deptnm", "deptengabbr", "doctornm", "diagnm", "dschnoti", "roomcd",
            "cnst", "ordtype", "bostyle", "elbulbodstat", "ordtm", "orddrid", "orddrnm", "orddd", "oproomnm",
            "anstreqflag", "anstdrnm", "erorddeptnm", "ermedispclnm", "opcnfmdd", "badcd"};
    private static final String[] CONSENT = {"ConsentMstRid", "ConsentStateDisp", "ConsentName", "HosType",
            "PatientCode", "VisitType", "orderNo", "OrderCd", "OrderNm", "ClnDeptCd", "ClnDeptNm", "Ward", "RoomCd",
            "FormRid", "FormCd", "FormGuid", "PrntCnt", "OcrNumber", "ConsentState", "CosignDcId", "CosignDcName",
            "CreateUserId", "CreateUserName", "CreateDateTime", "ClnDate", "Cretno", "OcrTagYN"};
    private static final String[] CONSENT_SET = {"FormRid", "FormGuid", "FormCd", "FormName", "SetAuth",
            "FullCategoryName", "PrntCnt", "PrintOnly", "OcrTagYN"};
    private static final String[] CATEGORY = {"CategoryType", "CategoryId", "CategoryName"};
    private static final String[] UNFINISHED = {"pid", "formcd", "formnm", "hngnm", "orderdate", "printonly",
            "certtarget", "consentstate", "consentmstrid", "orddd", "ordtype", "orddeptcd", "orderno", "ordercd",
            "ocrnumber", "cretno", "createusername", "formrid", "formguid"};
    private static final String[] IMAGE = {"ConsentMstRid", "ConsentImageRid", "FormRid", "ImagePath",
            "ImageFilename", "CompleteYn", "CreateUserId", "CreateDatetime"};
    /**
     * All 46 patient info element names, in this order, so that copyOf at 43 drops exactly IO_Tel,
     * IO_Insukind and IO_ErdrNm.
     */
    private static final String[] PATIENT_INFO = {"IO_Pt_ID", "IO_sex_age_y_m", "IO_Pt_Name", "IO_JuminNo",
            "IO_HosType", "IO_Ward", "IO_RoomNo", "IO_ADdate", "IO_Dschdd", "IO_VisitType", "IO_DeptCd", "IO_DeptNm",
            "IO_Dept2", "IO_OPdeptCd", "IO_OPdeptNm", "IO_OPdrId", "IO_OPdrNm", "IO_DxCd", "IO_DxNm", "IO_bp",
            "IO_dm", "IO_heart", "IO_kidney", "IO_respiration", "IO_hx", "IO_allergy", "IO_drug", "IO_smoking",
            "IO_idio", "IO_nacrotics", "IO_airway", "IO_hemorrhage", "IO_status_etc", "IO_OrderNo", "IO_PrintTime",
            "IO_MaindrId", "IO_MaindrNm", "IO_OcrCd", "IO_InputId", "IO_InputNm", "IO_SignImg", "IO_CretNo",
            "IO_Zipcdaddr", "IO_Tel", "IO_Insukind", "IO_ErdrNm"};
    // patient info wire names whose VO field is named otherwise (normalised: no IO_, no '_', lower case)
    private static final Map<String, String> INFO_ALIAS = Map.of("ptid", "pid", "sexageym", "sa",
            "ptname", "patientnm", "deptnm", "depthngnm", "dept2", "deptengnm", "tel", "telno");

    /** The guarded list parsers with the element names they read. */
    private static Map<String[], Function<SoapObject, List<?>>> guardedParsers() {
        // Arrays used as keys compare by identity, because arrays do not override equals; the test
        // for empty elements relies on that when it checks getKey() == UNFINISHED. The
        // LinkedHashMap keeps the parsers in a fixed order.
        Map<String[], Function<SoapObject, List<?>>> parsers = new LinkedHashMap<>();
        parsers.put(PATIENT, SoapParser::getPatientList);
        parsers.put(CONSENT, SoapParser::getConsentList);
        parsers.put(CONSENT_SET, r -> SoapParser.getConsentSetList(r, "GetConsentBySearch"));
        parsers.put(CATEGORY, SoapParser::getCategoryList);
        parsers.put(UNFINISHED, SoapParser::getUnfinishedListPerDoctor);
        parsers.put(IMAGE, SoapParser::getConsetImageList);
        return parsers;
    }

    @Test
    public void noDataGivesEmptyListsAndNullPatientInfo() {
        // The department and doctor parsers are in this list too, and the consent set parser gets
        // a null call name, because empty input must give an empty list whatever the call.
        List<Function<SoapObject, Object>> all = Arrays.asList(SoapParser::getWardNDeptList,
                SoapParser::getDoctorList, SoapParser::getPatientList, SoapParser::getConsentList,
                r -> SoapParser.getConsentSetList(r, null), SoapParser::getCategoryList,
                SoapParser::getUnfinishedListPerDoctor, SoapParser::getConsetImageList);
        // A Result whose only child property is null, one of three empty shapes tried below along
        // with null itself and a Result with no children.
        SoapObject nullProperty = new SoapObject(NS, "Result").addProperty("anyType", null);
        for (SoapObject result : Arrays.asList(null, nullProperty, new SoapObject(NS, "Result"))) {
            for (Function<SoapObject, Object> parser : all) {
                assertEquals(0, ((List<?>) parser.apply(result)).size());
            }
            assertNull(SoapParser.getPatientInfo(result));
        }
    }

    @Test
    public void guardedListsReadEveryElementIntoItsFieldRowsInOrder() throws Exception {
        for (Map.Entry<String[], Function<SoapObject, List<?>>> parser : guardedParsers().entrySet()) {
            // Rows 0 and 1 carry different suffixes, so checking row i for "#i" proves both order
            // and that no values leaked between rows.
            List<?> rows = parser.getValue().apply(result(row(0, parser.getKey()), row(1, parser.getKey())));
            assertEquals(2, rows.size());
            for (int i = 0; i < 2; i++) {
                // With no aliases, every list object's String field names must equal the element
                // names ignoring case, and the field count must equal the element count, so no
                // field goes unset or unmatched.
                assertFieldsFromKeys(rows.get(i), i, parser.getKey().length, Map.of());
            }
        }
    }

    @Test
    public void guardedListsLeaveMissingAndEmptyElementsBlank() throws Exception {
        for (Map.Entry<String[], Function<SoapObject, List<?>>> parser : guardedParsers().entrySet()) {
            // Each element holds an empty SoapObject named anyType, while the first row passed
            // below has no elements at all.
            SoapObject emptyElements = new SoapObject(NS, "Row");
            for (String key : parser.getKey()) {
                emptyElements.addProperty(key, new SoapObject(NS, "anyType"));
            }
            List<?> rows = parser.getValue().apply(result(new SoapObject(NS, "Row"), emptyElements));
            assertEquals(2, rows.size());
            // the unfinished list alone does not turn "anyType{}" into ""
            String empty = parser.getKey() == UNFINISHED ? "anyType{}" : "";
            for (Field field : stringFields(rows.get(0))) {
                // A missing element gives "" for every String field in every parser.
                assertEquals(field.getName(), "", field.get(rows.get(0)));
                assertEquals(field.getName(), empty, field.get(rows.get(1)));
            }
        }
    }

    @Test
    public void consentSetListBlanksCategoryNameOnlyForTheSetListCall() throws Exception {
        // The same row is parsed under two call names: GetConsentSetList blanks fullCategoryName,
        // while GetConsentBySearch keeps the trimmed element value.
        SoapObject result = result(row(0, CONSENT_SET));
        assertEquals("", field(SoapParser.getConsentSetList(result, "GetConsentSetList").get(0), "fullCategoryName"));
        assertEquals("FullCategoryName#0",
                field(SoapParser.getConsentSetList(result, "GetConsentBySearch").get(0), "fullCategoryName"));
    }

    @Test
    public void deptAndDoctorListsKeepRowOrderButAMissingFieldFailsTheCall() {
        SoapObject depts = result(row(0, "deptcd", "deptnm"), row(1, "deptcd", "deptnm"));
        // Each call parses the Result again, and the suffixes show that row 1 and row 0 land at
        // indexes 1 and 0.
        assertEquals("deptcd#1", SoapParser.getWardNDeptList(depts).get(1).getDeptCd());
        assertEquals("deptnm#0", SoapParser.getWardNDeptList(depts).get(0).getDeptNm());
        SoapObject doctors = result(row(0, "doctorid", "doctornm"), row(1, "doctorid", "doctornm"));
        assertEquals("doctorid#0", SoapParser.getDoctorList(doctors).get(0).getDoctorId());
        assertEquals("doctornm#1", SoapParser.getDoctorList(doctors).get(1).getDoctorNm());

        // A row lacking deptnm, or a doctor row whose doctornm is null, makes the call throw
        // rather than leave the field blank.
        assertThrows(RuntimeException.class, () -> SoapParser.getWardNDeptList(result(row(0, "deptcd"))));
        assertThrows(RuntimeException.class,
                () -> SoapParser.getDoctorList(result(row(0, "doctorid").addProperty("doctornm", null))));
    }

    @Test
    public void patientInfoTakesTheLastRowAndBlanksWhatItLacks() throws Exception {
        PatientInfoVO info = SoapParser.getPatientInfo(result(row(0, PATIENT_INFO), row(1, PATIENT_INFO)));
        // The fields must carry "#1", so the last row wins. INFO_ALIAS maps names like IO_Pt_ID,
        // normalised to ptid, onto the field named pid.
        assertFieldsFromKeys(info, 1, PATIENT_INFO.length, INFO_ALIAS);

        SoapObject lastRow = row(1, Arrays.copyOf(PATIENT_INFO, 43)); // no IO_Tel, IO_Insukind, IO_ErdrNm
        // An empty IO_Insukind element reads as "" here, unlike in the unfinished list.
        lastRow.addProperty("IO_Insukind", new SoapObject(NS, "anyType"));
        info = SoapParser.getPatientInfo(result(row(0, PATIENT_INFO), lastRow));
        assertEquals("IO_Pt_Name#1", info.getPatientNm());
        assertEquals("", info.getErDrNm());
        assertEquals("", field(info, "telNo"));
        assertEquals("", field(info, "insuKind"));
    }

    /** A row whose elements each hold " name#index " (the parsers trim). */
    private static SoapObject row(int index, String... keys) {
        // The spaces around each value check that the parsers trim, so the element deptcd in row 0
        // holds " deptcd#0 " and should be read as "deptcd#0".
        SoapObject row = new SoapObject(NS, "Row");
        for (String key : keys) {
            row.addProperty(key, " " + key + "#" + index + " ");
        }
        return row;
    }

    private static SoapObject result(SoapObject... rows) {
        SoapObject result = new SoapObject(NS, "Result");
        for (SoapObject row : rows) {
            // Every row is added under the property name Row, in the order given.
            result.addProperty("Row", row);
        }
        return result;
    }

    /** Each String field holds "element#index" of the element named like the field. */
    private static void assertFieldsFromKeys(Object vo, int index, int count, Map<String, String> alias)
            throws Exception {
        // Example: a field named deptEngNm that holds "IO_Dept2#1" passes for index 1. The prefix
        // IO_Dept2 normalises to dept2, the alias maps that to deptengnm, and this equals the
        // lower-cased field name. Without an alias, ConsentMstRid#0 gives consentmstrid, which
        // must equal the lower-cased name of field consentMstRid.
        List<Field> fields = stringFields(vo);
        assertEquals(count, fields.size());
        for (Field field : fields) {
            // A null field would make endsWith throw, so every String field must have been set by
            // the parser.
            String value = (String) field.get(vo);
            assertTrue(field.getName() + "=" + value, value.endsWith("#" + index));
            String key = value.substring(0, value.indexOf('#')).replace("IO_", "").replace("_", "").toLowerCase();
            assertEquals(field.getName().toLowerCase(), alias.getOrDefault(key, key));
        }
    }

    private static List<Field> stringFields(Object vo) {
        // Only fields declared on the object's own class are checked, limited to non-static String
        // ones, and each is made accessible so private values can be read.
        return Arrays.stream(vo.getClass().getDeclaredFields())
                .filter(f -> f.getType() == String.class && !Modifier.isStatic(f.getModifiers()))
                .peek(f -> f.setAccessible(true))
                .collect(java.util.stream.Collectors.toList());
    }

    private static Object field(Object vo, String name) throws Exception {
        // Looks up a declared field by its exact name; it throws NoSuchFieldException if the class
        // has no such field.
        Field field = vo.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(vo);
    }
}
