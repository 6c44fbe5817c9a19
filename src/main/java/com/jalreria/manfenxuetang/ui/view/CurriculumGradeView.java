/*
 * Shows a course rating as a score label plus five star images. onCreate inflates
 * view_curriculum_grade into this group and caches its views. setData then writes the score text
 * and passes the whole-number part of the score to setXingXingUI, which lights stars from imgView1
 * upward.
 */
package com.jalreria.manfenxuetang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 *
 * 课程评分的自定义星星
 */

public class CurriculumGradeView extends BaseViewGroup {

    TextView tv1;
    ImageView imgView5,imgView4,imgView3,imgView2,imgView1;

    public CurriculumGradeView(Context context) {
        super(context);
    }

    public CurriculumGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurriculumGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        // Inflates with this as root, so the layout's views become children that the finds below
        // can reach. setData needs these fields set first, or it hits null.
        inflate(getContext(), R.layout.view_curriculum_grade,this);
        tv1 = findViewById(R.id.tv1);
        imgView5 = findViewById(R.id.imgView5);
        imgView4 = findViewById(R.id.imgView4);
        imgView3 = findViewById(R.id.imgView3);
        imgView2 = findViewById(R.id.imgView2);
        imgView1 = findViewById(R.id.imgView1);
    }

    /**
     * 获取到了评分的值，就要赋值
     */
    public void setData(String gradeString){
        // Any value that StringTools.isNull flags shows as 0分 with every star off.
        if (StringTools.isNull(gradeString)){
            tv1.setText("0分");
            setXingXingUI(0);
        }else {
            tv1.setText((gradeString+"分"));
            // Casting the parsed double truncates toward zero, so "3.7" shows 3.7分 but lights 3
            // stars. Text that is not a number makes parseDouble throw NumberFormatException after
            // the label is already set, and before any star changes.
            setXingXingUI((int) Double.parseDouble(gradeString));
        }

    }

    //设置星星的UI
    private void setXingXingUI(int i){
        // Case i lights imgView1 through imgView i and dims the rest; for example, 2 lights
        // imgView1 and imgView2. Values outside 0 to 5, such as 6 or -1 from setData, match no
        // case, so the stars keep whatever they showed before.
        switch (i){
            case 0:
                imgView5.setImageResource(R.drawable.icon_xing_sel_false);
                imgView4.setImageResource(R.drawable.icon_xing_sel_false);
                imgView3.setImageResource(R.drawable.icon_xing_sel_false);
                imgView2.setImageResource(R.drawable.icon_xing_sel_false);
                imgView1.setImageResource(R.drawable.icon_xing_sel_false);
                break;
            case 1:
                imgView5.setImageResource(R.drawable.icon_xing_sel_false);
                imgView4.setImageResource(R.drawable.icon_xing_sel_false);
                imgView3.setImageResource(R.drawable.icon_xing_sel_false);
                imgView2.setImageResource(R.drawable.icon_xing_sel_false);
                imgView1.setImageResource(R.drawable.icon_xing_sel_true);
                break;
            case 2:
                imgView5.setImageResource(R.drawable.icon_xing_sel_false);
                imgView4.setImageResource(R.drawable.icon_xing_sel_false);
                imgView3.setImageResource(R.drawable.icon_xing_sel_false);
                imgView2.setImageResource(R.drawable.icon_xing_sel_true);
                imgView1.setImageResource(R.drawable.icon_xing_sel_true);
                break;
            case 3:
                imgView5.setImageResource(R.drawable.icon_xing_sel_false);
                imgView4.setImageResource(R.drawable.icon_xing_sel_false);
                imgView3.setImageResource(R.drawable.icon_xing_sel_true);
                imgView2.setImageResource(R.drawable.icon_xing_sel_true);
                imgView1.setImageResource(R.drawable.icon_xing_sel_true);
                break;
            case 4:
                imgView5.setImageResource(R.drawable.icon_xing_sel_false);
                imgView4.setImageResource(R.drawable.icon_xing_sel_true);
                imgView3.setImageResource(R.drawable.icon_xing_sel_true);
                imgView2.setImageResource(R.drawable.icon_xing_sel_true);
                imgView1.setImageResource(R.drawable.icon_xing_sel_true);
                break;
            case 5:
                imgView5.setImageResource(R.drawable.icon_xing_sel_true);
                imgView4.setImageResource(R.drawable.icon_xing_sel_true);
                imgView3.setImageResource(R.drawable.icon_xing_sel_true);
                imgView2.setImageResource(R.drawable.icon_xing_sel_true);
                imgView1.setImageResource(R.drawable.icon_xing_sel_true);
                break;
        }
    }

}
