package com.lorsatix.mplus.fatima.customView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * 라디오 버튼을 RelativeLayout 규칙(RIGHT_OF 등)으로 배치할 수 있는 라디오 그룹.
 * 이 그룹에 직접 추가된 RadioButton 중 하나만 체크된 상태로 유지한다.
 * id 가 없는 버튼은 추가될 때 View.generateViewId() 로 id 를 받는다 (배치 규칙과 리스너가 id 로 비교).
 */
public class CustomRadioGroup extends RelativeLayout {
    private static final String TAG = "CustomRadioGroup";

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int id);
    }

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    // addView 의 다른 형태는 모두 이 메소드를 거친다.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childCheckedChangeListener);

            // 이미 체크된 버튼이 들어오면 그 버튼이 선택된 것으로 한다.
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    // 버튼이 직접 체크될 때 (터치 또는 setChecked(true)) 이전 버튼을 해제하고 리스너에 알린다.
    private CompoundButton.OnCheckedChangeListener childCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                if (mCheckedId != View.NO_ID && mCheckedId != id) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(id);
            } else if (id == mCheckedId) {
                // 체크된 버튼이 코드로 해제되면 선택 없음.
                setCheckedId(View.NO_ID);
            }
        }
    };
}
