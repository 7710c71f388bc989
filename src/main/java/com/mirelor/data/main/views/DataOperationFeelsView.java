/*
 * Shows twelve feel faces in a grid of six columns and at most two rows, keeping the chosen faces
 * in the bitmask feel, where bit i matches face i. setFeel loads a mask, rebuilds the children and
 * sets the view height to one or two rows. onMeasure and onLayout then split that space into
 * cells. In selectable mode each tap toggles a face, keeps face 0 exclusive of the others and
 * reports the new mask to the listener if one is set.
 */
package com.mirelor.data.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.FeelOption;

public class DataOperationFeelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Rows in a full grid; onLayout places faces 6 to 11 in the second row, ending at cellHeight
     * times this.
     */
    private static final int VERTICAL_COUNT = 2;

    private static final int HORIZONTAL_COUNT = 6;

    /**
     * Rows currently shown, 1 or 2, set by updateLayoutParams and used by onMeasure to divide the
     * height.
     */
    private int rowCount = 1;

    private static final int FACE_VIEW_DP_HEIGHT = 66;

    class FaceViewHolder {
        IconTextView icon;
        TextView title;
        int index;
        FeelOption option;
    }

    /**
     * 状体切换监听
     */
    public interface OnFaceStateChangedListener {
        /**
         * 当感觉状态改变
         *
         * @param selectState 选择状态
         * @param selected    感觉
         */
        void onFaceStateChanged(boolean selectState, int selected);
    }

    /**
     * 表情选择状态监听器
     */
    private OnFaceStateChangedListener faceStateListener;

    /**
     * 视图填充器
     */
    private LayoutInflater inflater;

    /**
     * One face per bit of feel; this length drives every loop, so faceTitleIds and the feel names
     * array need at least as many entries.
     */
    private View[] faceViews = new View[12];

    private int[] faceTitleIds = new int[]{
            R.string.icon_string_joyful,
            R.string.icon_string_unhappy,
            R.string.icon_string_weak,
            R.string.icon_string_vomit,
            R.string.icon_string_breathe,
            R.string.icon_string_eye,
            R.string.icon_string_headache,
            R.string.icon_string_coma,
            R.string.icon_string_cramp,
            R.string.icon_string_sweat,
            R.string.icon_string_hunger,
            R.string.icon_string_palpitation,
    };

    private String[] feelNames;

    /**
     * Bit i set means faceViews[i] is selected, e.g. 5 (binary 101) selects faces 0 and 2.
     */
    private int feel;

    private boolean selectable = true;

    private int cellWidth;

    private int cellHeight;

    /**
     * Only the XML constructor exists; faces are built here, but none is shown until setFeel adds
     * them.
     */
    public DataOperationFeelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFaces();
    }

    /**
     * 初始化全部表情
     */
    private void initFaces() {
        inflater = LayoutInflater.from(getContext());
        feelNames = getContext().getResources().getStringArray(R.array.data_operation_feels);
        for (int i = 0; i < faceViews.length; i++) {
            FaceViewHolder faceViewHolder = new FaceViewHolder();
            faceViews[i] = inflater.inflate(R.layout.face_view, null);
            faceViewHolder.icon = (IconTextView) faceViews[i].findViewById(R.id.face_icon);
            faceViewHolder.icon.setText(faceTitleIds[i]);
            faceViewHolder.title = (TextView) faceViews[i].findViewById(R.id.face_title);
            faceViewHolder.title.setText(feelNames[i]);
            faceViewHolder.index = i;
            // Each face's option is looked up by its single bit, e.g. face 3 uses id 8.
            faceViewHolder.option = FeelOption.getFeelOptionById(1 << i);
            faceViews[i].setTag(faceViewHolder);
        }
    }

    /**
     * 更新表情字体颜色
     *
     * @param faceView 表情视图
     */
    private void updateFaceColor(View faceView) {
        FaceViewHolder faceViewHolder = (FaceViewHolder) faceView.getTag();

        if (faceView.isSelected()) {
            faceViewHolder.icon.setTextColor(getResources().getColor(R.color.RGB_4A89DC));
            faceViewHolder.title.setTextColor(getResources().getColor(R.color.RGB_4A89DC));
        } else {
            faceViewHolder.icon.setTextColor(getResources().getColor(R.color.RGB_929292));
            faceViewHolder.title.setTextColor(getResources().getColor(R.color.RGB_929292));
        }
    }

    /**
     * 添加表情（不可选择时只添加已选中的表情）
     */
    private void addFaceViews() {
        for (int i = 0; i < faceViews.length; i++) {
            // Selectable mode adds all twelve faces as clickable; read-only mode adds only faces
            // whose bit is set, with no click listener.
            if (selectable) {
                faceViews[i].setOnClickListener(this);
                addView(faceViews[i], new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) NetworkUtils.dip2px(getContext(), FACE_VIEW_DP_HEIGHT)));
            } else {
                faceViews[i].setOnClickListener(null);
                if (((feel >> i) & 0x01) == 1) {
                    addView(faceViews[i], new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) NetworkUtils.dip2px(getContext(), FACE_VIEW_DP_HEIGHT)));
                }
            }
            faceViews[i].setSelected(((feel >> i) & 0x01) == 1);
            updateFaceColor(faceViews[i]);
        }
    }

    /**
     * 更新布局参数
     */
    private void updateLayoutParams() {
        int count = getChildCount();
        // Rows are count / 6, raised to 1 below six faces and to 2 for a partial second row: 3
        // faces give 1 row, 6 give 1, 7 give 2, 12 give 2.
        rowCount = count / HORIZONTAL_COUNT;
        if (rowCount < 1) {
            rowCount = 1;
        } else {
            if(count % HORIZONTAL_COUNT > 0) {
                rowCount = 2;
            }
        }

        // Height becomes rowCount × 66 dp (66 or 132 dp); new MATCH_PARENT params are made only if
        // none are set yet.
        LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) NetworkUtils.dip2px(getContext(), rowCount * FACE_VIEW_DP_HEIGHT));
        } else {
            params.height = (int) NetworkUtils.dip2px(getContext(), rowCount * FACE_VIEW_DP_HEIGHT);
        }
        setLayoutParams(params);
    }

    /**
     * 获取感觉
     *
     * @return 感觉值
     */
    public int getFeel() {
        return feel;
    }

    @Override
    public void onClick(View v) {

        // The tapped face flips first, so v.isSelected() below reads its new state.
        v.setSelected(!v.isSelected());
        updateFaceColor(v);

        FaceViewHolder faceViewHolder = (FaceViewHolder) v.getTag();
        // Selecting face 0 deselects all others and makes feel its id alone; deselecting it clears
        // feel to 0.
        if (faceViewHolder.index == 0) {
            if (v.isSelected()) {
                for (int i = 1; i < faceViews.length; i++) {
                    faceViews[i].setSelected(false);
                    updateFaceColor(faceViews[i]);
                }
                feel = faceViewHolder.option.getId();
            } else {
                feel = 0;
            }
        } else {
            // Selecting another face deselects face 0, clears the FEEL_OPTION_NO_FELL bit and adds
            // this face's bit; deselecting removes only its own bit.
            if (v.isSelected()) {
                faceViews[0].setSelected(false);
                updateFaceColor(faceViews[0]);
                feel &= ~FeelOption.FEEL_OPTION_NO_FELL.getId();
                feel |= faceViewHolder.option.getId();
            } else {
                feel &= ~faceViewHolder.option.getId();
            }
        }
        if (faceStateListener != null) {
            faceStateListener.onFaceStateChanged(v.isSelected(), feel);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Children 0 to 5 fill the top row and later ones the bottom row; e.g. child 8 goes to
            // column 2, from cellHeight to twice cellHeight.
            if (i < HORIZONTAL_COUNT) {
                if (rowCount < 2) {
                    v.layout(cellWidth * i, 0, cellWidth * (i + 1), cellHeight);
                } else {
                    v.layout(cellWidth * i, 0, cellWidth * (i + 1), cellHeight );
                }
            } else {
                v.layout(cellWidth * (i - HORIZONTAL_COUNT), cellHeight, cellWidth * (i - HORIZONTAL_COUNT + 1), cellHeight * VERTICAL_COUNT );
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cellWidth = MeasureSpec.getSize(widthMeasureSpec) / HORIZONTAL_COUNT;
        // Cell height depends on rowCount from the last setFeel call.
        cellHeight = MeasureSpec.getSize(heightMeasureSpec) / rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // A spec of 0 means UNSPECIFIED, so each face measures at its preferred size; onLayout
            // still places it by cell bounds.
            v.measure(0,0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置是否可选择,以及感觉值
     */
    public void setFeel(int feel, boolean selectable) {
        this.feel = feel;
        this.selectable = selectable;
        // Faces are reused, and a view can have only one parent, so old children are removed
        // before re-adding.
        removeAllViews();

        addFaceViews();
        // Must follow addFaceViews, because the row count comes from the number of children just
        // added.
        updateLayoutParams();
    }

    /**
     * 设置状态切换监听
     *
     * @param listener 监听器
     */
    public void setOnFaceStateChangedListener(OnFaceStateChangedListener listener) {
        this.faceStateListener = listener;
    }
}
