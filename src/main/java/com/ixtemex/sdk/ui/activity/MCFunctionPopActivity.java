/*
 * Popup menu activity that shows the logged-in user's avatar and account name above a grid of four
 * function entries. onCreate lays the content out behind a transparent status bar, looks up the
 * layout and views by resource name through MCHInflaterUtils, loads the avatar, fills list through
 * initData and hands that list to a FunctionAdapter. The grid has one column in landscape and four
 * otherwise. Tapping the empty area closes the popup, and finish() plays a slide-out animation
 * chosen by screen orientation.
 */
package com.ixtemex.sdk.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtemex.glide.Glide;
import com.ixtemex.sdk.adapter.FunctionAdapter;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.FunctionBean;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.ui.view.NiceImageView;

import java.util.ArrayList;

public class MCFunctionPopActivity extends BaseActivity {



    /**
     * Menu entries given to FunctionAdapter, each holding a drawable resource name and a label;
     * initData rebuilds the list.
     */
    public ArrayList<FunctionBean> list = new ArrayList<FunctionBean>();
    private TextView mch_funtion_tv_name;
    private NiceImageView hread;
    private View view_null;
    private GridView recyclerView;
    private View viewById;

    @Override
    public void finish() {
        // The exit animation is set right after super.finish(). Portrait uses push_buttom_out and
        // any other orientation uses push_left_out, with no enter animation for the screen
        // underneath.
        super.finish();
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int orientation = mConfiguration.orientation; //获取屏幕方向
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            overridePendingTransition(0, MCHInflaterUtils.getIdByName(this, "anim",
                    "push_buttom_out"));
        }else{
            overridePendingTransition(0, MCHInflaterUtils.getIdByName(this, "anim",
                    "push_left_out"));
        }
    }
    /**
     * 入场动画
     */
    private void ComeOutType(){
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setDimAmount(0);
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int orientation = mConfiguration.orientation; //获取屏幕方向
        int comein_animi;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            comein_animi = MCHInflaterUtils.getIdByName(this, "anim", "push_bottom_in");
        }else{
            comein_animi = MCHInflaterUtils.getIdByName(this, "anim", "push_left_in");
        }
        overridePendingTransition(comein_animi, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        // Content is laid out full screen behind the status bar. The transparent status bar color
        // is only set on API 21 and up, where setStatusBarColor exists.
        final int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flag);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        // Orientation is read once here and later decides the grid's column count.
        int orientation = mConfiguration.orientation; //获取屏幕方向
        setContentView(MCHInflaterUtils.getLayout(this, "ixtemex_activity_mch_function"));
        recyclerView = findViewById(MCHInflaterUtils.getIdByName(this,
                "id", "recycler_view"));
        view_null = findViewById(MCHInflaterUtils.getIdByName(this, "id",
                "view_mch_function_null"));
        mch_funtion_tv_name = findViewById(MCHInflaterUtils.getIdByName(this,"id","mch_funtion_tv_name"));
        viewById = findViewById(MCHInflaterUtils.getIdByName(this,"id","lay_con"));
        hread = findViewById(MCHInflaterUtils.getIdByName(this,"id","mch_funtion_hread_img"));
        hread.isCircle(true);
        String head_img = UserInfo.getInstance().getHead_img();
        // A non-empty head_img is loaded with Glide. Otherwise a default drawable is chosen by
        // sex: 1 gives ixtemex_nav_pic_touxiang and any other value gives the _women variant.
        if(!TextUtils.isEmpty(head_img)){
            Glide.with(this).load(head_img).into(hread);
        }else{
            if(UserInfo.getInstance().getSex() == 1){
                hread.setImageDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(this, "ixtemex_nav_pic_touxiang")));
            }else{
                hread.setImageDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(this,"ixtemex_nav_pic_touxiang_women")));
            }
        }
        // view_null is the area outside the menu content, and tapping it closes the popup through
        // the overridden finish() with its exit animation.
        view_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // list must be filled before the adapter is built from it.
        initData();
        mch_funtion_tv_name.setText(UserInfo.getInstance().getAccount());
        FunctionAdapter adapter = new FunctionAdapter(list,this);
            // Example: in landscape the four entries stack in one column of four rows, and in
            // portrait they fit in a single row of four columns.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
               recyclerView.setNumColumns(1);
            }else {
               recyclerView.setNumColumns(4);
            }
        recyclerView.setAdapter(adapter);

    }

    private void initData() {
        // Clearing first keeps the list at exactly four entries if initData runs again.
        list.clear();
        FunctionBean functionBean1 = new FunctionBean();
        functionBean1.icon = "ixtemex_tab_icon_wo_n";
        functionBean1.name ="我的";
        list.add(functionBean1);
        FunctionBean functionBean2 = new FunctionBean();
        functionBean2.icon = "ixtemex_tab_icon_libao_n";
        functionBean2.name ="礼包";
        list.add(functionBean2);
        FunctionBean functionBean3 = new FunctionBean();
        functionBean3.icon = "ixtemex_tab_icon_kefu_n";
        functionBean3.name ="客服";
        list.add(functionBean3);
        FunctionBean functionBean4 = new FunctionBean();
        functionBean4.icon = "ixtemex_tab_icon_zhuxiao_n";
        functionBean4.name ="注销";
        list.add(functionBean4);
    }
}
