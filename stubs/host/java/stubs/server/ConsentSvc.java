/*
 * Stands in for the hospital's SOAP service ConsentSvc.asmx: a patient's consents, their page
 * images and state, saving (complete and temp), deleting a temp consent, form categories and the
 * form search. Every answer is built from the DataStore and the request's params; saves and
 * deletes change the data until HospitalServer.reset().
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;


final class ConsentSvc {

    private ConsentSvc() {
    }

    static String answer(DataStore db, Soap.Request r) throws Soap.Fault {
        switch (r.method) {
            case "GetConsentList": return consentList(db, r);
            case "GetConsentImage": return consentImage(db, r);
            case "CheckConsentState": return checkState(db, r);
            case "SaveCompleteAll": return save(db, r, "CERTIFY_CMP");
            case "SaveTempData": return save(db, r, "TEMP");
            case "SaveDelete": return delete(db, r);
            case "GetCategoryForDropdown": return categories(db, r);
            case "GetConsentBySearch": return search(db, r);
            default:
                throw new Soap.Fault("Server did not recognize the value of HTTP Header SOAPAction: "
                        + Soap.NS + r.method + ".");
        }
    }

    /**
     * The patient's consents made between startDt and endDt in the states consentState names, of
     * forms the job kind jobkindcd writes ("ALL": every form); newest first.
     */
    private static String consentList(DataStore db, Soap.Request r) {
        Set<String> states = DataStore.states(r.p("consentState"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : db.consents) {
            if (DataStore.samePid(c.get("pid"), r.p("patientCode")) && states.contains(c.get("state"))
                    && DataStore.between(c.get("date"), r.p("startDt"), r.p("endDt"))
                    && db.visible(db.form(c.get("form")), r.p("jobkindcd"))) found.add(c);
        }
        DataStore.newestFirst(found);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : found) {
            Map<String, String> f = db.form(c.get("form"));
            Map<String, String> p = db.patient(c.get("pid"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ConsentMstRid", c.get("rid"));
            row.put("ConsentStateDisp", DataStore.stateName(c.get("state")));
            row.put("ConsentName", f.get("name"));
            row.put("HosType", DataStore.INST_CD);
            row.put("PatientCode", c.get("pid"));
            row.put("VisitType", c.get("visitType"));
            row.put("orderNo", c.get("orderNo"));
            row.put("OrderCd", c.get("orderCd"));
            row.put("OrderNm", c.get("orderNm"));
            row.put("ClnDeptCd", c.get("deptCd"));
            row.put("ClnDeptNm", db.deptName(c.get("deptCd")));
            row.put("Ward", c.get("ward"));
            row.put("RoomCd", c.get("room"));
            row.put("FormRid", f.get("rid"));
            row.put("FormCd", f.get("code"));
            row.put("FormGuid", f.get("guid"));
            row.put("PrntCnt", f.get("printCount"));
            row.put("OcrNumber", c.get("ocr"));
            row.put("ConsentState", c.get("state"));
            row.put("CosignDcId", p.get("mainDrId"));
            row.put("CosignDcName", db.staffName(p.get("mainDrId")));
            row.put("CreateUserId", c.get("writer"));
            row.put("CreateUserName", c.get("writerName"));
            row.put("CreateDateTime", c.get("created"));
            row.put("ClnDate", c.get("clnDate"));
            row.put("Cretno", c.get("cretno"));
            row.put("OcrTagYN", f.get("ocrTag"));
            rows.add(row);
        }
        return Soap.answer(r.method, Soap.rows("ConsentVO", rows));
    }

    /** The consent's page images (a signed consent has them); no rows for any other. */
    private static String consentImage(DataStore db, Soap.Request r) {
        List<Map<String, String>> rows = db.images.get(r.p("consentMstRid"));
        return Soap.answer(r.method, Soap.rows("ConsentImageVO", rows == null ? new ArrayList<>() : rows));
    }

    /**
     * 0: the consent is still in the state the app saw (consent_state) and can be written;
     * 1: it has been written since (another state, or a signed / printed one); -1: no such consent.
     */
    private static String checkState(DataStore db, Soap.Request r) {
        Map<String, String> c = db.consent(r.p("consentmstrid"));
        String answer;
        if (c == null) answer = "-1";
        else if (!c.get("state").equals(r.p("consent_state")) || DataStore.FINAL_STATES.contains(c.get("state"))) answer = "1";
        else answer = "0";
        return Soap.answer(r.method, answer);
    }

    /**
     * Stores a written consent in the state given: a new one (consentMstRid -1) of the form
     * formCd / formRid, or an existing one of the patient that is not signed or printed yet.
     * Answers the consent's rid, or 0 when refused (unknown patient, form or consent, another
     * patient's consent, or one already signed / printed).
     */
    private static String save(DataStore db, Soap.Request r, String state) {
        Map<String, String> p = db.patient(r.p("patientCode"));
        if (p == null) return Soap.answer(r.method, "0");
        String rid = r.p("consentMstRid");
        Map<String, String> c;
        if (rid.isEmpty() || rid.equals("-1") || rid.equals("0")) {
            Map<String, String> f = db.form(r.p("formCd"));
            if (f == null) f = db.form(r.p("formRid"));
            if (f == null) return Soap.answer(r.method, "0");
            c = new LinkedHashMap<>();
            c.put("rid", String.valueOf(++db.lastConsentRid));
            c.put("pid", p.get("pid"));
            c.put("form", f.get("code"));
            c.put("orderNo", r.p("orderNo"));
            c.put("orderCd", r.p("orderCd"));
            c.put("orderNm", r.p("orderName"));
            c.put("ocr", r.p("ocrCode"));
            c.put("clnDate", r.p("clnDate").isEmpty() ? p.get("indd") : r.p("clnDate"));
            c.put("deptCd", r.p("clnDeptCode").isEmpty() ? p.get("deptCd") : r.p("clnDeptCode"));
            c.put("ward", r.p("ward"));
            c.put("room", r.p("roomcd"));
            c.put("cretno", r.p("cretno"));
            c.put("visitType", r.p("vistType").isEmpty() ? p.get("visitType") : r.p("vistType"));
            c.put("certTarget", "");
            db.consents.add(c);
        } else {
            c = db.consent(rid);
            if (c == null || !DataStore.samePid(c.get("pid"), p.get("pid"))
                    || DataStore.FINAL_STATES.contains(c.get("state"))) {
                return Soap.answer(r.method, "0");
            }
            if (!r.p("ocrCode").isEmpty()) c.put("ocr", r.p("ocrCode"));
        }

        String stamp = DataStore.now();
        String userId = r.p("userId");
        c.put("state", state);
        c.put("created", stamp);
        c.put("date", stamp.substring(0, 10).replace("-", ""));
        c.put("writer", userId);
        c.put("writerName", r.p("createUserName").isEmpty() ? db.staffName(userId) : r.p("createUserName"));
        c.put("formXml", r.p("formXml"));
        c.put("dataXml", r.p("dataXml"));
        c.put("deviceIdentNo", r.p("deviceIdentNo"));
        if (state.equals("CERTIFY_CMP")) {
            c.put("certTarget", r.p("certTarget"));
            c.put("certResult", r.p("certResult"));
            db.setImages(c, imagePaths(r.p("imageFileJson")), userId, stamp);
        }
        return Soap.answer(r.method, c.get("rid"));
    }

    /** {"imageFile1":"202612/17/a.jpg", "imageFile2":...} in page order. */
    @SuppressWarnings("unchecked")
    private static List<String> imagePaths(String json) {
        TreeMap<Integer, String> pages = new TreeMap<>();
        if (!json.isEmpty()) {
            Map<String, Object> m = (Map<String, Object>) Json.parse(json);
            for (Map.Entry<String, Object> e : m.entrySet()) {
                pages.put(Integer.parseInt(e.getKey().replaceAll("\\D", "")), String.valueOf(e.getValue()));
            }
        }
        return new ArrayList<>(pages.values());
    }

    /** Deletes a temp-saved consent of the patient: 1, or 0 when it is not (or no longer) one. */
    private static String delete(DataStore db, Soap.Request r) {
        Map<String, String> c = db.consent(r.p("consentMstRidInt"));
        boolean ok = c != null && DataStore.samePid(c.get("pid"), r.p("patientCode"))
                && c.get("state").equals("TEMP") && c.get("state").equals(r.p("consentState"));
        if (ok) {
            db.consents.remove(c);
            db.images.remove(c.get("rid"));
        }
        return Soap.answer(r.method, ok ? "1" : "0");
    }

    /** The categories under categoryId ("1": the main categories). */
    private static String categories(DataStore db, Soap.Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : db.categories) {
            if (c.get("parent").equals(r.p("categoryId"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("CategoryType", c.get("type"));
                row.put("CategoryId", c.get("id"));
                row.put("CategoryName", c.get("name"));
                rows.add(row);
            }
        }
        return Soap.answer(r.method, Soap.rows("CategoryVO", rows));
    }

    /**
     * Forms in the category categoryId (a sub category, or every sub category of a main one; ""
     * for all) whose name or code holds keyWord. A fault when none does: SearchFragment shows
     * its empty text when the answer is "".
     */
    private static String search(DataStore db, Soap.Request r) throws Soap.Fault {
        String cat = r.p("categoryId");
        String key = r.p("keyWord").toLowerCase();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : db.forms) {
            Map<String, String> sub = db.category(f.get("category"));
            boolean inCategory = cat.isEmpty() || cat.equals(f.get("category"))
                    || (sub != null && cat.equals(sub.get("parent")));
            boolean matches = key.isEmpty() || f.get("name").toLowerCase().contains(key)
                    || f.get("code").toLowerCase().contains(key);
            if (inCategory && matches) rows.add(db.formRow(f, ""));
        }
        if (rows.isEmpty()) throw new Soap.Fault("검색된 서식이 없습니다.");
        return Soap.answer(r.method, Soap.rows("ConsentBySearchVO", rows));
    }
}
