/*
 * Shared parent for screens whose layout holds the back, toolbarTitle and toolbarRightFrame ids.
 * onCreate keeps a reference to the activity, and the toolbar helpers look those ids up again on
 * each call, so they only work after the content view is set.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.achc.achcywapptest.R;

public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any subclass code in onCreate runs, so activity is usable as soon as
        // super.onCreate returns.
        activity = this;
    }

    //子类在ButterKnife.bind之后调用
    protected void initial() {
    }

    //返回按钮默认关闭当前页面，子类可重新设置
    protected void initToolbar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(title);
    }

    protected void setToolbarNavIcon(int resId) {
        ((ImageButton) findViewById(R.id.back)).setImageResource(resId);
    }

    protected void addToolbarRightFrame(View view) {
        FrameLayout frame = (FrameLayout) findViewById(R.id.toolbarRightFrame);
        // Each call adds another child, centred and sized to its content; nothing is removed
        // first, so repeated calls stack views in the same frame.
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
