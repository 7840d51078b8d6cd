/*
 * Stands in for the hospital's SOAP service HospitalSvc.asmx: version, login, patients, wards,
 * departments, doctors, sign images, OCR tags, favourite forms, the user's setup and the consents
 * a user wrote. Every answer is built from the DataStore and the request's params.
 */
package stubs.server;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.DataStore.v;

final class HospitalSvc {

    private HospitalSvc() {
    }

    static String answer(DataStore db, Soap.Request r) throws Soap.Fault {
        switch (r.method) {
            case "GetVersionInfo": return Soap.answer(r.method, Soap.row("VersionInfoVO", db.version));
            case "doLogin": return doLogin(db, r);
            case "GetPatientInfo": return patientInfo(db, r);
            case "GetWardList": return wardList(db, r);
            case "GetDeptList": return deptList(db, r);
            case "GetDoctorList": return doctorList(db, r);
            case "GetInPatList": return patientList(db, r, "I");
            case "GetOutPatList": return patientList(db, r, "O");
            case "GetOpPatList": return patientList(db, r, "P");
            case "GetErPatList": return patientList(db, r, "E");
            case "GetSrPatList": return patientList(db, r, "SR");
            case "GetSignImage": return signImage(db, r);
            case "GetOcrTag": return ocrTag(db, r);
            case "GetConsentSetList": return consentSetList(db, r);
            case "SetUserFormSetList": return favourite(db, r, true);
            case "DelUserFormSetList": return favourite(db, r, false);
            case "UpdateUserSetup": return updateUserSetup(db, r);
            case "GetUnfinishedListPerDoctor": return unfinishedPerDoctor(db, r);
            default:
                throw new Soap.Fault("Server did not recognize the value of HTTP Header SOAPAction: "
                        + Soap.NS + r.method + ".");
        }
    }

    // ---------------------------------------------------------------- login

    /** A user whose md5 and sha256 of the password match; no Result when none does. */
    private static String doLogin(DataStore db, Soap.Request r) {
        Map<String, String> u = db.user(r.p("userid"));
        if (u == null
                || !hex("MD5", u.get("password"), Charset.forName("EUC-KR")).equalsIgnoreCase(r.p("md5Pw"))
                || !hex("SHA-256", u.get("password"), StandardCharsets.UTF_8).equalsIgnoreCase(r.p("sha256Pw"))) {
            return Soap.answer(r.method, null);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("emplno", u.get("id"));
        row.put("name", u.get("name"));
        row.put("unitnm", u.get("unitNm"));
        row.put("dutplcedeptcd", u.get("deptCd"));
        row.put("dutplcedeptnm", db.deptName(u.get("deptCd")));
        row.put("jobkindcd", u.get("jobKindCd"));
        row.put("jobkindnm", u.get("jobKindNm"));
        row.put("mobile", u.get("mobile"));
        return Soap.answer(r.method, Soap.row("LoginVO", row));
    }

    private static String hex(String algorithm, String text, Charset charset) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(charset))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String updateUserSetup(DataStore db, Soap.Request r) {
        Map<String, String> u = db.user(r.p("userid"));
        String status = r.p("status");
        boolean ok = u != null && DataStore.INST_CD.equals(r.p("instCd"))
                && Arrays.asList("I", "O", "E", "P", "SR").contains(status);
        if (ok) u.put("mobile", status);
        return Soap.answer(r.method, Soap.text("responseData", ok ? "1" : "0"));
    }

    // ---------------------------------------------------------------- wards, departments, doctors

    /** The lists start with a "전체" row of code "" when they hold any row. */
    private static List<Map<String, String>> withAll(List<Map<String, String>> rows, String codeKey, String nameKey) {
        if (rows.isEmpty()) return rows;
        Map<String, String> all = new LinkedHashMap<>();
        all.put(codeKey, "");
        all.put(nameKey, "전체");
        rows.add(0, all);
        return rows;
    }

    private static Map<String, String> pair(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private static String wardList(DataStore db, Soap.Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> w : db.wards) rows.add(pair("deptcd", w.get("code"), "deptnm", w.get("name")));
        return Soap.answer(r.method, Soap.rows("DeptListVO", withAll(rows, "deptcd", "deptnm")));
    }

    /** Departments that see patients of the type ordtype; SR (search) and "" list every one. */
    private static String deptList(DataStore db, Soap.Request r) {
        String type = r.p("ordtype");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : db.departments) {
            if (type.isEmpty() || type.equals("SR") || Arrays.asList(d.get("types").split(",")).contains(type)) {
                rows.add(pair("deptcd", d.get("code"), "deptnm", d.get("name")));
            }
        }
        return Soap.answer(r.method, Soap.rows("DeptListVO", withAll(rows, "deptcd", "deptnm")));
    }

    /** Doctors of the department orddeptcd (every doctor works every day: srchdd does not narrow). */
    private static String doctorList(DataStore db, Soap.Request r) {
        String dept = r.p("orddeptcd");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : db.doctors) {
            if (dept.isEmpty() || dept.equals(d.get("deptCd"))) {
                rows.add(pair("doctorid", d.get("id"), "doctornm", d.get("name")));
            }
        }
        return Soap.answer(r.method, Soap.rows("DocListVO", withAll(rows, "doctorid", "doctornm")));
    }

    // ---------------------------------------------------------------- patients

    /**
     * Patients of one list: I inpatients in hospital on srchdd, O outpatients visiting on srchdd,
     * E emergency patients arrived on srchdd, P patients operated on srchdd, SR every patient of
     * the visit type patstat (I, O, ER). patstat narrows further (per type, the codes LeftMenu
     * sends; C = has an unwritten consent the job kind writes); pid (number or part of the name),
     * orddeptcd, doctorid and wardcd narrow when given.
     */
    private static String patientList(DataStore db, Soap.Request r, String type) {
        String day = r.p("srchdd").isEmpty() ? db.today.format(DataStore.YMD) : r.p("srchdd");
        String stat = r.p("patstat");
        String job = r.p("jobkindcd");
        String pid = r.p("pid");
        String dept = r.p("orddeptcd");
        String doctor = r.p("doctorid");
        String ward = r.p("wardcd");

        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : db.patients) {
            if (!inList(db, p, type, day, stat, job)) continue;
            if (!pid.isEmpty() && !DataStore.samePid(p.get("pid"), pid) && !p.get("name").contains(pid)) continue;
            if (!dept.isEmpty() && !dept.equals(listDept(p, type))) continue;
            if (!doctor.isEmpty() && !doctor.equals(listDoctor(p, type))) continue;
            if (!ward.isEmpty() && !ward.equals(v(p, "ward"))) continue;
            rows.add(patientRow(db, p, type, day));
        }
        return Soap.answer(r.method, Soap.rows("PatListVO", rows));
    }

    private static boolean inList(DataStore db, Map<String, String> p, String type, String day, String stat, String job) {
        String visit = p.get("visitType");
        String in = p.get("indd");
        String out = p.get("outdd");
        if (stat.equals("C")) {
            if (!hasUnwritten(db, p, job)) return false;
            stat = "";
        }
        switch (type) {
            case "I":
                if (!visit.equals("I") || in.compareTo(day) > 0 || (!out.isEmpty() && out.compareTo(day) < 0)) return false;
                switch (stat) {
                    case "D": return out.equals(day);                         // 퇴원
                    case "P": return in.equals(day);                          // 입원
                    case "F": return in.compareTo(day) < 0 && !out.equals(day); // 재원
                    default: return true;
                }
            case "O":
            case "E":
                if (!visit.equals(type) || !in.equals(day)) return false;
                return stat.isEmpty() || stat.equals(v(p, "state"));
            case "P":
                if (!p.get("opdd").equals(day)) return false;
                return stat.isEmpty() || stat.equals("A") || stat.equals(v(p, "opState"));
            default: // SR
                String wanted = stat.equals("ER") ? "E" : stat;
                return wanted.isEmpty() || wanted.equals(visit);
        }
    }

    private static boolean hasUnwritten(DataStore db, Map<String, String> p, String job) {
        for (Map<String, String> c : db.consents) {
            if (c.get("pid").equals(p.get("pid")) && c.get("state").equals("UNFINISHED")
                    && db.visible(db.form(c.get("form")), job)) return true;
        }
        return false;
    }

    private static String listDept(Map<String, String> p, String type) {
        return type.equals("P") && !v(p, "opDeptCd").isEmpty() ? p.get("opDeptCd") : p.get("deptCd");
    }

    private static String listDoctor(Map<String, String> p, String type) {
        if (type.equals("P")) return v(p, "opDrId");
        if (type.equals("E")) return v(p, "erDrId");
        return p.get("mainDrId");
    }

    private static Map<String, String> patientRow(DataStore db, Map<String, String> p, String type, String day) {
        boolean op = type.equals("P");
        boolean er = p.get("visitType").equals("E");
        String dept = listDept(p, type);
        String doctor = listDoctor(p, type);
        String hd = "";
        if (p.get("visitType").equals("I")) {
            hd = String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(p.get("indd"), DataStore.YMD),
                    LocalDate.parse(day, DataStore.YMD)) + 1);
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("pid", p.get("pid"));
        r.put("indd", p.get("indd"));
        r.put("cretno", p.get("cretno"));
        r.put("seqno", "1");
        r.put("instcd", DataStore.INST_CD);
        r.put("hngnm", p.get("name"));
        r.put("fsexamflag", v(p, "fsexam"));
        r.put("orddeptcd", dept);
        r.put("doctorid", doctor);
        r.put("hd", hd);
        r.put("sa", p.get("sex") + "/" + p.get("age"));
        r.put("deptnm", db.deptName(dept));
        r.put("deptengabbr", db.dept(dept) == null ? "" : db.dept(dept).get("engAbbr"));
        r.put("doctornm", db.staffName(doctor));
        r.put("diagnm", p.get("dxNm"));
        r.put("dschnoti", p.get("outdd").isEmpty() ? "N" : "Y");
        r.put("roomcd", v(p, "room"));
        r.put("cnst", "N");
        r.put("ordtype", type.equals("SR") ? p.get("visitType") : type);
        r.put("bostyle", "");
        r.put("elbulbodstat", "");
        r.put("ordtm", v(p, "time"));
        r.put("orddrid", op ? v(p, "opDrId") : p.get("mainDrId"));
        r.put("orddrnm", db.staffName(op ? v(p, "opDrId") : p.get("mainDrId")));
        r.put("orddd", op ? p.get("opdd") : p.get("indd"));
        r.put("oproomnm", op ? v(p, "opRoom") : "");
        r.put("anstreqflag", op ? (v(p, "anstDrId").isEmpty() ? "N" : "Y") : "");
        r.put("anstdrnm", op ? db.staffName(v(p, "anstDrId")) : "");
        r.put("erorddeptnm", er ? db.deptName(v(p, "erDeptCd")) : "");
        r.put("ermedispclnm", er ? db.staffName(v(p, "erDrId")) : "");
        r.put("opcnfmdd", op ? p.get("opdd") : "");
        r.put("badcd", er ? v(p, "erBed") : "");
        return r;
    }

    /** The patient of pid; an empty Result when there is none. */
    private static String patientInfo(DataStore db, Soap.Request r) {
        Map<String, String> p = db.patient(r.p("pid"));
        if (p == null) return Soap.answer(r.method, "");
        Map<String, String> i = new LinkedHashMap<>();
        i.put("IO_Pt_ID", p.get("pid"));
        i.put("IO_sex_age_y_m", p.get("sex") + "/" + p.get("age"));
        i.put("IO_Pt_Name", p.get("name"));
        i.put("IO_JuminNo", p.get("jumin"));
        i.put("IO_HosType", DataStore.INST_CD);
        i.put("IO_Ward", v(p, "ward"));
        i.put("IO_RoomNo", v(p, "room"));
        i.put("IO_ADdate", p.get("indd"));
        i.put("IO_Dschdd", p.get("outdd"));
        i.put("IO_VisitType", p.get("visitType"));
        i.put("IO_DeptCd", p.get("deptCd"));
        i.put("IO_DeptNm", db.deptName(p.get("deptCd")));
        i.put("IO_Dept2", db.dept(p.get("deptCd")).get("engAbbr"));
        i.put("IO_OPdeptCd", v(p, "opDeptCd"));
        i.put("IO_OPdeptNm", db.deptName(v(p, "opDeptCd")));
        i.put("IO_OPdrId", v(p, "opDrId"));
        i.put("IO_OPdrNm", db.staffName(v(p, "opDrId")));
        i.put("IO_DxCd", p.get("dxCd"));
        i.put("IO_DxNm", p.get("dxNm"));
        for (String k : new String[] {"bp", "dm", "heart", "kidney", "respiration", "hx", "allergy", "drug",
                "smoking", "idio", "nacrotics", "airway", "hemorrhage", "status_etc"}) {
            i.put("IO_" + k, v(p, k));
        }
        i.put("IO_OrderNo", "");
        i.put("IO_PrintTime", DataStore.now());
        i.put("IO_MaindrId", p.get("mainDrId"));
        i.put("IO_MaindrNm", db.staffName(p.get("mainDrId")));
        i.put("IO_OcrCd", "");
        i.put("IO_InputId", "");
        i.put("IO_InputNm", "");
        i.put("IO_SignImg", "");
        i.put("IO_CretNo", p.get("cretno"));
        i.put("IO_Zipcdaddr", v(p, "address"));
        i.put("IO_Tel", v(p, "tel"));
        i.put("IO_Insukind", v(p, "insuKind"));
        i.put("IO_ErdrNm", db.staffName(v(p, "erDrId")));
        return Soap.answer(r.method, Soap.row("PatientInfoVO", i));
    }

    // ---------------------------------------------------------------- signing helpers

    /** The doctor's sign image as base64; no Result for a user without one. */
    private static String signImage(DataStore db, Soap.Request r) {
        Map<String, String> d = db.doctor(r.p("userid"));
        if (d == null || v(d, "signImage").isEmpty()) return Soap.answer(r.method, null);
        String b64 = Base64.getEncoder().encodeToString(DataStore.resource(d.get("signImage")));
        return Soap.answer(r.method, Soap.text("SignImage", b64));
    }

    /** A new OCR number each call: today and a running number. */
    private static String ocrTag(DataStore db, Soap.Request r) {
        db.ocrIssued++;
        return Soap.answer(r.method, db.today.format(DataStore.YMD) + (5000 + db.ocrIssued));
    }

    // ---------------------------------------------------------------- favourite forms

    /** The user's favourite forms; a fault when there are none (MarkerFragment shows its empty text on ""). */
    private static String consentSetList(DataStore db, Soap.Request r) throws Soap.Fault {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> codes = db.favourites.get(r.p("userNo"));
        if (codes != null) for (String code : codes) rows.add(db.formRow(db.form(code), "U"));
        if (rows.isEmpty()) throw new Soap.Fault("등록된 즐겨찾기 서식이 없습니다.");
        return Soap.answer(r.method, Soap.rows("ConsentSetVO", rows));
    }

    /** Adds (or removes) a form to (from) the user's favourites: responseData 1, or 0 when refused. */
    private static String favourite(DataStore db, Soap.Request r, boolean add) {
        String user = r.p("userid");
        Map<String, String> form = db.form(r.p("formcd"));
        boolean ok = false;
        if (db.user(user) != null && form != null) {
            List<String> codes = db.favourites.computeIfAbsent(user, k -> new ArrayList<>());
            boolean has = codes.contains(form.get("code"));
            if (add && !has) ok = codes.add(form.get("code"));
            if (!add && has) ok = codes.remove(form.get("code"));
        }
        return Soap.answer(r.method, Soap.text("responseData", ok ? "1" : "0"));
    }

    // ---------------------------------------------------------------- consents a user wrote

    private static String unfinishedPerDoctor(DataStore db, Soap.Request r) {
        Set<String> states = DataStore.states(r.p("status"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : db.consents) {
            if (c.get("writer").equals(r.p("userid")) && states.contains(c.get("state"))
                    && DataStore.between(c.get("date"), r.p("fromdd"), r.p("todd"))) found.add(c);
        }
        DataStore.newestFirst(found);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : found) {
            Map<String, String> p = db.patient(c.get("pid"));
            Map<String, String> f = db.form(c.get("form"));
            Map<String, String> w = new LinkedHashMap<>();
            w.put("pid", c.get("pid"));
            w.put("formcd", f.get("code"));
            w.put("formnm", f.get("name"));
            w.put("hngnm", p.get("name"));
            w.put("orderdate", c.get("date"));
            w.put("printonly", f.get("printOnly"));
            w.put("certtarget", c.get("certTarget"));
            w.put("consentstate", c.get("state"));
            w.put("consentmstrid", c.get("rid"));
            w.put("orddd", p.get("indd"));
            w.put("ordtype", p.get("visitType"));
            w.put("orddeptcd", p.get("deptCd"));
            w.put("orderno", c.get("orderNo"));
            w.put("ordercd", c.get("orderCd"));
            w.put("ocrnumber", c.get("ocr"));
            w.put("cretno", c.get("cretno"));
            w.put("createusername", c.get("writerName"));
            w.put("formrid", f.get("rid"));
            w.put("formguid", f.get("guid"));
            rows.add(w);
        }
        return Soap.answer(r.method, Soap.rows("UnFinishedListVO", rows));
    }
}
