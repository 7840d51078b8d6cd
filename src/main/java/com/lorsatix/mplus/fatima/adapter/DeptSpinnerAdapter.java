/*
 * Feeds a spinner from an untyped list whose element type depends on apiType. "GetWardList" and
 * "GetDeptList" show each DeptListVO's department name, and any other value treats the items as
 * DoctorListVO and shows the doctor name. Row views are reused through a tagged ViewHolder, and
 * getItemId returns the position.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;

import java.util.ArrayList;

public class DeptSpinnerAdapter extends BaseAdapter {
	private AppCompatActivity mActivity;
	private ArrayList arrayList;
	private String apiType = "";

	public DeptSpinnerAdapter(AppCompatActivity activity, ArrayList arrayList, String apiType){
		this.mActivity = activity;
		this.arrayList = arrayList;
		this.apiType = apiType;
		}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row view is inflated only when the spinner offers none to reuse; a reused view
		// already carries its holder as a tag.
		if(convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);
			vh.tvTitle = convertView.findViewById(R.id.spinnerTarget);

			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		if(apiType.equals("GetWardList") || apiType.equals("GetDeptList")) {
			DeptListVO vo = (DeptListVO) arrayList.get(position);
			vh.tvTitle.setText(vo.getDeptNm());
		}else {
			// Any apiType other than the two list types reaches this cast, so the list must then
			// hold DoctorListVO items.
			DoctorListVO vo = (DoctorListVO) arrayList.get(position);
			vh.tvTitle.setText(vo.getDoctorNm());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tvTitle;
	}
}
