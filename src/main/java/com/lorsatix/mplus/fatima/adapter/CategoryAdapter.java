package com.lorsatix.mplus.fatima.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.CategoryVO;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	public ArrayList arrayList;
	private AppCompatActivity mActivity;
	public CategoryAdapter(AppCompatActivity activity, ArrayList arrayList) {
		this.mActivity = activity;
		this.arrayList = arrayList;
	}

	// supposed to return the number of rows you want to place in that view.
	public int getCount() {
		return arrayList.size();
	}
	
	// getItem is used to get an object associated with a particular row
	public Object getItem(int position) {
		return arrayList.get(position);
	}
	
	// getItemId returns the row position as its id
	public long getItemId(int position) {
		return position;
	}

	// getView function is used to do the actual inflating of the xml file in the
	// row
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			rowView = inflater.inflate(R.layout.spinner_layout, parent, false);

			holder.tvTitle = rowView.findViewById(R.id.spinnerTarget);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = ((CategoryVO) this.arrayList.get(position)).getCategoryName();

		holder.tvTitle.setText(item);
		return rowView;
	}

	class ViewHolder {
		public TextView tvTitle;
	}
}
