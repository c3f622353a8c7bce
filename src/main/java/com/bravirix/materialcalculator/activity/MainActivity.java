/*
 * Builds the home screen: an image slider with one circle indicator per image, and a grid of
 * calculator menu entries padded with blank cells to full rows of four. onCreate sets the layout
 * and then runs initContent, which creates the slide and circle views through CircleIndicator and
 * attaches a pager adapter and a page-change listener, both given the activity. Menu clicks go to
 * MenuItemClickListener, and app wall events go to AppWallListener. Pressing back twice within
 * 2000 ms exits through ActivityStack.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravirix.materialcalculator.ActivityStack;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.adapter.MenuAdapter;
import com.bravirix.materialcalculator.model.MenuItem;
import com.bravirix.materialcalculator.view.slide.CircleIndicator;
import com.bravirix.materialcalculator.view.slide.SlideImageProvider;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.qq.e.gridappwall.GridAppWall;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity
{
    private MenuAdapter menuAdapter;
    /**
     * Starts at -1, so the first back press is always more than 2000 ms after it and only shows
     * the hint.
     */
    private long lastBackPressTime=-1;
    /**
     * Holds one slide ImageView per image, in the same order as the circles in circleImages.
     */
    List slideViews = null;

    private ViewPager slidePager = null;
    private ViewGroup circleContainer = null;
    ImageView[] circleImages = null;

    CircleIndicator circleIndicator = null;
    private SlideImageProvider slideImageProvider = null;

    GridAppWall appWall = null;

    private void initContent()
    {
        slideViews = new ArrayList();
        slidePager = findViewById(R.id.image_slide_page);
        slideImageProvider = new SlideImageProvider();
        // The image count fixes the sizes of both circleImages and the indicator, so slides and
        // circles stay one-to-one.
        int slideCount = slideImageProvider.getImages().length;
        circleImages = new ImageView[slideCount];
        circleContainer = findViewById(R.id.layout_circle_images);
        circleIndicator = new CircleIndicator(this);
        circleIndicator.setCircleCount(slideCount);

        for(int i=0; i< slideCount;i++)
        {
            // Slides and circles are created in one loop, so index i of slideViews and
            // circleImages refer to the same image.
            ImageView imageView =circleIndicator.createSlideImage(slideImageProvider.getImages()[i]);
            slideViews.add(imageView);

            circleImages[i] =circleIndicator.createCircleImage(i);
            ImageView circleImage =circleIndicator.layoutCircleImage(circleImages[i], 10, 10);
            circleContainer.addView(circleImage);
        }
        // The pager adapter is set only after slideViews is filled.
        slidePager.setAdapter(new SlidePagerAdapter(this));
        slidePager.setOnPageChangeListener(new SlidePageChangeListener(this));

        menuGrid=findViewById(R.id.menuGrid);
        List<MenuItem> menuItemList = new ArrayList<MenuItem>();
        menuItemList.add(new MenuItem("管材计算", R.drawable.menu_guancai, R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("方管计算",R.drawable.menu_fangguan,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("板材计算",R.drawable.menu_bancai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("柱材计算",R.drawable.menu_zhucai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("角材计算",R.drawable.menu_jiaocai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("槽材计算",R.drawable.menu_caocai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("工材计算",R.drawable.menu_gongcai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("H材计算",R.drawable.menu_hcai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("T材计算",R.drawable.menu_tcai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("Z材计算",R.drawable.menu_zcai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("六角材",R.drawable.menu_liujaocai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("八角材",R.drawable.menu_bajiaocai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("焊管钢管",R.drawable.menu_hanguan,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("钢轨计算",R.drawable.menu_ganggui,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("花纹板",R.drawable.menu_huawenban,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("钢板网",R.drawable.menu_gangbanwang,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("螺纹材",R.drawable.menu_luowencai,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("常用工具",R.drawable.menu_common_tools,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("系统选项",R.drawable.menu_xuanxiang,R.drawable.menu_item_selector));
        menuItemList.add(new MenuItem("小惊喜",R.drawable.grid_app_wall,R.drawable.menu_item_selector));
        appWall = new GridAppWall("YOUR_APP_ID", "YOUR_POSITION_ID", this, new AppWallListener(this));

        // 用空白菜单项补齐到每行4个
        int remainder=menuItemList.size()%4;
        int rowCount = menuItemList.size()/4;
        if(remainder>0){
            rowCount=rowCount+1;
        }

        int blankCount = rowCount*4-menuItemList.size();
        for(int i=0;i<blankCount;i++){
            // Blank entries get an empty title and no icon, and pass false as the fourth argument.
            menuItemList.add(new MenuItem("",0, R.drawable.menu_item_selector,false));
        }

        menuAdapter = new MenuAdapter(this,menuItemList);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
    }

    private GridView menuGrid;
    /**
     * 点击两次返回键才能退出系统
     */
    @Override
    public void onBackPressed()
    {
            long currentTime=System.currentTimeMillis();
            // A second press within 2000 ms of the last hint exits; a slower press resets the
            // timer and shows the hint again.
            if(currentTime-this.lastBackPressTime>=2000)
            {
                lastBackPressTime=currentTime;
                ToastUtils.show(this,"再按一次退出"+this.getResources().getString(R.string.app_name));
            }else{
                ActivityStack.getInstance().exit(this);
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initContent();
    }


}
