/*
 * Bottom sheet with take-photo, album and cancel rows. newInstance stores the optional first-row
 * text in the arguments, onCreateView reads it back, and onStart stretches the window across the
 * bottom with a clear background. Each click first closes the sheet, then reports position 0 for
 * the camera row or 1 for the album row. Cancel only closes it. The listener is a plain field, so
 * it is not restored when the fragment is recreated.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenlatia.ojk_app_android.R;

/**
 * 底部弹出的选择：position 0 拍摄，1 从相册选择
 */
public class PhotoItemSelectedDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_TITLE = "title";

    private OnItemClickListener mListener;

    /**
     * title 为第一项（拍摄）的文字，为空时显示"拍照"
     */
    public static PhotoItemSelectedDialog newInstance(String title) {
        PhotoItemSelectedDialog dialog = new PhotoItemSelectedDialog();
        Bundle args = new Bundle();
        // The text goes in the arguments, which survive fragment recreation, unlike fields.
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar. A theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_item_selected, container, false);
        String title = getArguments() == null ? null : getArguments().getString(KEY_TITLE);
        TextView shoot = view.findViewById(R.id.tv_photo_shoot);
        shoot.setText(TextUtils.isEmpty(title) ? "拍照" : title);
        shoot.setOnClickListener(this);
        view.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. Sizing and gravity need
        // the window, which exists by onStart.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before anything else, so the sheet closes even with no listener, and the
        // cancel row does nothing more.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_photo_shoot) {
            mListener.onItemClick(v, 0);
        } else if (v.getId() == R.id.tv_photo_album) {
            mListener.onItemClick(v, 1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
