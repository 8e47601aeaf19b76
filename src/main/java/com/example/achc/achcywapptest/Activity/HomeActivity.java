/*
 * Hosts the main tab screen: a RadioGroup chooses which fragment fills fl_content, and onCreate
 * may first start an app update download. The update starts only when F.serverVersion is greater
 * than F.clientVersion, using the dialog data from crateUIData, and a forced update finishes this
 * activity. onResume also pushes a HomeFragment onto the back stack once when the launching Intent
 * carries id 1.
 */
package com.example.achc.achcywapptest.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.HomeDataEntity;
import com.example.achc.achcywapptest.fragment.BaseFragment;
import com.example.achc.achcywapptest.fragment.HomeFragment;
import com.example.achc.achcywapptest.fragment.NotifyFragment;
import com.example.achc.achcywapptest.fragment.SettingFragment;
import com.example.achc.achcywapptest.utils.F;

public class HomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private DownloadBuilder builder;
    private HomeDataEntity homeDataEntity;

    @BindView(R.id.main_radio)
    RadioGroup mainRadio;

    @BindView(R.id.rb_function)
    RadioButton rbFunction;

    @BindView(R.id.rb_setting)
    RadioButton rbSetting;

    @BindView(R.id.message)
    RadioButton message;

    @BindView(R.id.fl_content)
    FrameLayout flContent;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        //升级依赖AllenVersionChecker
        if(F.serverVersion > F.clientVersion){
            builder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(crateUIData());
            builder.setForceUpdateListener(
                    this::finish);
            builder.setForceRedownload(true);
            builder.executeMission(this);
        }




        // The listener must be registered before check(), so that checking rb_function fires
        // onCheckedChanged and loads HomeFragment as the first tab.
        mainRadio.setOnCheckedChangeListener(this);
        mainRadio.check(R.id.rb_function);
    }
    @Override
    public void onResume(){
        super.onResume();
        // getIntent returns the same Intent object each time, so removing the extra stops later
        // onResume calls, such as after returning from another screen, from pushing HomeFragment
        // again.
        if (getIntent().getIntExtra("id",0) == 1){
            getIntent().removeExtra("id");//只在打开时回到首页一次
            // Unlike tab switches, this replacement goes onto the back stack, so Back returns to
            // the fragment shown before it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,new HomeFragment()).addToBackStack ( null ).commit();
        }

    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId)
    {
        // A new fragment instance is created on every switch, so no fragment state carries over
        // between tabs; an unmatched id leaves this null.
        BaseFragment to = null;
        switch(checkId){
            case R.id.rb_function:

                to=new HomeFragment();
                break;
            case R.id.rb_setting:

                to=new SettingFragment();
                break;
            case R.id.message:
                to=new NotifyFragment();

                break;
            default:
                break;


        }
        //切换
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,to).commit();
    }


    /**
     * Fills the update dialog data with the title from resources and the download URL and body
     * text from F.
     */
    private UIData crateUIData() {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.appupdate_dialogtitle));
        uiData.setDownloadUrl(F.updateAppapkUrl);
        uiData.setContent(
                    F.updateAppContent);
        //content 表示更新提示  title表示 标题 ，downloadUrl 表示 下载地址。
        return uiData;
    }

    private void forceUpdate() {
        //强制更新APP关闭当前界面
        finish();
    }
}
