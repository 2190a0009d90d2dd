/*
 * Hosts three main tabs (home, book store, personal center) as fragments stacked in one container.
 * A tab switch hides every existing fragment and shows the chosen one in a single transaction, so
 * each fragment is created once and keeps its state while hidden. Fragments are created on first
 * selection and added under string tags that onCreate looks up to take them back after
 * re-creation. After the first layout, a delayed task reads the update verdict from
 * PreferencesDataManager and shows a forced or optional upgrade dialog. onResume re-applies the
 * tab icons.
 */
package com.mitevo.shchyue.activity.boot;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.fragment.BookStoreFragment;
import com.mitevo.shchyue.fragment.HomePageFragment;
import com.mitevo.shchyue.fragment.PersonalCenterFragment;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;

import java.util.ArrayList;
import java.util.List;

/**应用程序主界面*/
public class MainActivity extends Activity implements View.OnClickListener{
    /**首页*/
    private RadioButton radio_button_home_page;
    /**书城*/
    private RadioButton radio_button_book_store;
    /**个人中心*/
    private RadioButton radio_button_personal_center;
    /**主界面中显示的多个碎片布局*/
    private HomePageFragment homePageFragment;
    /**
     * Each fragment field stays null until its tab is first shown or it is found by tag; the hide
     * and show helpers treat null as not added yet.
     */
    private BookStoreFragment bookStoreFragment;
    private PersonalCenterFragment personalCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        radio_button_home_page=findViewById(R.id.radio_button_home_page);
        radio_button_home_page.setOnClickListener(this);
        radio_button_book_store=findViewById(R.id.radio_button_book_store);
        radio_button_book_store.setOnClickListener(this);
        radio_button_personal_center=findViewById(R.id.radio_button_personal_center);
        radio_button_personal_center.setOnClickListener(this);

        // On re-creation the fragment manager restores the fragments, shown or hidden as they were,
        // and the tabs their checks: take the fragments back rather than add a second set.
        homePageFragment=(HomePageFragment)getFragmentManager().findFragmentByTag("home");
        bookStoreFragment=(BookStoreFragment)getFragmentManager().findFragmentByTag("bookStore");
        personalCenterFragment=(PersonalCenterFragment)getFragmentManager().findFragmentByTag("personalCenter");

        // A null bundle means a fresh start, so the home tab is checked and shown here; a
        // re-created activity skips this and keeps the tab that was showing.
        if(savedInstanceState==null){
            radio_button_home_page.setChecked(true);
            /**刚进入，则显示首页*/
            showHomePageFragment();
        }

        /**等待界面UI渲染后，根据条件进行提示。
         * -1 ：非强制更新，可关闭
         * -2：强制更新，不能关闭*/
        Handler handler=new Handler();
        // The 200 ms delay lets the first frame draw before a dialog covers it; the check runs on
        // every creation of the activity, re-creation included.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                int judge = PreferencesDataManager.updateJudge;
                // Verdict -2 shows a dialog whose only action ends the process, so the user cannot
                // go on using this version.
                if(judge==-2){
                    /**强制升级，必须更新程序*/
                    UserFunction.showOneChoiceDialog(MainActivity.this, "强制升级提示", PreferencesDataManager.updateMsg, new DoSomething() {
                        @Override
                        public void doFunc() {
                            //最简暴力的方案
                            System.exit(0);
                        }
                    });
                }else if(judge==-1){
                    /**非强制升级，可以取消*/
                    //首先查看提示的时间，距离现在大于1天，才能再次提示
                    boolean isRemind=false;
                    String updateRemindDateTime=PreferencesDataManager.getUpdateRemindDateTime();
                    //获取当前的时间
                    String curDateTime= ComFunction.getCurDateStr();
                    // Optional updates are shown at most once per 24 hours; a missing or empty
                    // stored time counts as never reminded.
                    if(!(updateRemindDateTime!=null && updateRemindDateTime.length()>0)){
                        //无值
                        isRemind=true;
                    }else{
                        //计算差
                        Long timeDiffer = ComFunction.subSecondDate(updateRemindDateTime, curDateTime);
                        // The difference is treated as seconds: 90000 / 3600.0 = 25 hours, which
                        // exceeds 24 and reminds again, while 86400 gives exactly 24 and does not.
                        double differHour=timeDiffer/(3600.0);
                        if(differHour>24){
                            isRemind=true;
                        }
                    }
                    // The reminder time is saved before the dialog appears, so the 24-hour window
                    // starts when it was shown, whatever the user does with it.
                    if(isRemind){
                        //更新提醒日期
                        PreferencesDataManager.setUpdateRemindDateTime(curDateTime);
                        UserFunction.showOneChoiceDialog(MainActivity.this, "升级提示", PreferencesDataManager.updateMsg, null);
                    }
                }
            }
        },200);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setRadioButtonDrawable();
    }

    /**
     * 个性化RadioButton头像图片
     */
    private void setRadioButtonDrawable(){

        // The button list and the drawable list are matched by index, so their orders must stay
        // the same.
        List<RadioButton> radioButtonList=new ArrayList<>();
        radioButtonList.add(radio_button_home_page);
        radioButtonList.add(radio_button_book_store);
        radioButtonList.add(radio_button_personal_center);

        List<Drawable> drawableList=new ArrayList<>();
        drawableList.add(getResources().getDrawable(R.drawable.btn_tabbar_home_page_selector));
        drawableList.add(getResources().getDrawable(R.drawable.btn_tabbar_book_store_selector));
        drawableList.add(getResources().getDrawable(R.drawable.btn_tabbar_personal_center_selector));

        for(int i=0;i<radioButtonList.size();i++){
            Drawable drawable=drawableList.get(i);
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to
            // a 20 dp square first; the top slot puts it above the label.
            drawable.setBounds(0, 0, AppUtil.dp2px(this,20), AppUtil.dp2px(this,20));
            radioButtonList.get(i).setCompoundDrawables(null,drawable,null,null);
        }
    }


    /**显示首页碎片界面*/
    public void showHomePageFragment(){
        // All three show methods keep one order: hide every existing fragment, add the target
        // under its tag if it has not been created, then show and commit. The tag must match the
        // one looked up in onCreate, or a restored activity would add a second copy.
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        /**首先要隐藏所有碎片布局*/
        hideAllFragment(transaction);
        /**若跟布局对应的碎片不存在，则将该碎片布局添加入碎片管理器*/
        if(homePageFragment==null){
            homePageFragment=new HomePageFragment();
            transaction.add(R.id.fragmentContent, homePageFragment, "home");
        }
        /**提交并显示碎片布局*/
        commitShowFragment(transaction,homePageFragment);
        // Running the pending transaction right away completes the switch before the method
        // returns instead of later on the main loop.
        fragmentManager.executePendingTransactions();
    }

    /**显示书城碎片布局*/
    public void showBookStoreFragment(){
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        /**首先要隐藏所有碎片布局*/
        hideAllFragment(transaction);
        /**若跟布局对应的碎片不存在，则将该碎片布局添加入碎片管理器*/
        if(bookStoreFragment==null){
            bookStoreFragment=new BookStoreFragment();
            transaction.add(R.id.fragmentContent, bookStoreFragment, "bookStore");
        }
        /**提交并显示碎片布局*/
        commitShowFragment(transaction,bookStoreFragment);
        fragmentManager.executePendingTransactions();
    }

    /**显示个人中心碎片布局*/
    public void showPersonalCenterFragment(){
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        /**首先要隐藏所有碎片布局*/
        hideAllFragment(transaction);
        /**若跟布局对应的碎片不存在，则将该碎片布局添加入碎片管理器*/
        if(personalCenterFragment==null){
            personalCenterFragment=new PersonalCenterFragment();
            transaction.add(R.id.fragmentContent, personalCenterFragment, "personalCenter");
        }
        /**提交并显示碎片布局*/
        commitShowFragment(transaction,personalCenterFragment);
        fragmentManager.executePendingTransactions();
    }

    /**显示其中一个碎片布局*/
    public void commitShowFragment(FragmentTransaction transaction,Fragment fragment){
        /**显示出碎片*/
        transaction.show(fragment);
        // Allowing state loss lets a switch commit even after the activity state is saved; such a
        // switch is not kept across re-creation.
        transaction.commitAllowingStateLoss();
    }

    /**隐藏所有的碎片布局*/
    public void hideAllFragment(FragmentTransaction transaction){
        hideFragment(transaction,homePageFragment);
        hideFragment(transaction,bookStoreFragment);
        hideFragment(transaction,personalCenterFragment);
    }

    /**隐藏某个碎片布局*/
    private  void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // A fragment not yet created has nothing to hide, so nulls are skipped.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already showing repeats the hide-and-show and leaves the same
        // fragment visible.
        switch (v.getId()){
            case R.id.radio_button_home_page:
                /**点击首页，显示首页碎片布局*/
                showHomePageFragment();
                break;
            case R.id.radio_button_book_store:
                /**点击书城，显示书城碎片布局*/
                showBookStoreFragment();
                break;
            case R.id.radio_button_personal_center:
                /**点击个人中心，显示个人中心碎片布局*/
                showPersonalCenterFragment();
                break;
            default:
                break;
        }
    }


}
