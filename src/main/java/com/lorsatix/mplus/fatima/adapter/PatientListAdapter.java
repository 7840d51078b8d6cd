/*
 * Lists patients in a RecyclerView and highlights the one row the user taps, with the last two
 * columns chosen by the activity's mobile category code. Binding reads each PatientListVO, picks
 * the column texts and applies either highlight or default colors. A tap records the row in
 * rowIndex, sets click and redraws every row. It then asks the activity's centerMenu for that
 * patient's info and consent list, and empties the consent history adapter if one exists. The list
 * passed in is kept by reference, so changes made elsewhere show after a notify.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientListAdapter  extends RecyclerView.Adapter<PatientListAdapter.ViewHolder> {

    /**
     * Same object as the context cast to ConsentActivity; its mobile code, centerMenu and
     * consentHistoryAdapter drive both binding and click handling.
     */
    private ConsentActivity instance;
    private static final String TAG = "PatientListAdapter";
    private Context mContext;
    private AppCompatActivity mActivity;
    public ArrayList<PatientListVO> arrayList;
    private String indexPage = "";
    /**
     * rowIndex and click together pick the highlighted row; click starts false, so row 0 is not
     * highlighted at start even though rowIndex is 0.
     */
    private int rowIndex = 0;
    public boolean click = false;

    public PatientListAdapter(AppCompatActivity activity, Context context, ArrayList<PatientListVO> arrayList, String indexPage) {
        this.mActivity = activity;
        this.mContext = context;
        // The cast throws ClassCastException unless the context is a ConsentActivity, so callers
        // must pass that activity.
        this.instance = (ConsentActivity) context;
        this.arrayList = arrayList;
        this.indexPage = indexPage;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.listLayer    = view.findViewById(R.id.listLayer);
        viewHolder.tvPid        = view.findViewById(R.id.tvPid);
        viewHolder.tvFsex       = view.findViewById(R.id.tvFsex);
        viewHolder.tvDept       = view.findViewById(R.id.tvDept);
        viewHolder.tvPatient    = view.findViewById(R.id.tvPatient);
        viewHolder.tvPract      = view.findViewById(R.id.tvPract);
        viewHolder.tvWard       = view.findViewById(R.id.tvWard);

        // The holder is stored as the row layout's tag so the single shared click listener can get
        // the row back from the clicked view.
        viewHolder.listLayer.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PatientListAdapter.ViewHolder holder, int position) {
        // The bind-time position is kept on the holder and compared with rowIndex below to decide
        // the highlight.
        holder.position = position;
        PatientListVO item = arrayList.get(position);

        String pid      = item.getPid();
        String sa       = item.getSa();
        String deptNm   = item.getDeptNm();
        String hngNm    = item.getHngNm();
        String doctorNm = item.getDoctorNm();
        String roomCd   = item.getRoomCd();
        String opRoomNm = item.getOpRoomNm();
        String inDd     = item.getInDd();
        String badCd    = item.getBadCd();
        String opCnfmDd = item.getOpCnfmDd();
        String erMediSpclNm  = item.getErMediSpclNm();

        holder.tvPid.setText(pid);
        holder.tvFsex.setText(sa);
        holder.tvDept.setText(deptNm);
        holder.tvPatient.setText(hngNm);
        // tvPract gets the doctor first and tvWard is set per category: "I" shows roomCd, "E"
        // replaces the doctor with erMediSpclNm and shows badCd, "P" puts the op confirm date in
        // the doctor column and opRoomNm in ward, "SR" shows inDd.
        holder.tvPract.setText(doctorNm);
        // 환자 구분에 따라 다르게 보여줘야 한다.
        if(instance.mobile.equals("I")) {
            holder.tvWard.setText(roomCd);
        }
        else if(instance.mobile.equals("E")) {
            holder.tvPract.setText(erMediSpclNm);
            holder.tvWard.setText(badCd);
        }
        else if(instance.mobile.equals("P")) {
            // Only a non-empty date goes through Util.addSlashDate; an empty string is shown as
            // is.
            if (!opCnfmDd.equals("")) {
                opCnfmDd = Util.addSlashDate(opCnfmDd);
            }

            holder.tvPract.setText(opCnfmDd);
            holder.tvWard.setText(opRoomNm);
        }
        else if(instance.mobile.equals("SR")) {
            holder.tvWard.setText(inDd);
        }

        // Both branches set every background and text color because holders are recycled; without
        // the reset a reused holder would keep another row's highlight.
        if(rowIndex == holder.position && click) {
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.commonColor));
            holder.tvPid.setTextColor(mActivity.getColor(R.color.white));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.white));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.white));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.white));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.white));
        } else {
            holder.listLayer.setBackgroundColor(mActivity.getColor(R.color.white));
            holder.tvPid.setTextColor(mActivity.getColor(R.color.userDeptColor));
            holder.tvFsex.setTextColor(mActivity.getColor(R.color.sexNAgeColor));
            holder.tvDept.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvPatient.setTextColor(mActivity.getColor(R.color.black));
            holder.tvPract.setTextColor(mActivity.getColor(R.color.darkGray));
            holder.tvWard.setTextColor(mActivity.getColor(R.color.darkGray));
        }

        holder.listLayer.setOnClickListener(onClickListener);
    }

    // 행 클릭 시 선택 표시 후 환자 정보와 동의서 이력을 조회
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder)view.getTag();
            // The position is read from the layout at tap time rather than from the value stored
            // at bind.
            int position = holder.getLayoutPosition();
            PatientListVO item = arrayList.get(position);

            String pid = item.getPid();             // 환자번호
            String orddd = item.getInDd();          // 입원일자
            String ordtype = item.getOrdType();     // 오더타입
            String orddeptcd = item.getOrdDeptCd(); // 오더부서
            String cretno = item.getCretNo();
            String instCd= item.getInstCd();        // 기관

            Log.e(TAG, "pid       -- > " + pid);
            Log.e(TAG, "inDd      -- > " + orddd);
            Log.e(TAG, "ordType   -- > " + ordtype);
            Log.e(TAG, "ordDeptCd -- > " + orddeptcd);
            Log.e(TAG, "cretNo    -- > " + cretno);
            Log.e(TAG, "instCd    -- > " + instCd);

            if(view == holder.listLayer) {
                rowIndex = position;
                click = true;
                // Redrawing all rows clears the old highlight and applies the new one, since
                // onBindViewHolder compares each position with rowIndex.
                notifyDataSetChanged();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pid", pid);
                // orddd goes through Util.removeSlashStr here and again for the consent list
                // query, so both requests get the same date form.
                params.put("orddd", Util.removeSlashStr(orddd));    // 날짜포맷으로 변환 ( 19900101 )
                params.put("ordtype", ordtype);
                params.put("orddeptcd", orddeptcd);
                params.put("cretno", cretno);

                // 환자 정보 조회
                instance.centerMenu.getPatientInfo(params);

                // 동의서 이력 리스트 조회
                instance.centerMenu.getConsentList(pid, Util.removeSlashStr(orddd));

                // 상세목록의 기존 데이터 clear
                if(instance.consentHistoryAdapter != null) {
                    // Empties the detail list so history rows of the previously selected patient
                    // are not left on screen.
                    instance.consentHistoryAdapter.arrayList.clear();       // Adapter ArrayList Clear
                    instance.consentHistoryAdapter.notifyDataSetChanged();  // Clear되었으니 다시 NotifyDataSetChanged를 해주어야한다.
                }
            }
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        public int position = 0;
        public LinearLayout listLayer;          // row layout

        public TextView tvPid;				    // 환자번호
        public TextView tvFsex;				    // 성별, 나이
        public TextView tvDept;			        // 진료과
        public TextView tvPatient;		        // 환자성명
        public TextView tvPract;		        // 담당의
        public TextView tvWard;				    // 병실, 병상, 수술실, 입원일자

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
