/*
 * Converts ksoap2 SoapObject responses into model value objects, with one static method per
 * response shape and no state shared between calls. Each method first counts the children of the
 * response, treating a null response, or a single child whose value is null, as no rows. It then
 * casts each child to a SoapObject and reads named properties from it as trimmed strings, in
 * response order. Seven of the nine methods guard each read with its own try/catch so that one bad
 * field leaves only that value empty. Six of them then replace the literal anyType{} with an empty
 * string before the values reach a model constructor or setters. The list methods return an empty
 * list for no rows, while getPatientInfo returns null.
 */
package com.lorsatix.mplus.fatima.httpTask;

import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Parse Soap Data
 *
 */
public class SoapParser {

    private final static String TAG = SoapParser.class.getSimpleName();


    /**
     * Builds one DeptListVO per child from the deptcd and deptnm properties, keeping response
     * order. Unlike the parsers further down, the two reads are not wrapped in try/catch. Any
     * exception from a lookup, toString or trim therefore leaves this method, and no partial list
     * is returned. The anyType{} text is not mapped here either, so whatever string toString
     * yields reaches the VO unchanged.
     */
    public static ArrayList<DeptListVO> getWardNDeptList(SoapObject result){
       ArrayList<DeptListVO> listArray = new ArrayList<>();

        // Declared once outside the loop and reassigned on each pass. Each add receives a freshly
        // constructed object, so the list entries are distinct.
        DeptListVO deptListVO = null;

        // Stays 0 when result is null. Because of this, the loop below never dereferences a null
        // response.
        int propertyCount = 0;

        if(result != null) {
            // A response with no rows can still report one child whose value is null, and the
            // check below turns that case into zero. For example, a count of 1 with getProperty(0)
            // returning null gives 0 and an empty list, while a count of 1 with a real child gives
            // one row. Thanks to &&, getProperty(0) is only evaluated when the count is exactly 1.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        // With a count of 0 the method skips straight to returning the empty list created above,
        // so callers get an empty list rather than null.
        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // The cast assumes every child is a complex element. A child of another type
                // throws ClassCastException, which is not caught anywhere in this method.
                SoapObject resSoap = (SoapObject) result.getProperty(i);
                // trim strips surrounding whitespace, so a padded code such as " 01 " is stored as
                // "01".
                String deptCd = resSoap.getProperty("deptcd").toString().trim();
                String deptNm = resSoap.getProperty("deptnm").toString().trim();



                // The arguments are positional, code first and name second. Swapping them compiles
                // but stores the name as the code.
                deptListVO = new DeptListVO(deptCd,deptNm);


                listArray.add(deptListVO);
            }
        }
        // Entries appear in the same order as the children of the response.
        return listArray;
    }
    /**
     * Same shape as getWardNDeptList, reading the doctorid and doctornm keys. The reads are
     * unguarded, so a failing read aborts the whole list instead of blanking one field.
     */
    public static ArrayList<DoctorListVO> getDoctorList(SoapObject result){
        ArrayList<DoctorListVO> listArray = new ArrayList<>();

        DoctorListVO doctorListVO = null;
        // Left at 0 for a null result, which keeps the loop from touching result.
        int propertyCount = 0;

        if(result != null) {
            // The "zero data" adjustment below maps a lone null child to an empty result, exactly
            // as in getWardNDeptList.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // Each child must be a SoapObject, otherwise the cast throws and the exception
                // propagates to the caller.
                SoapObject resSoap = (SoapObject) result.getProperty(i);
                String doctorId = resSoap.getProperty("doctorid").toString().trim();
                String doctorNm = resSoap.getProperty("doctornm").toString().trim();
                 // Positional arguments: id first, then name.
                 doctorListVO = new DoctorListVO(doctorId,doctorNm);
                listArray.add(doctorListVO);
            }
        }
        // The result is never null; with no rows it is empty.
        return listArray;
    }
    /**
     * Reads 32 named lowercase properties from each child into a PatientListVO. Every read is
     * isolated, so a missing or null value blanks only that one field and the rest of the row is
     * still parsed. For example, a child lacking badcd still yields a PatientListVO in which every
     * other field is filled and badCd is "".
     */
    public static ArrayList<PatientListVO> getPatientList(SoapObject result){
        ArrayList<PatientListVO> listArray = new ArrayList<>();

        PatientListVO patientListVO = null;
        // Zero for a null response, so both the count check and the loop are skipped and an empty
        // list comes back.
        int propertyCount = 0;

        if(result != null) {
            // The adjustment below turns a single null child into no rows, so no PatientListVO is
            // built from it.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // An exception from this cast is outside the per-field try blocks and ends the
                // whole method.
                SoapObject resSoap = (SoapObject) result.getProperty(i);

                //1
                String pid = "";
                // Each read sits in its own try block. A failed lookup, a null value reaching
                // toString, or anything else thrown leaves the variable at its "" default, and the
                // exception is discarded without being logged.
                try {
                     // Keys are read exactly as written. Changing a key's spelling or case changes
                     // which element is looked up, and if that lookup fails the field silently
                     // becomes "".
                     pid = resSoap.getProperty("pid").toString().trim();
                }catch (Exception e){

                }

                //2
                String indd = "";
                try {
                    indd = resSoap.getProperty("indd").toString().trim();
                }catch (Exception e){

                }
                //3
                String cretNo = "";
                try {
                    cretNo = resSoap.getProperty("cretno").toString().trim();
                }catch (Exception e){

                }
                //4

                String seqNo = "";
                try {
                    seqNo = resSoap.getProperty("seqno").toString().trim();
                }catch (Exception e){

                }
                //5

                String instCd = "";
                try {
                    instCd = resSoap.getProperty("instcd").toString().trim();
                }catch (Exception e){

                }
                //6
                String hngNm = "";
                try {
                    hngNm = resSoap.getProperty("hngnm").toString().trim();
                }catch (Exception e){

                }
                //7
                String fsExamFlag = "";
                try {
                    fsExamFlag = resSoap.getProperty("fsexamflag").toString().trim();
                }catch (Exception e){

                }
                //8
                String ordDeptCd = "";
                try {
                    ordDeptCd = resSoap.getProperty("orddeptcd").toString().trim();
                }catch (Exception e){

                }
                //9
                String doctorId = "";
                try {
                    // The doctorid key here uses the same name as in getDoctorList.
                    doctorId = resSoap.getProperty("doctorid").toString().trim();
                }catch (Exception e){

                }
                //10
                String hd = "";
                try {
                    hd = resSoap.getProperty("hd").toString().trim();
                }catch (Exception e){

                }
                //11
                String sa = "";
                try {
                    sa = resSoap.getProperty("sa").toString().trim();
                }catch (Exception e){

                }
                //12

                String deptNm = "";
                try {
                    deptNm = resSoap.getProperty("deptnm").toString().trim();
                }catch (Exception e){

                }
                //13

                String deptEngAbbr = "";
                try {
                    deptEngAbbr = resSoap.getProperty("deptengabbr").toString().trim();
                }catch (Exception e){

                }
                //14
                String doctorNm = "";
                try {
                    doctorNm = resSoap.getProperty("doctornm").toString().trim();
                }catch (Exception e){

                }
                //15
                String diagNm = "";
                try {
                    diagNm = resSoap.getProperty("diagnm").toString().trim();
                }catch (Exception e){

                }

                //16
                String dschNoti = "";
                try {
                    dschNoti = resSoap.getProperty("dschnoti").toString().trim();
                }catch (Exception e){

                }
                //17
                String roomCd = "";
                try {
                    roomCd = resSoap.getProperty("roomcd").toString().trim();
                }catch (Exception e){

                }
                //18
                String cnst = "";
                try {
                    cnst = resSoap.getProperty("cnst").toString().trim();
                }catch (Exception e){

                }
                //19
                String ordType = "";
                try {
                    ordType = resSoap.getProperty("ordtype").toString().trim();
                }catch (Exception e){

                }
                //20
                String boStyle = "";
                try {
                    boStyle= resSoap.getProperty("bostyle").toString().trim();
                }catch (Exception e){

                }
                //21
                String elBulbOdStat = "";
                try {
                    elBulbOdStat = resSoap.getProperty("elbulbodstat").toString().trim();
                }catch (Exception e){

                }
                //22
                String ordTm = "";
                try {
                    ordTm = resSoap.getProperty("ordtm").toString().trim();
                }catch (Exception e){

                }
                //23
                String ordDrId = "";
                try {
                    ordDrId = resSoap.getProperty("orddrid").toString().trim();
                }catch (Exception e){

                }
                //24
                String ordDrNm = "";
                try {
                    ordDrNm = resSoap.getProperty("orddrnm").toString().trim();
                }catch (Exception e){

                }
                //25
                String ordDd = "";
                try {
                    ordDd = resSoap.getProperty("orddd").toString().trim();
                }catch (Exception e){

                }
                //26
                String opRoomNm = "";
                try {
                    opRoomNm = resSoap.getProperty("oproomnm").toString().trim();
                }catch (Exception e){

                }

                //27
                String anstReqFlag = "";
                try {
                    anstReqFlag = resSoap.getProperty("anstreqflag").toString().trim();
                }catch (Exception e){

                }
                //28
                String anstDrNm = "";
                try {
                    anstDrNm = resSoap.getProperty("anstdrnm").toString().trim();
                }catch (Exception e){

                }
                //29
                String erOrdDeptNm = "";
                try {
                    erOrdDeptNm = resSoap.getProperty("erorddeptnm").toString().trim();
                }catch (Exception e){

                }
                //30
                String erMediSpclNm = "";
                try {
                    erMediSpclNm = resSoap.getProperty("ermedispclnm").toString().trim();
                }catch (Exception e){

                }
                //31
                String opCnfmDd = "";
                try {
                    opCnfmDd = resSoap.getProperty("opcnfmdd").toString().trim();
                }catch (Exception e){

                }
                //32
                String badCd = "";
                try {
                    // This is the last of the 32 reads. Adding a field takes three matching edits:
                    // a guarded read here, an anyType{} line below, and a constructor argument in
                    // the right position.
                    badCd = resSoap.getProperty("badcd").toString().trim();
                }catch (Exception e){

                }


                // The literal anyType{} is treated as "no value" and replaced with "". Every
                // variable is non-null at this point, because it starts as "" and is only replaced
                // by a trimmed string, so equals cannot throw. Since the values were trimmed
                // first, a padded " anyType{} " also matches; any other spelling passes through
                // unchanged.
                if(pid.equals("anyType{}"))pid="";
                if(indd.equals("anyType{}"))indd="";
                if(cretNo.equals("anyType{}"))cretNo="";
                if(seqNo.equals("anyType{}"))seqNo="";
                if(instCd.equals("anyType{}"))instCd="";
                if(hngNm.equals("anyType{}"))hngNm="";
                if(fsExamFlag.equals("anyType{}"))fsExamFlag="";
                if(ordDeptCd.equals("anyType{}"))ordDeptCd="";
                if(doctorId.equals("anyType{}"))doctorId="";
                if(hd.equals("anyType{}"))hd="";
                if(sa.equals("anyType{}"))sa="";
                if(deptNm.equals("anyType{}"))deptNm="";
                if(deptEngAbbr.equals("anyType{}"))deptEngAbbr="";
                if(doctorNm.equals("anyType{}"))doctorNm="";
                if(diagNm.equals("anyType{}"))diagNm="";
                if(dschNoti.equals("anyType{}"))dschNoti="";
                if(roomCd.equals("anyType{}"))roomCd="";
                if(cnst.equals("anyType{}"))cnst="";
                if(ordType.equals("anyType{}"))ordType="";
                if(boStyle.equals("anyType{}"))boStyle="";
                if(elBulbOdStat.equals("anyType{}"))elBulbOdStat="";
                if(ordTm.equals("anyType{}"))ordTm="";
                if(ordDrId.equals("anyType{}"))ordDrId="";
                if(ordDrNm.equals("anyType{}"))ordDrNm="";
                if(ordDd.equals("anyType{}"))ordDd="";
                if(opRoomNm.equals("anyType{}"))opRoomNm="";
                if(anstReqFlag.equals("anyType{}"))anstReqFlag="";
                if(anstDrNm.equals("anyType{}"))anstDrNm="";
                if(erOrdDeptNm.equals("anyType{}"))erOrdDeptNm="";
                if(erMediSpclNm.equals("anyType{}"))erMediSpclNm="";
                if(opCnfmDd.equals("anyType{}"))opCnfmDd="";
                if(badCd.equals("anyType{}"))badCd="";


                // Thirty-two strings are passed by position, and their order must match
                // PatientListVO's parameter order. Swapping two adjacent arguments still compiles
                // but stores the values in the wrong fields.
                patientListVO = new PatientListVO(
                        pid,
                        indd,
                        cretNo,
                        seqNo,
                        instCd,
                        hngNm,
                        fsExamFlag,
                        ordDeptCd,
                        doctorId,
                        hd,
                        sa,
                        deptNm,
                        deptEngAbbr,
                        doctorNm,
                        diagNm,
                        dschNoti,
                        roomCd,
                        cnst,
                        ordType,
                        boStyle,
                        elBulbOdStat,
                        ordTm,
                        ordDrId,
                        ordDrNm,
                        ordDd,
                        opRoomNm,
                        anstReqFlag,
                        anstDrNm,
                        erOrdDeptNm,
                        erMediSpclNm,
                        opCnfmDd,
                        badCd
                );


                // Rows are appended in response order, one per child.
                listArray.add(patientListVO);
            }
        }
        // Returns an empty list, not null, when there were no rows.
        return listArray;
    }
    /**
     * Produces a single PatientInfoVO from the IO_-prefixed properties. The object is created up
     * front, but null is returned when there are no rows, so callers must check for null. Every
     * pass of the loop calls all the setters on the same object, so with several children the last
     * one wins. For example, with three children, every field ends up holding child 2's value, or
     * "" where child 2's read failed.
     */
    public static PatientInfoVO getPatientInfo(SoapObject result){
        // This instance is shared by all loop iterations rather than created per child, which is
        // why later children overwrite earlier ones.
        PatientInfoVO patientInfoVO = new PatientInfoVO();
        int propertyCount = 0;

        if(result != null) {
            // As in the list parsers, a lone null child is later treated as zero rows.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        // This null return differs from the list methods, which return an empty collection
        // instead.
        if(propertyCount == 0)
            return null;

        // The loop has no break, so an early match is not kept; only the final child's values
        // survive.
        for(int i = 0 ; i < propertyCount ; i++) {
            // A child that is not a SoapObject throws here, outside any try block.
            SoapObject resSoap = (SoapObject) result.getProperty(i);

            //1
            String pid = "";
            // A failed read leaves the field "", and that "" is still passed to the setter,
            // overwriting any value an earlier child supplied.
            try {
                pid = resSoap.getProperty("IO_Pt_ID").toString().trim();
            }catch (Exception e){

            }

            //2
            String sexAgeYm = "";
            try {
                // This value is later stored through setSa. The variable names here and the setter
                // names below do not always correspond, so mappings have to be traced at the
                // setter calls.
                sexAgeYm = resSoap.getProperty("IO_sex_age_y_m").toString().trim();
            }catch (Exception e){

            }
            //3
            String ptName = "";
            try {
                ptName = resSoap.getProperty("IO_Pt_Name").toString().trim();
            }catch (Exception e){

            }
            //4

            String juminNo = "";
            try {
                juminNo = resSoap.getProperty("IO_JuminNo").toString().trim();
            }catch (Exception e){

            }
            //5

            String hosType = "";
            try {
                hosType = resSoap.getProperty("IO_HosType").toString().trim();
            }catch (Exception e){

            }
            //6
            String ward = "";
            try {
                ward = resSoap.getProperty("IO_Ward").toString().trim();
            }catch (Exception e){

            }
            //7
            String roomNo = "";
            try {
                roomNo = resSoap.getProperty("IO_RoomNo").toString().trim();
            }catch (Exception e){

            }
            //8
            String adDate = "";
            try {
                adDate = resSoap.getProperty("IO_ADdate").toString().trim();
            }catch (Exception e){

            }
            //9
            String dschDd = "";
            try {
                dschDd = resSoap.getProperty("IO_Dschdd").toString().trim();
            }catch (Exception e){

            }
            //10
            String visitType = "";
            try {
                visitType = resSoap.getProperty("IO_VisitType").toString().trim();
            }catch (Exception e){

            }
            //11
            String deptCd  = "";
            try {
                deptCd  = resSoap.getProperty("IO_DeptCd").toString().trim();
            }catch (Exception e){

            }
            //12

            String deptNm = "";
            try {
                deptNm = resSoap.getProperty("IO_DeptNm").toString().trim();
            }catch (Exception e){

            }
            //13

            String dept2 = "";
            try {
                dept2 = resSoap.getProperty("IO_Dept2").toString().trim();
            }catch (Exception e){

            }
            //14
            String opDeptCd = "";
            try {
                opDeptCd = resSoap.getProperty("IO_OPdeptCd").toString().trim();
            }catch (Exception e){

            }
            //15
            String opDeptNm = "";
            try {
                opDeptNm = resSoap.getProperty("IO_OPdeptNm").toString().trim();
            }catch (Exception e){

            }

            //16
            String opDrId = "";
            try {
                opDrId = resSoap.getProperty("IO_OPdrId").toString().trim();
            }catch (Exception e){

            }
            //17
            String opDrNm = "";
            try {
                opDrNm = resSoap.getProperty("IO_OPdrNm").toString().trim();
            }catch (Exception e){

            }
            //18
            String dxCd = "";
            try {
                dxCd = resSoap.getProperty("IO_DxCd").toString().trim();
            }catch (Exception e){

            }
            //19
            String dxNm = "";
            try {
                dxNm= resSoap.getProperty("IO_DxNm").toString().trim();
            }catch (Exception e){

            }
            //20
            String bp = "";
            try {
                bp = resSoap.getProperty("IO_bp").toString().trim();
            }catch (Exception e){

            }
            //21
            String dm = "";
            try {
                dm = resSoap.getProperty("IO_dm").toString().trim();
            }catch (Exception e){

            }
            //22
            String heart = "";
            try {
                heart = resSoap.getProperty("IO_heart").toString().trim();
            }catch (Exception e){

            }
            //23
            String kidney = "";
            try {
                kidney = resSoap.getProperty("IO_kidney").toString().trim();
            }catch (Exception e){

            }
            //24
            String respiration = "";
            try {
                respiration = resSoap.getProperty("IO_respiration").toString().trim();
            }catch (Exception e){

            }
            //25
            String hx = "";
            try {
                hx = resSoap.getProperty("IO_hx").toString().trim();
            }catch (Exception e){

            }
            //26
            String allergy = "";
            try {
                allergy = resSoap.getProperty("IO_allergy").toString().trim();
            }catch (Exception e){

            }
            //27
            String drug = "";
            try {
                drug = resSoap.getProperty("IO_drug").toString().trim();
            }catch (Exception e){

            }
            //28
            String smoking = "";
            try {
                smoking = resSoap.getProperty("IO_smoking").toString().trim();
            }catch (Exception e){

            }
            //29
            String idio = "";
            try {
                idio = resSoap.getProperty("IO_idio").toString().trim();
            }catch (Exception e){

            }
            //30
            String narcotics = "";
            try {
                // The key is read exactly as spelled (IO_nacrotics) and stored through
                // setNacrotics. Renaming either side changes which element or field is used.
                narcotics = resSoap.getProperty("IO_nacrotics").toString().trim();
            }catch (Exception e){

            }
            //31
            String airway = "";
            try {
                airway = resSoap.getProperty("IO_airway").toString().trim();
            }catch (Exception e){

            }
            //32
            String hemorrhage = "";
            try {
                hemorrhage = resSoap.getProperty("IO_hemorrhage").toString().trim();
            }catch (Exception e){

            }

            //33
            String statusEtc = "";
            try {
                statusEtc = resSoap.getProperty("IO_status_etc").toString().trim();
            }catch (Exception e){

            }
            //34
            String orderNo = "";
            try {
                orderNo = resSoap.getProperty("IO_OrderNo").toString().trim();
            }catch (Exception e){

            }
            //35
            String printTime = "";
            try {
                printTime = resSoap.getProperty("IO_PrintTime").toString().trim();
            }catch (Exception e){

            }
            //36
            String mainDrId = "";
            try {
                mainDrId = resSoap.getProperty("IO_MaindrId").toString().trim();
            }catch (Exception e){

            }
            //37
            String mainDrNm = "";
            try {
                mainDrNm = resSoap.getProperty("IO_MaindrNm").toString().trim();
            }catch (Exception e){

            }
            //38
            String ocrCd = "";
            try {
                ocrCd = resSoap.getProperty("IO_OcrCd").toString().trim();
            }catch (Exception e){

            }

            //39
            String inputId = "";
            try {
                inputId = resSoap.getProperty("IO_InputId").toString().trim();
            }catch (Exception e){

            }
            //40
            String inputNm = "";
            try {
                inputNm = resSoap.getProperty("IO_InputNm").toString().trim();
            }catch (Exception e){

            }
            //41
            String signImg = "";
            try {
                // The trimmed toString text is kept as-is; no conversion of the value happens
                // here.
                signImg = resSoap.getProperty("IO_SignImg").toString().trim();
            }catch (Exception e){

            }
            //42
            String cretNo = "";
            try {
                // IO_CretNo is matched by exact name, unlike the lowercase cretno key used in
                // getPatientList.
                cretNo = resSoap.getProperty("IO_CretNo").toString().trim();
            }catch (Exception e){

            }
            //43
            String zipCdAddr = "";
            try {
                zipCdAddr = resSoap.getProperty("IO_Zipcdaddr").toString().trim();
            }catch (Exception e){

            }
            //44
            String tel = "";
            try {
                tel = resSoap.getProperty("IO_Tel").toString().trim();
            }catch (Exception e){

            }
            //45
            String insuKind = "";
            try {
                insuKind = resSoap.getProperty("IO_Insukind").toString().trim();
            }catch (Exception e){

            }
            //46
            String erDrNm = "";
            try {
                erDrNm = resSoap.getProperty("IO_ErdrNm").toString().trim();
            }catch (Exception e){

            }


            // All 46 values are non-null here, so equals is safe, and anyType{} becomes "". This
            // mapping must stay between the reads and the setters, or the literal text would be
            // stored.
            if(pid.equals("anyType{}"))pid="";
            if(sexAgeYm.equals("anyType{}"))sexAgeYm="";
            if(ptName.equals("anyType{}"))ptName="";
            if(juminNo.equals("anyType{}"))juminNo="";
            if(hosType.equals("anyType{}"))hosType="";
            if(ward.equals("anyType{}"))ward="";
            if(roomNo.equals("anyType{}"))roomNo="";
            if(adDate.equals("anyType{}"))adDate="";
            if(dschDd.equals("anyType{}"))dschDd="";
            if(visitType.equals("anyType{}"))visitType="";
            if(deptCd.equals("anyType{}"))deptCd="";
            if(deptNm.equals("anyType{}"))deptNm="";
            if(dept2.equals("anyType{}"))dept2="";
            if(opDeptCd.equals("anyType{}"))opDeptCd="";
            if(opDeptNm.equals("anyType{}"))opDeptNm="";
            if(opDrId.equals("anyType{}"))opDrId="";
            if(opDrNm.equals("anyType{}"))opDrNm="";
            if(dxCd.equals("anyType{}"))dxCd="";
            if(dxNm.equals("anyType{}"))dxNm="";
            if(bp.equals("anyType{}"))bp="";
            if(dm.equals("anyType{}"))dm="";
            if(heart.equals("anyType{}"))heart="";
            if(kidney.equals("anyType{}"))kidney="";
            if(respiration.equals("anyType{}"))respiration="";
            if(hx.equals("anyType{}"))hx="";
            if(allergy.equals("anyType{}"))allergy="";
            if(drug.equals("anyType{}"))drug="";
            if(smoking.equals("anyType{}"))smoking="";
            if(idio.equals("anyType{}"))idio="";
            if(narcotics.equals("anyType{}"))narcotics="";
            if(airway.equals("anyType{}"))airway="";
            if(hemorrhage.equals("anyType{}"))hemorrhage="";
            if(statusEtc.equals("anyType{}"))statusEtc="";
            if(orderNo.equals("anyType{}"))orderNo="";
            if(printTime.equals("anyType{}"))printTime="";
            if(mainDrId.equals("anyType{}"))mainDrId="";
            if(mainDrNm.equals("anyType{}"))mainDrNm="";
            if(ocrCd.equals("anyType{}"))ocrCd="";
            if(inputId.equals("anyType{}"))inputId="";
            if(inputNm.equals("anyType{}"))inputNm="";
            if(signImg.equals("anyType{}"))signImg="";
            if(cretNo.equals("anyType{}"))cretNo="";
            if(zipCdAddr.equals("anyType{}"))zipCdAddr="";
            if(tel.equals("anyType{}"))tel="";
            if(insuKind.equals("anyType{}"))insuKind="";
            if(erDrNm.equals("anyType{}"))erDrNm="";

            // The setters pair variables and fields that are not always named alike. For example,
            // ptName goes to setPatientNm, deptNm to setDeptHngNm, dept2 to setDeptEngNm, sexAgeYm
            // to setSa and tel to setTelNo. When adding a field, it must be wired by hand on both
            // sides.
            patientInfoVO.setPid(pid);
            patientInfoVO.setSa(sexAgeYm);
            patientInfoVO.setPatientNm(ptName);
            patientInfoVO.setJuminNo(juminNo);
            patientInfoVO.setHosType(hosType);
            patientInfoVO.setWard(ward);
            patientInfoVO.setRoomNo(roomNo);
            patientInfoVO.setAdDate(adDate);
            patientInfoVO.setDschDd(dschDd);
            patientInfoVO.setVisitType(visitType);
            patientInfoVO.setDeptCd(deptCd);
            patientInfoVO.setDeptHngNm(deptNm);
            patientInfoVO.setDeptEngNm(dept2);
            patientInfoVO.setOpDeptCd(opDeptCd);
            patientInfoVO.setOpDeptNm(opDeptNm);
            patientInfoVO.setOpDrId(opDrId);
            patientInfoVO.setOpDrNm(opDrNm);
            patientInfoVO.setDxCd(dxCd);
            patientInfoVO.setDxNm(dxNm);
            patientInfoVO.setBp(bp);
            patientInfoVO.setDm(dm);
            patientInfoVO.setHeart(heart);
            patientInfoVO.setKidney(kidney);
            patientInfoVO.setRespiration(respiration);
            patientInfoVO.setHx(hx);
            patientInfoVO.setAllergy(allergy);
            patientInfoVO.setDrug(drug);
            patientInfoVO.setSmoking(smoking);

            patientInfoVO.setIdio(idio);
            patientInfoVO.setNacrotics(narcotics);
            patientInfoVO.setAirway(airway);
            patientInfoVO.setHemorrhage(hemorrhage);
            patientInfoVO.setStatusEtc(statusEtc);
            patientInfoVO.setOrderNo(orderNo);
            patientInfoVO.setPrintTime(printTime);
            patientInfoVO.setMainDrId(mainDrId);

            patientInfoVO.setMainDrNm(mainDrNm);
            patientInfoVO.setOcrCd(ocrCd);
            patientInfoVO.setInputId(inputId);
            patientInfoVO.setInputNm(inputNm);
            patientInfoVO.setSignImg(signImg);
            patientInfoVO.setCretNo(cretNo);
            patientInfoVO.setZipCdAddr(zipCdAddr);
            patientInfoVO.setTelNo(tel);
            patientInfoVO.setInsuKind(insuKind);
            patientInfoVO.setErDrNm(erDrNm);

        }
        // Reached only when at least one row was counted, so the returned object is never null
        // here.
        return patientInfoVO;
    }

    /**
     * Builds one ConsentListVO per child from 27 mostly capitalised keys, with guarded reads and
     * the anyType{} mapping. Key casing is not uniform: orderNo starts lowercase and Cretno has a
     * lowercase n. They are matched exactly as written.
     */
    public static ArrayList<ConsentListVO> getConsentList(SoapObject result){
        ArrayList<ConsentListVO> listArray = new ArrayList<>();

        ConsentListVO consentListVO = null;
        // Left at 0 for a null response, which skips the loop and returns an empty list.
        int propertyCount = 0;

        if(result != null) {
            // The adjustment that follows turns a single null child into zero rows.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // An exception from this cast ends the method, since it is outside the per-field
                // try blocks.
                SoapObject resSoap = (SoapObject) result.getProperty(i);

                //1
                String consentMstRid = "";
                try {
                    // As in getPatientList, a failed read is swallowed and leaves the field "".
                    consentMstRid = resSoap.getProperty("ConsentMstRid").toString().trim();
                }catch (Exception e){

                }

                //2
                String consentStateDisp = "";
                try {
                    consentStateDisp = resSoap.getProperty("ConsentStateDisp").toString().trim();
                }catch (Exception e){

                }
                //3
                String consentName = "";
                try {
                    consentName = resSoap.getProperty("ConsentName").toString().trim();
                }catch (Exception e){

                }
                //4

                String hosType = "";
                try {
                    hosType = resSoap.getProperty("HosType").toString().trim();
                }catch (Exception e){

                }
                //5

                String patientCode = "";
                try {
                    patientCode = resSoap.getProperty("PatientCode").toString().trim();
                }catch (Exception e){

                }
                //6
                String visitType = "";
                try {
                    visitType = resSoap.getProperty("VisitType").toString().trim();
                }catch (Exception e){

                }
                //7
                String orderNo = "";
                try {
                    // This key begins with a lowercase o, unlike its neighbours. Capitalising it
                    // would look up a different element and leave orderNo "" whenever that lookup
                    // fails.
                    orderNo = resSoap.getProperty("orderNo").toString().trim();
                }catch (Exception e){

                }
                //8
                String orderCd = "";
                try {
                    orderCd = resSoap.getProperty("OrderCd").toString().trim();
                }catch (Exception e){

                }
                //9
                String orderNm = "";
                try {
                    orderNm = resSoap.getProperty("OrderNm").toString().trim();
                }catch (Exception e){

                }
                //10
                String clnDeptCd = "";
                try {
                    clnDeptCd = resSoap.getProperty("ClnDeptCd").toString().trim();
                }catch (Exception e){

                }
                //11
                String clnDeptNm = "";
                try {
                    clnDeptNm = resSoap.getProperty("ClnDeptNm").toString().trim();
                }catch (Exception e){

                }
                //12

                String ward = "";
                try {
                    ward = resSoap.getProperty("Ward").toString().trim();
                }catch (Exception e){

                }
                //13

                String roomCd = "";
                try {
                    roomCd = resSoap.getProperty("RoomCd").toString().trim();
                }catch (Exception e){

                }
                //14
                String formRid = "";
                try {
                    formRid = resSoap.getProperty("FormRid").toString().trim();
                }catch (Exception e){

                }
                //15
                String formCd = "";
                try {
                    formCd = resSoap.getProperty("FormCd").toString().trim();
                }catch (Exception e){

                }

                //16
                String formGuid = "";
                try {
                    formGuid = resSoap.getProperty("FormGuid").toString().trim();
                }catch (Exception e){

                }
                //17
                String prntCnt = "";
                try {
                    prntCnt = resSoap.getProperty("PrntCnt").toString().trim();
                }catch (Exception e){

                }
                //18
                String ocrNumber = "";
                try {
                    ocrNumber = resSoap.getProperty("OcrNumber").toString().trim();
                }catch (Exception e){

                }
                //19
                String consentState = "";
                try {
                    consentState= resSoap.getProperty("ConsentState").toString().trim();
                }catch (Exception e){

                }
                //20
                String cosignDcId = "";
                try {
                    cosignDcId = resSoap.getProperty("CosignDcId").toString().trim();
                }catch (Exception e){

                }
                //21
                String cosignDcName = "";
                try {
                    cosignDcName = resSoap.getProperty("CosignDcName").toString().trim();
                }catch (Exception e){

                }
                //22
                String createUserId = "";
                try {
                    createUserId = resSoap.getProperty("CreateUserId").toString().trim();
                }catch (Exception e){

                }
                //23
                String createUserName = "";
                try {
                    createUserName = resSoap.getProperty("CreateUserName").toString().trim();
                }catch (Exception e){

                }
                //24
                String createDateTime = "";
                try {
                    createDateTime = resSoap.getProperty("CreateDateTime").toString().trim();
                }catch (Exception e){

                }
                //25
                String clnDate = "";
                try {
                    clnDate = resSoap.getProperty("ClnDate").toString().trim();
                }catch (Exception e){

                }
                //26
                String cretNo = "";
                try {
                    // The key is Cretno, read as written, not CretNo or cretno as in the other
                    // parsers.
                    cretNo = resSoap.getProperty("Cretno").toString().trim();
                }catch (Exception e){

                }

                //27
                String ocrTagYN = "";
                try {
                    ocrTagYN = resSoap.getProperty("OcrTagYN").toString().trim();
                }catch (Exception e){

                }

                // Each of the 27 values is non-null at this point, so these equals calls cannot
                // throw.
                if(consentMstRid.equals("anyType{}"))consentMstRid="";
                if(consentStateDisp.equals("anyType{}"))consentStateDisp="";
                if(consentName.equals("anyType{}"))consentName="";
                if(hosType.equals("anyType{}"))hosType="";
                if(patientCode.equals("anyType{}"))patientCode="";
                if(visitType.equals("anyType{}"))visitType="";
                if(orderNo.equals("anyType{}"))orderNo="";
                if(orderCd.equals("anyType{}"))orderCd="";
                if(orderNm.equals("anyType{}"))orderNm="";
                if(clnDeptCd.equals("anyType{}"))clnDeptCd="";
                if(clnDeptNm.equals("anyType{}"))clnDeptNm="";
                if(ward.equals("anyType{}"))ward="";
                if(roomCd.equals("anyType{}"))roomCd="";
                if(formRid.equals("anyType{}"))formRid="";
                if(formCd.equals("anyType{}"))formCd="";
                if(formGuid.equals("anyType{}"))formGuid="";
                if(prntCnt.equals("anyType{}"))prntCnt="";
                if(ocrNumber.equals("anyType{}"))ocrNumber="";
                if(consentState.equals("anyType{}"))consentState="";
                if(cosignDcId.equals("anyType{}"))cosignDcId="";
                if(cosignDcName.equals("anyType{}"))cosignDcName="";
                if(createUserId.equals("anyType{}"))createUserId="";
                if(createUserName.equals("anyType{}"))createUserName="";
                if(createDateTime.equals("anyType{}"))createDateTime="";
                if(clnDate.equals("anyType{}"))clnDate="";
                if(cretNo.equals("anyType{}"))cretNo="";
                if(ocrTagYN.equals("anyType{}"))ocrTagYN="";


                // Twenty-seven positional arguments whose order must match ConsentListVO's
                // constructor. A transposition compiles silently but stores values in the wrong
                // fields.
                consentListVO = new ConsentListVO(

                        consentMstRid,
                        consentStateDisp,
                        consentName,
                        hosType,
                        patientCode,
                        visitType,
                        orderNo,
                        orderCd,
                        orderNm,
                        clnDeptCd,
                        clnDeptNm,
                        ward,
                        roomCd,
                        formRid,
                        formCd,
                        formGuid,
                        prntCnt,
                        ocrNumber,
                        consentState,
                        cosignDcId,
                        cosignDcName,
                        createUserId,
                        createUserName,
                        createDateTime,
                        clnDate,
                        cretNo,
                        ocrTagYN

                );


                // One VO is added per child, in response order.
                listArray.add(consentListVO);
            }
        }
        // The result is empty rather than null when the response has no rows.
        return listArray;
    }
    /**
     * Parses form rows into ConsentSetListVO objects. soapOption names the service call that
     * produced the result. When it equals "GetConsentSetList", fullCategoryName is blanked after
     * it has been read and mapped. For example, a row whose FullCategoryName is X stores "" under
     * that option and X under any other. soapOption must be non-null whenever there is at least
     * one row, because equals is called on it; with zero rows it is never touched.
     */
    public static ArrayList<ConsentSetListVO> getConsentSetList(SoapObject result, String soapOption){



        ArrayList<ConsentSetListVO> listArray = new ArrayList<>();

        ConsentSetListVO consentSetListVO = null;
        // Zero for a null result, so an empty list comes back without soapOption being used.
        int propertyCount = 0;

        if(result != null) {
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // A non-SoapObject child throws here and ends the method.
                SoapObject resSoap = (SoapObject) result.getProperty(i);

                //1
                String formRid = "";
                try {
                    // Each of the nine reads follows the same swallow-and-default-to-"" pattern as
                    // the other parsers.
                    formRid = resSoap.getProperty("FormRid").toString().trim();
                }catch (Exception e){

                }

                //2
                String formGuid = "";
                try {
                    formGuid = resSoap.getProperty("FormGuid").toString().trim();
                }catch (Exception e){

                }

                //3
                String formCd = "";
                try {
                    formCd = resSoap.getProperty("FormCd").toString().trim();
                }catch (Exception e){

                }

                //4
                String formName = "";
                try {
                    formName = resSoap.getProperty("FormName").toString().trim();
                }catch (Exception e){

                }

                //5
                String setAuth = "";
                try {
                    setAuth = resSoap.getProperty("SetAuth").toString().trim();
                }catch (Exception e){

                }

                //6
                String fullCategoryName = "";
                try {
                    fullCategoryName = resSoap.getProperty("FullCategoryName").toString().trim();
                }catch (Exception e){

                }

                //7
                String prntCnt = "";
                try {
                    prntCnt = resSoap.getProperty("PrntCnt").toString().trim();
                }catch (Exception e){

                }

                //8
                String printOnly = "";
                try {
                    printOnly = resSoap.getProperty("PrintOnly").toString().trim();
                }catch (Exception e){

                }

                //9
                String ocrTagYN = "";
                try {
                    ocrTagYN = resSoap.getProperty("OcrTagYN").toString().trim();
                }catch (Exception e){

                }

                // The mapping runs before the soapOption check below. That order does not matter
                // for fullCategoryName, which ends as "" either way under that option.
                if(formRid.equals("anyType{}"))formRid="";
                if(formGuid.equals("anyType{}"))formGuid="";
                if(formCd.equals("anyType{}"))formCd="";
                if(formName.equals("anyType{}"))formName="";
                if(setAuth.equals("anyType{}"))setAuth="";
                if(fullCategoryName.equals("anyType{}"))fullCategoryName="";
                if(prntCnt.equals("anyType{}"))prntCnt="";
                if(printOnly.equals("anyType{}"))printOnly="";
                if(ocrTagYN.equals("anyType{}"))ocrTagYN="";

                // the set list call shows no category name
                if(soapOption.equals("GetConsentSetList"))fullCategoryName="";



                // Nine positional arguments, with fullCategoryName sixth. Its value may already
                // have been blanked by the soapOption check.
                consentSetListVO = new ConsentSetListVO(

                        formRid,
                        formGuid,
                        formCd,
                        formName,
                        setAuth,
                        fullCategoryName,
                        prntCnt,
                        printOnly,
                        ocrTagYN

                );


                // Rows are appended in response order.
                listArray.add(consentSetListVO);
            }
        }
        // The result is never null, only empty.
        return listArray;
    }
    /**
     * Reads CategoryType, CategoryId and CategoryName from each child into a CategoryVO, using
     * guarded reads and the anyType{} mapping.
     */
    public static ArrayList<CategoryVO> getCategoryList(SoapObject result){
        ArrayList<CategoryVO> listArray = new ArrayList<>();

        CategoryVO categoryVO = null;
        int propertyCount = 0;

        if(result != null) {
            // A lone null child is treated as zero rows by the adjustment that follows.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){
            for(int i = 0 ; i < propertyCount ; i++) {
                // The cast is outside the try blocks, so a child of another type throws out of the
                // method.
                SoapObject resSoap = (SoapObject) result.getProperty(i);

                //1
                String categoryType = "";
                try {
                    categoryType = resSoap.getProperty("CategoryType").toString().trim();
                }catch (Exception e){

                }

                //2
                String categoryId = "";
                try {
                    categoryId = resSoap.getProperty("CategoryId").toString().trim();
                }catch (Exception e){

                }

                //3
                String categoryName = "";
                try {
                    categoryName = resSoap.getProperty("CategoryName").toString().trim();
                }catch (Exception e){

                }




                // The three values are non-null here, so equals cannot throw; anyType{} becomes
                // "".
                if(categoryType.equals("anyType{}"))categoryType="";
                if(categoryId.equals("anyType{}"))categoryId="";
                if(categoryName.equals("anyType{}"))categoryName="";


                // Arguments are in type, id, name order and must match CategoryVO's constructor.
                categoryVO = new CategoryVO(

                        categoryType,
                        categoryId,
                        categoryName

                );


                listArray.add(categoryVO);
            }
        }
        // The result is empty rather than null for no rows.
        return listArray;
    }
    /**
     * Builds ConsentWriteListVO rows from 19 lowercase keys, each read guarded so that a failure
     * leaves "". No anyType{} mapping is applied here, so an element whose trimmed text is
     * anyType{} reaches the VO as that literal string, unlike in the other guarded parsers.
     */
    public static ArrayList<ConsentWriteListVO> getUnfinishedListPerDoctor(SoapObject result){
        ArrayList<ConsentWriteListVO> listArray = new ArrayList<>();

        ConsentWriteListVO consentVO = null;
        // Stays 0 for a null response, so the loop is skipped.
        int propertyCount = 0;

        if(result != null) {
            // The adjustment below treats a single null child as no rows.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }

        if(propertyCount != 0){

            for(int i = 0 ; i < propertyCount ; i++) {
                // A child that is not a SoapObject throws here, outside the per-field guards.
                SoapObject resSoap = (SoapObject) result.getProperty(i);

                //1
                String pid = "";
                try {
                    // Keys are lowercase and read exactly as written; a failed read leaves the
                    // field "".
                    pid = resSoap.getProperty("pid").toString().trim();
                }catch (Exception e){

                }

                //2
                String formCd = "";
                try {
                    formCd = resSoap.getProperty("formcd").toString().trim();
                }catch (Exception e){

                }

                //3
                String formNm = "";
                try {
                    formNm = resSoap.getProperty("formnm").toString().trim();
                }catch (Exception e){

                }

                //4
                String hngNm = "";
                try {
                    hngNm = resSoap.getProperty("hngnm").toString().trim();
                }catch (Exception e){

                }

                //5
                String orderdate = "";
                try {
                    orderdate = resSoap.getProperty("orderdate").toString().trim();
                }catch (Exception e){

                }

                //6

                String printonly = "";
                try {
                    printonly = resSoap.getProperty("printonly").toString().trim();
                }catch (Exception e){

                }

                //7
                String certTarget = "";
                try {
                    certTarget = resSoap.getProperty("certtarget").toString().trim();
                }catch (Exception e){

                }

                //8
                String consentstate = "";
                try {
                    consentstate = resSoap.getProperty("consentstate").toString().trim();
                }catch (Exception e){

                }

                //9
                String consentmstrid = "";
                try {
                    consentmstrid = resSoap.getProperty("consentmstrid").toString().trim();
                }catch (Exception e){

                }

                //10
                String orddd = "";
                try {
                    orddd = resSoap.getProperty("orddd").toString().trim();
                }catch (Exception e){

                }
                //11
                String ordtype = "";
                try {
                    ordtype = resSoap.getProperty("ordtype").toString().trim();
                }catch (Exception e){

                }
                //12
                String orddeptcd = "";
                try {
                    orddeptcd = resSoap.getProperty("orddeptcd").toString().trim();
                }catch (Exception e){

                }
                //13
                String orderno = "";
                try {
                    orderno = resSoap.getProperty("orderno").toString().trim();
                }catch (Exception e){

                }
                //14
                String ordercd = "";
                try {
                    ordercd = resSoap.getProperty("ordercd").toString().trim();
                }catch (Exception e){

                }
                //15
                String ocrnumber = "";
                try {
                    ocrnumber = resSoap.getProperty("ocrnumber").toString().trim();
                }catch (Exception e){

                }
                //16
                String cretno = "";
                try {
                    cretno = resSoap.getProperty("cretno").toString().trim();
                }catch (Exception e){

                }
                //17
                String createUsername = "";
                try {
                    createUsername = resSoap.getProperty("createusername").toString().trim();
                }catch (Exception e){

                }
                //18
                String formrid = "";
                try {
                    formrid = resSoap.getProperty("formrid").toString().trim();
                }catch (Exception e){

                }

                //19
                String formguid = "";
                // This is the last read. The values go straight to the constructor, with no
                // normalisation step in between.
                try {
                    formguid = resSoap.getProperty("formguid").toString().trim();
                }catch (Exception e){

                }



                // Nineteen positional arguments whose order must match ConsentWriteListVO's
                // constructor. Note that formCd and formNm come second and third, while formrid
                // and formguid come last.
                consentVO = new ConsentWriteListVO(
                        pid,
                        formCd,
                        formNm,
                        hngNm,
                        orderdate,
                        printonly,
                        certTarget,
                        consentstate,
                        consentmstrid,
                        orddd,
                        ordtype,
                        orddeptcd,
                        orderno,
                        ordercd,
                        ocrnumber,
                        cretno,
                        createUsername,
                        formrid,
                        formguid
                );


                // One VO is added per child, in response order.
                listArray.add(consentVO);
            }
        }
        // Returns an empty list when there are no rows.
        return listArray;
    }

    /**
     * Builds ConsentImageListVO rows from eight keys with guarded reads and the anyType{} mapping.
     * There is no separate count check: with a count of 0 the loop condition alone skips the body.
     * A null result therefore returns an empty list without being dereferenced.
     */
    public static ArrayList<ConsentImageListVO> getConsetImageList(SoapObject result){
        ArrayList<ConsentImageListVO> listArray = new ArrayList<>();

        ConsentImageListVO consentImageListVO = null;
        int propertyCount = 0;

        if(result != null) {
            // The adjustment below turns a single null child into zero rows, so the loop does not
            // run.
            propertyCount = result.getPropertyCount();

            //zero data
            if(propertyCount == 1 && result.getProperty(0) == null)
                propertyCount = 0;
        }


        // With propertyCount 0 this loop body never runs, which is what protects a null result
        // here.
        for(int i = 0 ; i < propertyCount ; i++) {
            // The cast is outside any try block, so a child of another type throws out of the
            // method.
            SoapObject resSoap = (SoapObject) result.getProperty(i);

            //1
            String consentMstRid = "";
            try {
                // A failed read leaves the field "" and the exception is discarded.
                consentMstRid = resSoap.getProperty("ConsentMstRid").toString().trim();
            }catch (Exception e){

            }

            //2
            String consentImageRid = "";
            try {
                consentImageRid = resSoap.getProperty("ConsentImageRid").toString().trim();
            }catch (Exception e){

            }


            //3
            String formRid = "";
            try {
                formRid = resSoap.getProperty("FormRid").toString().trim();
            }catch (Exception e){

            }

            //4
            String imagePath = "";
            try {
                imagePath = resSoap.getProperty("ImagePath").toString().trim();
            }catch (Exception e){

            }

            //5

            String imageFilename = "";
            try {
                imageFilename = resSoap.getProperty("ImageFilename").toString().trim();
            }catch (Exception e){

            }

            //6
            String completeYn = "";
            try {
                completeYn = resSoap.getProperty("CompleteYn").toString().trim();
            }catch (Exception e){

            }

            //7
            String createUserId = "";
            try {
                createUserId = resSoap.getProperty("CreateUserId").toString().trim();
            }catch (Exception e){

            }
            //8
            String createDateTime = "";
            try {
                // The key is CreateDatetime with a lowercase t, unlike CreateDateTime in
                // getConsentList. Each is matched exactly as written.
                createDateTime= resSoap.getProperty("CreateDatetime").toString().trim();
            }catch (Exception e){

            }

            // All eight values are non-null here, so equals cannot throw; anyType{} becomes "".
            if(consentMstRid.equals("anyType{}"))consentMstRid="";
            if(consentImageRid.equals("anyType{}"))consentImageRid="";
            if(formRid.equals("anyType{}"))formRid="";
            if(imagePath.equals("anyType{}"))imagePath="";
            if(imageFilename.equals("anyType{}"))imageFilename="";
            if(completeYn.equals("anyType{}"))completeYn="";
            if(createUserId.equals("anyType{}"))createUserId="";
            if(createDateTime.equals("anyType{}"))createDateTime="";




            // Eight positional arguments whose order must match ConsentImageListVO's constructor.
            consentImageListVO = new ConsentImageListVO(
                    consentMstRid,
                    consentImageRid,
                    formRid,
                    imagePath,
                    imageFilename,
                    completeYn,
                    createUserId,
                    createDateTime
            );


            listArray.add(consentImageListVO);
        }

        // The result is empty, not null, for a null or row-less response.
        return listArray;
    }
}
