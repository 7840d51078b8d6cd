/*
 * Part of the stand-in for the hospital's SOAP services (HospitalSvc.asmx, ConsentSvc.asmx): the
 * hospital's data (staff, wards, departments, doctors, patients, forms, consents, favourites and
 * the DataTempImage folder), loaded from the seed file server/seed.json on the class path. Days in
 * the seed are offsets from today, so the data stays current. Saves change it until reset().
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DataStore {

    static final String INST_CD = "111";
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> STATES = Arrays.asList(
            "UNFINISHED", "TEMP", "VERBAL", "ELECTR_CMP", "CERTIFY_CMP", "PAPER_OUT", "FNU_PRINT");
    /** States after which a consent cannot be written again. */
    static final List<String> FINAL_STATES = Arrays.asList("CERTIFY_CMP", "PAPER_OUT", "FNU_PRINT");

    LocalDate today;
    Map<String, String> version;
    List<Map<String, String>> users, wards, departments, doctors, categories, forms, patients, consents;
    /** user id -> form codes. */
    Map<String, List<String>> favourites;
    /** consent rid -> its page image rows. */
    Map<String, List<Map<String, String>>> images;
    /** DataTempImage path ("202612/17/1003_1.jpg") -> file bytes. */
    Map<String, byte[]> files;
    int lastConsentRid, lastImageRid, ocrIssued;

    /** Loads the seed, dropping every change made since. */
    @SuppressWarnings("unchecked")
    synchronized void reset() {
        // Seeded days are offsets from this date, so every date in the data shifts with the day
        // reset() runs, unlike stored hospital records, which keep their dates.
        today = LocalDate.now();
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(resource("seed.json"), StandardCharsets.UTF_8));

        version = strings((Map<String, Object>) seed.get("version"));
        users = table(seed, "users");
        wards = table(seed, "wards");
        departments = table(seed, "departments");
        doctors = table(seed, "doctors");
        categories = table(seed, "categories");
        forms = table(seed, "forms");
        patients = table(seed, "patients");
        for (Map<String, String> p : patients) {
            p.put("indd", day(p.remove("inDay")));
            p.put("outdd", day(p.remove("outDay")));
            p.put("opdd", day(p.remove("opDay")));
        }

        favourites = new LinkedHashMap<>();
        Map<String, Object> fav = (Map<String, Object>) seed.get("favourites");
        for (Map.Entry<String, Object> e : fav.entrySet()) {
            List<String> codes = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) codes.add((String) o);
            favourites.put(e.getKey(), codes);
        }

        // Consents, images and uploaded files live only in memory here: each reset() starts them
        // empty and rebuilds them from the seed, so every save, delete and upload since the last
        // reset is lost.
        consents = new ArrayList<>();
        images = new HashMap<>();
        files = new HashMap<>();
        lastConsentRid = 0;
        lastImageRid = 0;
        ocrIssued = 0;
        for (Object o : (List<Object>) seed.get("consents")) {
            Map<String, Object> src = (Map<String, Object>) o;
            Map<String, String> c = new LinkedHashMap<>();
            Map<String, String> p = patient((String) src.get("pid"));
            Map<String, String> form = form((String) src.get("form"));
            String date = day((String) src.get("day"));
            c.put("rid", (String) src.get("rid"));
            c.put("pid", p.get("pid"));
            c.put("form", form.get("code"));
            c.put("state", (String) src.get("state"));
            c.put("date", date);
            c.put("created", LocalDate.parse(date, YMD).format(DateTimeFormatter.ISO_LOCAL_DATE)
                    + " " + src.get("time"));
            c.put("writer", (String) src.get("writer"));
            c.put("writerName", staffName((String) src.get("writer")));
            c.put("orderNo", str(src.get("orderNo")));
            c.put("orderCd", str(src.get("orderCd")));
            c.put("orderNm", str(src.get("orderNm")));
            c.put("ocr", "Y".equals(form.get("ocrTag")) ? date + src.get("rid") : "");
            c.put("clnDate", p.get("indd"));
            c.put("deptCd", p.get("deptCd"));
            c.put("ward", p.get("ward"));
            c.put("room", p.get("room"));
            c.put("cretno", p.get("cretno"));
            c.put("visitType", p.get("visitType"));
            c.put("certTarget", "");
            consents.add(c);
            lastConsentRid = Math.max(lastConsentRid, Integer.parseInt(c.get("rid")));

            List<Object> pages = (List<Object>) src.get("images");
            if (pages != null) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < pages.size(); i++) {
                    String path = date.substring(0, 6) + "/" + date.substring(6) + "/"
                            + c.get("rid") + "_" + (i + 1) + ".jpg";
                    files.put(path, resource((String) pages.get(i)));
                    paths.add(path);
                }
                setImages(c, paths, c.get("writer"), c.get("created"));
            }
        }
    }

    static byte[] resource(String name) {
        try (InputStream in = DataStore.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing class path resource /server/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> table(Map<String, Object> seed, String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Object o : (List<Object>) seed.get(name)) rows.add(strings((Map<String, Object>) o));
        return rows;
    }

    private static Map<String, String> strings(Map<String, Object> src) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : src.entrySet()) m.put(e.getKey(), str(e.getValue()));
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** A field of a row; "" when the row has none. */
    static String v(Map<String, String> row, String key) {
        String s = row.get(key);
        return s == null ? "" : s;
    }

    /** A seed day offset ("-3") as yyyyMMdd; "" for none. */
    private String day(String offset) {
        if (offset == null || offset.isEmpty()) return "";
        return today.plusDays(Integer.parseInt(offset)).format(YMD);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    // ---------------------------------------------------------------- look-ups

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) if (r.get(key).equals(value)) return r;
        return null;
    }

    Map<String, String> user(String id) {
        return find(users, "id", id);
    }

    Map<String, String> doctor(String id) {
        return find(doctors, "id", id);
    }

    /** A doctor's or user's name; "" for an unknown id. */
    String staffName(String id) {
        Map<String, String> d = doctor(id);
        if (d != null) return d.get("name");
        Map<String, String> u = user(id);
        return u == null ? "" : u.get("name");
    }

    Map<String, String> dept(String code) {
        return find(departments, "code", code);
    }

    String deptName(String code) {
        Map<String, String> d = dept(code);
        return d == null ? "" : d.get("name");
    }

    String wardName(String code) {
        Map<String, String> w = find(wards, "code", code);
        return w == null ? "" : w.get("name");
    }

    /** A form by its code or its rid. */
    Map<String, String> form(String codeOrRid) {
        Map<String, String> f = find(forms, "code", codeOrRid);
        return f != null ? f : find(forms, "rid", codeOrRid);
    }

    Map<String, String> category(String id) {
        return find(categories, "id", id);
    }

    Map<String, String> patient(String pid) {
        for (Map<String, String> p : patients) if (samePid(p.get("pid"), pid)) return p;
        return null;
    }

    Map<String, String> consent(String rid) {
        return find(consents, "rid", rid);
    }

    /** Patient numbers are compared as numbers: the app sends them zero-padded to 7 digits. */
    static boolean samePid(String a, String b) {
        String x = a.trim().replaceFirst("^0+(?=.)", "");
        String y = b.trim().replaceFirst("^0+(?=.)", "");
        return !x.isEmpty() && x.equals(y);
    }

    /**
     * Whether a form is written by the given job kind. A form names the job group (the first two
     * digits of a job kind code: 01 doctors, 03 nurses) that writes it, or none for every group;
     * "ALL" or no job kind sees every form.
     */
    boolean visible(Map<String, String> form, String jobKindCd) {
        String group = form.get("jobKind");
        return jobKindCd.isEmpty() || jobKindCd.equals("ALL") || group.isEmpty() || jobKindCd.startsWith(group);
    }

    /** The states a consentState / status param names: "ALL", or "'UNFINISHED', 'TEMP'". */
    static Set<String> states(String param) {
        Set<String> set = new LinkedHashSet<>();
        for (String t : param.split(",")) {
            String s = t.replace("'", "").trim();
            if (s.equals("ALL")) return new LinkedHashSet<>(STATES);
            if (!s.isEmpty()) set.add(s);
        }
        return set;
    }

    /** Whether yyyyMMdd day lies between from and to (either may be "" for open). */
    static boolean between(String day, String from, String to) {
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    static String stateName(String state) {
        switch (state) {
            case "UNFINISHED": return "미작성";
            case "TEMP": return "임시저장";
            case "VERBAL": return "구두동의";
            case "ELECTR_CMP": return "전자서명";
            case "CERTIFY_CMP": return "인증완료";
            case "PAPER_OUT": return "출력";
            case "FNU_PRINT": return "감염출력";
            default: return state;
        }
    }

    String fullCategoryName(Map<String, String> form) {
        Map<String, String> sub = category(form.get("category"));
        if (sub == null) return "";
        Map<String, String> main = category(sub.get("parent"));
        return main == null ? sub.get("name") : main.get("name") + " > " + sub.get("name");
    }

    /** Newest first. */
    static void newestFirst(List<Map<String, String>> consents) {
        consents.sort((a, b) -> b.get("created").compareTo(a.get("created")));
    }

    // ---------------------------------------------------------------- rows both services send

    /** A form as ConsentSetVO / ConsentBySearchVO. */
    Map<String, String> formRow(Map<String, String> f, String setAuth) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("FormRid", f.get("rid"));
        r.put("FormGuid", f.get("guid"));
        r.put("FormCd", f.get("code"));
        r.put("FormName", f.get("name"));
        r.put("SetAuth", setAuth);
        r.put("FullCategoryName", fullCategoryName(f));
        r.put("PrntCnt", f.get("printCount"));
        r.put("PrintOnly", f.get("printOnly"));
        r.put("OcrTagYN", f.get("ocrTag"));
        return r;
    }

    // ---------------------------------------------------------------- changes

    /** Replaces a consent's page images with the DataTempImage paths given. */
    void setImages(Map<String, String> c, List<String> paths, String userId, String stamp) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String path : paths) {
            int slash = path.lastIndexOf('/');
            Map<String, String> r = new LinkedHashMap<>();
            r.put("ConsentMstRid", c.get("rid"));
            r.put("ConsentImageRid", String.valueOf(++lastImageRid));
            r.put("FormRid", form(c.get("form")).get("rid"));
            r.put("ImagePath", path.substring(0, slash + 1));
            r.put("ImageFilename", path.substring(slash + 1));
            r.put("CompleteYn", "Y");
            r.put("CreateUserId", userId);
            r.put("CreateDatetime", stamp);
            rows.add(r);
        }
        images.put(c.get("rid"), rows);
    }
}
