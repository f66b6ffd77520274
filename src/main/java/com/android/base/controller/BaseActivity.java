package com.android.base.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.base.permission.PermissionHelper;

/**
 * An activity that hosts pages ({@link BaseFragment}) in a {@link FragmentStack}. Its content is
 * {@link #layoutId()}, or the view of {@link #createBindingView()} when that is 0; the pages go
 * into the container {@link #viewId()}. The back key goes to the top page first.
 */
public class BaseActivity extends AppCompatActivity {

    public FragmentStack fragmentStack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentStack = new FragmentStack(this);
        int layout = layoutId();
        if (layout != 0) {
            setContentView(layout);
        } else {
            View view = createBindingView();
            if (view != null) {
                setContentView(view);
            }
        }
        onInit();
    }

    /**
     * @return the layout of the activity, or 0 to use {@link #createBindingView()}
     */
    public int layoutId() {
        return 0;
    }

    public View createBindingView() {
        return ViewBindingHelper.inflate(this);
    }

    /**
     * @return the container the pages are added into
     */
    public int viewId() {
        return android.R.id.content;
    }

    /**
     * Runs once the content view is set.
     */
    public void onInit() {
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    /**
     * Called once the basic permissions are granted (see {@link PermissionHelper}).
     */
    public void afterPermissionGranted() {
    }

    @Override
    public void onBackPressed() {
        if (fragmentStack != null && fragmentStack.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
