/*
 * Builder for a loading dialog: a layout with an animated image, toast-style animation, no dimmed
 * background and no way for the user to cancel it.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.ojk_app_android.R;

public class LoaddingDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_loadding);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            ImageView ivLoadding = (ImageView) findViewById(R.id.iv_loading);
            // Glide loads the qp_loading drawable into the image view and plays it if it is
            // animated.
            Glide.with(context).load(R.drawable.qp_loading).into(ivLoadding);
        }

        /**
         * 设置提示内容
         */
        public Builder setMessage(int id) {
            // Looks up the string resource and passes it to the CharSequence overload, which
            // returns the builder for chaining.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {

            return this;
        }
    }
}
