/*
 * Enables or disables a main view based on a set of text fields. The builder collects the fields,
 * the main view and an optional listener. build() attaches one helper as a text watcher to every
 * field and evaluates once, so the main view starts in the right state. After each text change,
 * notifyChanged asks the listener. Without a listener, it requires every field to be non-empty.
 */
package com.fenlatia.lib_base.util.input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：被监听的输入框内容变化时，只有监听器返回 true（未设监听器时为全部已填写）
 * 主按钮才可点击
 */
public final class InputTextHelper implements TextWatcher {

    private final List<TextView> mViewSet = new ArrayList<>();
    private View mMainView;
    private OnInputTextListener mListener;

    private InputTextHelper() {
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 按当前输入刷新主按钮的可用状态
     */
    private void notifyChanged() {
        // Without a main view there is nothing to update, so changes are ignored.
        if (mMainView == null) {
            return;
        }
        boolean enabled;
        if (mListener != null) {
            enabled = mListener.onInputChange(this);
        } else {
            // With no fields added and no listener, the main view is enabled.
            enabled = true;
            for (TextView view : mViewSet) {
                if (view.getText().toString().isEmpty()) {
                    enabled = false;
                    break;
                }
            }
        }
        mMainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public interface OnInputTextListener {
        /**
         * 输入变化时回调，返回 true 表示主按钮可用
         */
        boolean onInputChange(InputTextHelper helper);
    }

    public static final class Builder {

        private final InputTextHelper mHelper = new InputTextHelper();

        private Builder() {
        }

        public Builder addView(TextView view) {
            mHelper.mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mHelper.mMainView = view;
            return this;
        }

        public Builder setListener(OnInputTextListener listener) {
            mHelper.mListener = listener;
            return this;
        }

        public InputTextHelper build() {
            // The same helper watches every field, so a change in any field re-checks all of them.
            for (TextView view : mHelper.mViewSet) {
                view.addTextChangedListener(mHelper);
            }
            mHelper.notifyChanged();
            return mHelper;
        }
    }
}
