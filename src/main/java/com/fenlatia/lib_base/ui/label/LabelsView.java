/*
 * Lays out single-line text labels from left to right and starts a new line when the next label
 * would pass the right padding edge. setLabels builds one TextView per item and tags it with its
 * index. It keeps the item in mLabels at the same index, so a click maps back to the source
 * object. onMeasure and onLayout apply the same wrap rule, so the measured height matches where
 * children are placed. Selection is only the visual state of the child views, changed through
 * setSelects and clearAllSelect.
 */
package com.fenlatia.lib_base.ui.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlatia.lib_base.R;
import com.fenlatia.lib_base.util.screen.PixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：标签从左到右排，一行放不下就换行。点击标签回调 OnLabelClickListener，
 * 选中状态由调用方用 setSelects / clearAllSelect 控制
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Horizontal gap after every label and vertical gap between lines, converted to px once when
     * the view is constructed.
     */
    private final int mSpace = PixUtils.dp2px(15);
    private final int mLineSpace = PixUtils.dp2px(10);
    /**
     * Applied only when labels are created, so changing it later leaves existing labels at their
     * old width.
     */
    private int mLabelWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Runs parallel to the child views: entry i is the item shown by child i, and that child's tag
     * is i.
     */
    private final List<Object> mLabels = new ArrayList<>();
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每个标签的宽度（px），在 setLabels 之前调用
     */
    public void setLabelWidth(int px) {
        mLabelWidth = px;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Both lists are cleared together so the child index and the item index stay aligned. A
        // null list leaves the view empty.
        removeAllViews();
        mLabels.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setSingleLine();
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(0, PixUtils.dp2px(8), 0, PixUtils.dp2px(8));
            label.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lib_label_text));
            label.setBackgroundResource(R.drawable.lib_bg_label);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setTag(i);
            label.setOnClickListener(this);
            mLabels.add(labels.get(i));
            addView(label, new LayoutParams(mLabelWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 只选中这些位置的标签
     */
    public void setSelects(int... positions) {
        clearAllSelect();
        for (int position : positions) {
            // Out-of-range positions are skipped silently. A call with no positions just clears
            // every selection.
            if (position >= 0 && position < getChildCount()) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (mLabelClickListener != null) {
            int position = (int) v.getTag();
            mLabelClickListener.onLabelClick((TextView) v, mLabels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only when the line already holds a label, so a label wider than the line still
            // gets a line of its own. Example with 300 px available, a 15 px gap and three 100 px
            // labels: x goes 0, 115, 230. The third label needs 230 + 100 = 330 > 300, so it
            // starts the second line.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mLineSpace;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line's height, which the loop never adds to height. With no children, only
        // the vertical padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same limit as maxWidth in onMeasure, but in coordinates that start at the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface LabelTextProvider<T> {
        /**
         * 第 position 个标签显示的文字
         */
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        /**
         * data 为 setLabels 传入列表里对应的元素
         */
        void onLabelClick(TextView label, Object data, int position);
    }
}
